/*
 * Shows one daily news item whose id arrives in the "id" intent extra: its title, publish time and
 * HTML body in a WebView, plus a list of related entries that open GuandianDatalicActivity.
 * onCreate reads the id, appends it to the share address, wires the views, sends the detail
 * request and then configures the WebView; since the response is delivered later on the main
 * thread, the WebView settings are in place before content is loaded. The response handler also
 * stores the preview image and intro that showShare passes to the share dialog, so sharing before
 * the response arrives sends whatever those fields hold then. Back finishes the activity, and
 * onDestroy releases the WebView and stops the queue.
 */
package com.solvazo.evreydaynews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.pymt.R;
import com.solvazo.search.GuandianDatalicActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EverydaynewsDetilsActivity extends Activity
{
	private ImageButton everydaynewsdetils_backbtn;
	private TextView title_tv, share_tv, time_tv;
	private WebView contentWebView;
	private ListView listView;
	private EverydaynewsDetailsAdapter detailsAdapter;
	/**
	 * Backing list of related entries shared with detailsAdapter; rows are appended by the
	 * response handler, so its positions match the ListView's.
	 */
	private List<NewsDetailsadpInfo> list = new ArrayList<NewsDetailsadpInfo>();
	private RequestQueue queue;
	/**
	 * Detail id from the launching intent, used both in the request path and in the share address.
	 */
	private String id;

	private LinearLayout linearLayout;
	/**
	 * Base share address; onCreate appends the id once, so id "42" gives a value ending in
	 * "/news/42".
	 */
	private String shareUrl = "https://test.news.example/app/#/daynews/news/";
	/**
	 * picUrl and intro are filled by the detail response and read only by showShare.
	 */
	private String picUrl;
	private String intro;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everydaynewsdetils_activity);
		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(getApplicationContext());

		id = getIntent().getStringExtra("id");
		shareUrl += id;
		Log.i("每日播报详情", "传过来id--" + id);
		initView();
		getHttpData(id);
		webViewInit();
	}

	private void initView()
	{
		everydaynewsdetils_backbtn = (ImageButton) findViewById(R.id.everydaynewsdetils_backbtn);
		title_tv = (TextView) findViewById(R.id.everydaynewsdetils_title);
		share_tv = (TextView) findViewById(R.id.everydaynewsdetils_share);
		time_tv = (TextView) findViewById(R.id.everydaynewsdetils_time);
		contentWebView = (WebView) findViewById(R.id.everydaynewsdetils_webview);
		listView=(ListView) findViewById(R.id.everydaynewsdetils_readlistview);
		
		linearLayout=(LinearLayout) findViewById(R.id.everydaynewsdetils_readlayout);
		
		detailsAdapter=new EverydaynewsDetailsAdapter(EverydaynewsDetilsActivity.this, list);
		listView.setAdapter(detailsAdapter);
		listView.setOnItemClickListener(itemClickListener);
		
		everydaynewsdetils_backbtn.setOnClickListener(clickListener);
		share_tv.setOnClickListener(clickListener);
	}

	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3)
		{
			Intent intent=new Intent(EverydaynewsDetilsActivity.this, GuandianDatalicActivity.class);
			// Position i indexes the shared list directly, and the id is passed under the key
			// "ID", not "id".
			intent.putExtra("ID", list.get(i).getId());
			startActivity(intent);
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// One listener serves both the back button and the share text, dispatching on the
			// clicked view's id.
			switch (view.getId())
			{
			case R.id.everydaynewsdetils_backbtn:
				finish();
				break;
			case R.id.everydaynewsdetils_share:
				// 显示分享界面
				showShare();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	private void webViewInit()
	{
		contentWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true after loadUrl keeps every followed link inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings settings = contentWebView.getSettings();// 获取响应设置
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptEnabled(true);
		contentWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view,int progress){}
		});
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
		// only goes to the network otherwise.
		contentWebView.getSettings().setCacheMode(
		WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handles Back itself and returns true, so the key finishes the activity instead of
		// stepping back through the WebView's history.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		if (contentWebView != null)
		{
			// Releases the WebView before the activity is torn down, then the request queue is
			// stopped.
			contentWebView.destroy();
		}
		queue.stop();
		super.onDestroy();
	}

	private void getHttpData(String id)
	{
		String urlString = "https://t.news.example/api/daynews/detail/" + id;
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, urlString, null, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject arg0)
			{
				Log.i("每日播报详情", "成功数据---" + arg0.toString());

				try
				{
					// The item sits two levels deep, in entity.entity, while "current" is read
					// from the outer entity object; a missing level throws and skips everything
					// below to the catch block.
					JSONObject jsonObject = arg0.getJSONObject("entity");
					JSONObject entityObject = jsonObject.getJSONObject("entity");
					String title = entityObject.optString("title");
					String pushtime = entityObject.optString("publishTime");
					String content = entityObject.optString("content");
					// Kept for showShare; the preview path is appended to the fixed host prefix in
					// the same way as on the list screen.
					picUrl = "https://t.news.example"+entityObject.optString("previewPic");
					intro = entityObject.optString("intro");
					title_tv.setText(title);
					time_tv.setText(pushtime);
					// The content is an HTML string rendered with a null base URL and UTF-8
					// encoding.
					contentWebView.loadDataWithBaseURL(null,content, "text/html", "UTF-8", null);

					List<NewsDetailsadpInfo> child_list = new ArrayList<NewsDetailsadpInfo>();
					
					// current
					if (jsonObject.optJSONArray("current")!=null)
					{
						// The related section is made visible only when "current" is an array;
						// otherwise it stays as the layout declares it.
						linearLayout.setVisibility(View.VISIBLE);
						JSONArray currentArray = jsonObject.optJSONArray("current");
						for (int i = 0; i < currentArray.length(); i++)
						{

							JSONObject currentJsonObject = currentArray.optJSONObject(i);
							NewsDetailsadpInfo detailsadpInfo = new NewsDetailsadpInfo();
							detailsadpInfo.setTitle(currentJsonObject.optString("title"));
							detailsadpInfo.setId(currentJsonObject.optString("id"));
							child_list.add(detailsadpInfo);

						}
						
						// Rows are appended after the loop and the adapter notified first, so the
						// MyTool height helper runs on a list that already holds the new rows.
						list.addAll(child_list);
						detailsAdapter.notifyDataSetChanged();
						MyTool.setListViewHeightBasedOnChildren(listView);
						
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
			}
		});
		queue.add(jsonRequest);
	}

	private void showShare()
	{
		// ShareSDK is initialised on every share tap, before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title_tv.getText().toString());

		// intro and picUrl stay null until the detail response has been handled.
		oks.setText(intro);
	
		oks.setImageUrl(picUrl);
		oks.setUrl(shareUrl);


		// 启动分享GUI
		oks.show(this);
	}
}
