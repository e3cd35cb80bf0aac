/*
 * Shows a list of daily news groups fetched with Volley, plus a bottom bar linking to the home,
 * search and user or login screens. onCreate registers the activity with ExitAppliation, builds
 * the request queue, wires the views, sends the list request and only then binds the outer
 * adapter. The response is delivered later on the main thread, so the adapter already exists when
 * the handler notifies it. Each group in the response carries its own child adapter, which the
 * outer adapter reaches through NewsadpInfo. The queue is stopped when the activity is destroyed.
 */
package com.solvazo.evreydaynews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EveryNewsActivity extends Activity
{

	private ListView listView;
	private EverydaynewsAdapter everydaynewsAdapter;
	private ImageButton back_btn;
	private RequestQueue queue;
	/**
	 * Backing list shared with everydaynewsAdapter; the response handler appends to it and
	 * notifies the adapter rather than replacing the reference.
	 */
	private List<NewsadpInfo> list = new ArrayList<NewsadpInfo>();
	/**
	 * Reused by the home and search listeners, which retarget it with setClass on every tap; the
	 * user tab builds its own Intent instead.
	 */
	private Intent intent = new Intent();

	private TextView zhuye, faxian, wode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everydaynews);
		ExitAppliation.getInstance().addActivity(this);

		// One queue per activity instance, stopped again in onDestroy.
		queue = Volley.newRequestQueue(getApplicationContext());

		initView();
		getHttpData();
		everydaynewsAdapter = new EverydaynewsAdapter(EveryNewsActivity.this, list);
		listView.setAdapter(everydaynewsAdapter);
	}

	@Override
	protected void onDestroy()
	{
		// Stops the queue before the activity is torn down, so requests still waiting are no
		// longer dispatched.
		queue.stop();
		super.onDestroy();
	}

	private void initView()
	{
		listView = (ListView) findViewById(R.id.everydaynews_listview);
		back_btn = (ImageButton) findViewById(R.id.everydaynews_backbtn);
		back_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		// 找到边栏的
		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		wode = (TextView) findViewById(R.id.wode);
		zhuye.setOnClickListener(zhuyeListener);
		faxian.setOnClickListener(faxianListener);
		wode.setOnClickListener(wodeListener);

	}

	View.OnClickListener zhuyeListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{

			intent.setClass(EveryNewsActivity.this, MainActivity.class);
			startActivity(intent);
			// The fade transition is applied only when MyTool.version is above 5; otherwise the
			// platform default animation is used.
			if (MyTool.version > 5)
			{
				EveryNewsActivity.this.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
			}

		}
	};

	View.OnClickListener faxianListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{

			intent.setClass(EveryNewsActivity.this, SearchActivity.class);
			startActivity(intent);
			if (MyTool.version > 5)
			{
				EveryNewsActivity.this.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
			}

		}
	};

	View.OnClickListener wodeListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{
			// 如果登陆成功了 就跳到用户界面
			if (UrlTool.LOGIN)
			{
				// UrlTool.LOGIN decides the target: true opens the user screen with the fade
				// transition, false opens the login screen with no custom animation.
				Intent intent = new Intent(EveryNewsActivity.this, UserActivity.class);
				startActivity(intent);
				if (MyTool.version > 5)
				{
					EveryNewsActivity.this.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
				}

			}
			else
			{
				Intent intent = new Intent(EveryNewsActivity.this, LoginActivity.class);
				startActivity(intent);

			}

		}
	};

	private void getHttpData()
	{
		// The path ends in "1-" plus Integer.MAX_VALUE, that is "1-2147483647", so one request
		// asks for a range starting at 1 and ending at the largest int.
		String urlString = "https://t.news.example/api/daynews/list/1-" + Integer.MAX_VALUE;
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, urlString, null, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject arg0)
			{
				Log.i("每日播报", arg0.toString());
				NewsadpInfo newsadpInfo;
				// Groups are gathered in this local list and appended to the shared list only
				// after the whole response has parsed, so a JSONException part-way through leaves
				// the displayed list unchanged.
				List<NewsadpInfo> cild_list = new ArrayList<NewsadpInfo>();
				try
				{
					// getJSONObject throws when "entity" is missing, which jumps straight to the
					// catch block; the nested reads use opt methods and fall back to defaults
					// instead.
					JSONObject entityObject = arg0.getJSONObject("entity");
					JSONArray itemsArray = entityObject.optJSONArray("items");
					for (int i = 0; i < itemsArray.length(); i++)
					{
						JSONObject itemsObject = itemsArray.optJSONObject(i);
						String time = itemsObject.optString("pushTime");
						JSONArray listArray = itemsObject.optJSONArray("list");

						List<NewschildadpInfo> newschildadpList = new ArrayList<NewschildadpInfo>();
						for (int j = 0; j < listArray.length(); j++)
						{
							JSONObject listObject = listArray.optJSONObject(j);
							String id = listObject.optString("id");
                            String picurl=listObject.optString("previewPic");
							String title = listObject.optString("title");
							NewschildadpInfo newschildadpInfo = new NewschildadpInfo();
							newschildadpInfo.setId(id);
							// The previewPic path is appended to the fixed host prefix to form the
							// image address that the child adapter loads.
							newschildadpInfo.setPicurl("https://t.news.example" + picurl);
							newschildadpInfo.setTitle(title);
							newschildadpList.add(newschildadpInfo);

						}
						// Each group gets its own child adapter over its own entry list, stored in
						// NewsadpInfo together with the push time so the outer adapter can render
						// the group.
						EvreydaynewsChildAdapter evreydaynewsChildAdapter = new EvreydaynewsChildAdapter(EveryNewsActivity.this, newschildadpList);

						newsadpInfo = new NewsadpInfo();
						newsadpInfo.setTime(time);
						newsadpInfo.setChildAdapter(evreydaynewsChildAdapter);
						cild_list.add(newsadpInfo);

					}

					// Appends rather than replaces: a second successful response would add its
					// groups after the ones already shown.
					list.addAll(cild_list);
					everydaynewsAdapter.notifyDataSetChanged();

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
		// Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonRequest.setRetryPolicy(retryPolicy);
		queue.add(jsonRequest);
	}
}
