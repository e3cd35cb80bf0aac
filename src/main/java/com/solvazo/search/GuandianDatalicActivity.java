/*
 * Shows one viewpoint article, chosen by the "ID" intent extra, and lets the user share it,
 * favorite or unfavorite it, post a comment, and open the comment list. onCreate binds the views
 * in itin and queues Volley GET requests; their callbacks fill the title, source, tag, intro,
 * comment count and the HTML body, which is shown in a WebView. The favorite state is held only in
 * the star view's background and in whichever click listener is attached to it at the moment.
 * IsFavorite, getOnFavorite and getCancelFavorite replace that listener when the server answers,
 * so the next tap sends the opposite request. All requests share the queue created in onCreate and
 * stopped in onDestroy, and every request except the article fetch sends a Cookie header built
 * from the "cookie" shared preferences.
 */
package com.solvazo.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.activity.my.CollectionDaralisActivity;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuandianDatalicActivity extends Activity {

	private ImageButton guandian_datailc_esc;
	private TextView guandian_datalic_source, guandian_datalic_tagName,
			guandian_datalic_intro;
	private WebView guandian_datalic_content;
	private TextView guandian_datalic_title;
	private RequestQueue queue;
	/**
	 * Article id from the "ID" extra. It is appended to the article and favorite URLs, sent as the
	 * ObjectId form field of a comment, and added to the share link.
	 */
	private String id;
	private ImageButton guandian_fenxiang;// 分享
	/**
	 * Prefix of the shared link; showShare appends id, so id "42" gives this prefix followed by
	 * 42.
	 */
	private String fengxiangurl = "https://app.example/app/#/findnew/guandian/";
	/**
	 * Favorite toggle. Its background and its current click listener together record whether the
	 * article is favorited.
	 */
	private TextView guandian_shouchang;
	private EditText guandian_Write_comment;// 写评论
	private TextView guandian_comment;// 评论
	private TextView guandian_datalis_pl;// 评论数量
	/**
	 * Set from the ObjectId field of the article response.
	 */
	private String ObjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guandiandatalic);
		ExitAppliation.getInstance().addActivity(this);
		id = getIntent().getStringExtra("ID");
		queue = Volley.newRequestQueue(this);
		// Views must be bound before any request is queued, because every response callback writes
		// into them.
		itin();
		// When logged out, the star keeps the shoucang background and no favorite lookup is sent,
		// since that lookup carries the saved cookies.
		if (UrlTool.LOGIN == false) {
			guandian_shouchang.setBackgroundResource(R.drawable.shoucang);
			getDatalic();
		} else {
			IsFavorite(id);
			getDatalic();
		}
		getDatalic();
		// Runs before any response arrives, because Volley delivers responses on the main thread
		// after onCreate returns, so these settings are in place when the content loads.
		webViewInit();

	}

	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads of the queue created in onCreate so they do not outlive the
		// activity.
		queue.stop();
		super.onDestroy();
	}

	public void itin() {
		guandian_datailc_esc = (ImageButton) findViewById(R.id.guandian_datailc_esc);
		guandian_datalic_source = (TextView) findViewById(R.id.guandian_datalic_source);
		guandian_datalic_tagName = (TextView) findViewById(R.id.guandian_datalic_tagName);
		guandian_datalic_intro = (TextView) findViewById(R.id.guandian_datalic_intro);
		guandian_datalic_content = (WebView) findViewById(R.id.guandian_datalic_content);
		guandian_datalic_title = (TextView) findViewById(R.id.guandian_datalic_title);
		guandian_Write_comment = (EditText) findViewById(R.id.guandian_Write_comment);
		guandian_comment = (TextView) findViewById(R.id.guandian_comment);
		guandian_datalis_pl = (TextView) findViewById(R.id.guandian_datalis_pl);
		// setFlags replaces all paint flags with underline only, so anti-aliasing has to be
		// switched back on after it.
		guandian_datalis_pl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		guandian_datalis_pl.getPaint().setAntiAlias(true);// 去除锯齿
		guandian_fenxiang = (ImageButton) findViewById(R.id.guandian_fenxiang);
		guandian_shouchang = (TextView) findViewById(R.id.guandian_shouchang);
		guandian_datailc_esc.setOnClickListener(escClickListener);
		guandian_fenxiang.setOnClickListener(fengxiangClickListener);
		guandian_shouchang.setOnClickListener(shouchangClickListener);
		guandian_comment.setOnClickListener(pinglunClickListener);
		guandian_datalis_pl.setOnClickListener(plClickListener);

	}

	/**
	 * 进入评论详情
	 */
	View.OnClickListener plClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The next screen receives the article id under the lowercase key "id", not the "ID"
			// key this screen reads.
			Intent intent = new Intent(GuandianDatalicActivity.this,
					CollectionDaralisActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}
	};
	/**
	 * 返回监听
	 */
	View.OnClickListener escClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	/**
	 * 分享
	 */
	View.OnClickListener fengxiangClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			showShare();
		}
	};
	/**
	 * 发表评论
	 */
	View.OnClickListener pinglunClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Logged-out users are sent to login first. Otherwise an empty field only shows a
			// toast, and any other text, even only spaces, is posted.
			if (UrlTool.LOGIN == false) {
				Intent intent = new Intent(GuandianDatalicActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else if (guandian_Write_comment.getText().toString().equals("")) {
				Toast.makeText(GuandianDatalicActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
			} else {
				postComment("https://app.example/api/cmsViewpoint/submitComment");
			}

		}
	};
	/**
	 * 收藏
	 */
	View.OnClickListener shouchangClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Only this first listener checks login. Once a favorite request succeeds it is
			// replaced, and later taps go straight to the server.
			if (UrlTool.LOGIN == false) {
				Intent intent = new Intent(GuandianDatalicActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				getOnFavorite();
			}
		}
	};

	/**
	 * 分享
	 */
	private void showShare() {
		// ShareSDK is initialised on each share before the OnekeyShare panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(guandian_datalic_title.getText().toString());// 标题
		// Title and text are taken from whatever the views hold at that moment. The intro already
		// carries the "导读:" prefix added in getDatalic, so the shared text starts with it.
		oks.setText(guandian_datalic_intro.getText().toString());// 文本
		oks.setImageUrl("https://c.hiphotos.baidu.com/zhidao/pic/item/0b55b319ebc4b745d931e035cefc1e178a82156f.jpg");
		oks.setUrl(fengxiangurl + id);// 连接
		oks.show(this);

	}

	/**
	 * 判断是不是收藏
	 */
	public void IsFavorite(String CHI_ID) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://app.example/api/cmsViewpoint/IsFavorite/" + CHI_ID,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							String entity = new JSONObject(response)
									.optString("entity");
							Log.i("entity", entity);
							// Only the exact string "false" keeps the unfavorited look. Any other
							// value, including the empty string optString returns for a missing
							// field, switches to shoucang1 and wires taps to getCancelFavorite.
							if (entity.equals("false")) {
								guandian_shouchang.setBackgroundResource(R.drawable.shoucang);
							} else {
								guandian_shouchang.setBackgroundResource(R.drawable.shoucang1);
								guandian_shouchang.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										getCancelFavorite();
									}
								});
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("guandian", "ssssssss" + error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The header joins the two saved cookie values as "cookie1; cookie2" into one
				// Cookie header. The favorite and comment requests build the same header in the
				// same way.
				HashMap<String, String> headerMap = new HashMap<String, String>();
				// 取出Cookie数据
				SharedPreferences cookie = getSharedPreferences("cookie",
						MODE_PRIVATE);
				String cookie1 = cookie.getString("cookie1", null);
				String cookie2 = cookie.getString("cookie2", null);
				headerMap.put("Cookie", cookie1 + "; " + cookie2);
				return headerMap;
			}
		};
		// Each attempt first waits 50,000 ms. With Volley's default of one retry and a backoff
		// multiplier of 1, the retry waits 50,000 + 50,000 × 1 = 100,000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	private void webViewInit() {
		guandian_datalic_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				// Returning true after loadUrl keeps each followed link inside this WebView
				// instead of handing it to a browser.
				return true;

			}
		});
		WebSettings settings = guandian_datalic_content.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptEnabled(true);// 支持JAVASCRIPT

		guandian_datalic_content.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		// Cached resources are used whenever present, even if expired, and the network is used
		// only when nothing is cached.
		guandian_datalic_content.getSettings().setCacheMode(
				WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	public void getDatalic() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://app.example/api/cmsViewpoint/GetArticle/" + id,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("guandianxiangqing", "文章详情" + response);
						try {
							// getJSONObject throws when "entity" is missing or is not an object.
							// The catch then leaves every view as it was, while a missing inner
							// field just gives an empty string.
							JSONObject entity = new JSONObject(response).getJSONObject("entity");
							String title = entity.optString("title");
							String intro = entity.optString("intro");
							String tagName = entity.optString("tagName");
							String publisTime = entity.optString("publisTime");
							String content = entity.optString("content");
							String source = entity.optString("source");
							String commentCount = entity.optString("commentCount");// 评论数量
							ObjectId = entity.optString("ObjectId");
							guandian_datalic_title.setText(title);
							// Source and time are joined without a separator, so source "A" and
							// publisTime "B" display as "来源:AB".
							guandian_datalic_source.setText("来源:" + source
									+ publisTime);
							guandian_datalic_tagName.setText("标签:" + tagName);
							guandian_datalic_intro.setText("导读:" + intro);
							guandian_datalis_pl.setText(commentCount);
							// With a null base URL, the HTML string from the response is rendered
							// directly as the article body.
							guandian_datalic_content.loadDataWithBaseURL(null, content,
									"text/html", "UTF-8",
									null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	/**
	 * 收藏
	 */
	public void getOnFavorite() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://app.example/api/cmsViewpoint/OnFavorite/" + id,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							String entity = new JSONObject(response)
									.optString("entity");
							// Only "true" flips the toggle to shoucang1 and points it at
							// getCancelFavorite. Any other answer leaves the state unchanged and
							// shows nothing.
							if (entity.equals("true")) {
								guandian_shouchang
										.setBackgroundResource(R.drawable.shoucang1);
								guandian_shouchang
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												getCancelFavorite();

											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headerMap = new HashMap<String, String>();
				// 取出Cookie数据
				SharedPreferences cookie = getSharedPreferences("cookie",
						MODE_PRIVATE);
				String cookie1 = cookie.getString("cookie1", null);
				String cookie2 = cookie.getString("cookie2", null);
				headerMap.put("Cookie", cookie1 + "; " + cookie2);
				return headerMap;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	/**
	 * 取消收藏
	 */
	public void getCancelFavorite() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://app.example/api/cmsViewpoint/CancelFavorite/" + id,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							String entity = new JSONObject(response)
									.optString("entity");
							// On "true" the star returns to shoucang, and its new listener calls
							// getOnFavorite directly, without the login check of the first
							// listener.
							if (entity.equals("true")) {
								guandian_shouchang
										.setBackgroundResource(R.drawable.shoucang);
								guandian_shouchang
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												getOnFavorite();

											}
										});
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headerMap = new HashMap<String, String>();
				// 取出Cookie数据
				SharedPreferences cookie = getSharedPreferences("cookie",
						MODE_PRIVATE);
				String cookie1 = cookie.getString("cookie1", null);
				String cookie2 = cookie.getString("cookie2", null);
				headerMap.put("Cookie", cookie1 + "; " + cookie2);
				return headerMap;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	/**
	 * 写入评论
	 */
	public void postComment(String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String boolentity = jsonObject.optString("entity");
							String message = jsonObject.optString("message");
							// "true" shows a confirmation dialog. Any other value shows the
							// server's message as a toast, which is empty when the response has no
							// message field.
							if (boolentity.equals("true")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										GuandianDatalicActivity.this);
								builder.setTitle("评论成功");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
								builder.create();
								builder.show();
								// The field is cleared only on success, so text that fails to post
								// stays available to send again.
								guandian_Write_comment.setText("");// 清空数据
							} else {
								Toast.makeText(GuandianDatalicActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("guangddianxiangqing", "失败" + error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The text is read when Volley builds the request body, not when the button was
				// pressed.
				String Content = guandian_Write_comment.getText().toString();
				HashMap<String, String> map = new HashMap<String, String>();
				Log.i("guandianxiangqing", Content);
				map.put("Content", Content);
				// The article id, not the ObjectId field, is sent under the ObjectId key.
				map.put("ObjectId", id);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headerMap = new HashMap<String, String>();
				// 取出Cookie数据
				SharedPreferences cookie = getSharedPreferences("cookie",
						MODE_PRIVATE);
				String cookie1 = cookie.getString("cookie1", null);
				String cookie2 = cookie.getString("cookie2", null);
				headerMap.put("Cookie", cookie1 + "; " + cookie2);

				return headerMap;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}
}
