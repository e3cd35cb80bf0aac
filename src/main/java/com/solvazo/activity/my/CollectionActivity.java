/*
 * Lists the user's favorited articles and lets them be removed one at a time. onCreate makes a
 * request queue, posts the list request, then builds the adapter over the shared list field. The
 * response replaces that list's contents and notifies the adapter, and onRestart repeats the
 * request on return from the detail screen. An edit button toggles between a browse mode, where a
 * tap opens the article detail, and a select mode, where a tap marks one row and a delete label
 * cancels that favorite by Id, refetching the list on success.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.CollectionInfo;
import com.solvazo.My.Adpater.CollectionAdpater;
import com.solvazo.pymt.R;
import com.solvazo.search.GuandianDatalicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏页面
 */
public class CollectionActivity extends Activity {
	private TextView collection_whole_hint, collection_edit_textView,
			collection_edit;
	private ListView collection_listView;
	private ImageButton collection_concen_esc;
	/**
	 * Backing list the adapter was built over; responses clear and refill it in place rather than
	 * replacing it, so the adapter keeps seeing the same object.
	 */
	private List<CollectionInfo> list = new ArrayList<CollectionInfo>();
	private RequestQueue queue;
	private CollectionAdpater adpater;
	/**
	 * Id of the row last tapped or selected; the detail launch and the cancel request both read
	 * it, so it must be set before either runs.
	 */
	private String Id;
	/**
	 * True in browse mode; each edit click flips it.
	 */
	private boolean flag = true;// 显示取消按钮
	private CheckBox box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		queue = Volley.newRequestQueue(getApplicationContext());
		// Sent before itinView creates the adapter; this works because Volley posts the response
		// to the main thread, which cannot run it until onCreate has returned and adpater is set.
		getcmsViewpoint("https://api.backend.example/api/cmsViewpoint/myFavoriteArticle");
		itinView();
	}

	public void itinView() {
		collection_whole_hint = (TextView) findViewById(R.id.collection_whole_hint);
		collection_concen_esc = (ImageButton) findViewById(R.id.collection_concen_esc);
		collection_edit = (TextView) findViewById(R.id.collection_edit);
		collection_listView = (ListView) findViewById(R.id.collection_listView);
		collection_edit_textView = (TextView) findViewById(R.id.collection_edit_textView);
		collection_edit.setOnClickListener(enitClickListener);
		collection_concen_esc.setOnClickListener(escClickListener);
		adpater = new CollectionAdpater(this, list);
		collection_listView.setAdapter(adpater);
		// The hint view shows in place of the list whenever the adapter has no rows.
		collection_listView.setEmptyView(collection_whole_hint);
		collection_listView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CollectionInfo info = list.get(position);
						// Stored before expressitemClick, which reads Id rather than its position
						// argument.
						Id = info.getId();

						expressitemClick(position);
					}
				});

	}

	private void expressitemClick(int position) {
		Intent intent = new Intent();
		intent.setClass(this, GuandianDatalicActivity.class);
		// 把收藏条目的Id当作参数传递过去
		intent.putExtra("ID", Id);
		intent.putExtra("entity", "已收藏");
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		// 再次请求收藏列表内容接口，
		getcmsViewpoint("https://api.backend.example/api/cmsViewpoint/myFavoriteArticle");
		super.onRestart();
	}

	View.OnClickListener escClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	View.OnClickListener enitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// 修改flag的值
			if (flag) {
				// 取反设置
				adpater.setAdpflag(!flag);
				// Entering select mode preselects row 0 and sets Id to match, or to null when the
				// list is empty.
				adpater.setSelectedPosition(0);
				Id = list.isEmpty() ? null : list.get(0).getId();
				adpater.notifyDataSetChanged();
				// Replaces the browse listener, so a tap in select mode only moves the selection
				// and Id instead of opening the detail.
				collection_listView
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								CollectionInfo info = list.get(position);
								Id = info.getId();
								adpater.setSelectedPosition(position);
								adpater.notifyDataSetChanged();
							}
						});
				collection_edit_textView.setVisibility(View.VISIBLE);
				collection_edit.setText("完成");
				collection_edit_textView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								getCancelFavorite();

							}
						});
				// Same as flag = !flag; flag was true here, so it becomes false and the next click
				// takes the else branch.
				flag = !flag ? true : false;
			} else {
				// 取反设置
				adpater.setAdpflag(!flag);
				adpater.setSelectedPosition(-1);
				adpater.notifyDataSetChanged();
				collection_edit_textView.setVisibility(View.INVISIBLE);
				// Restores the browse behaviour set in itinView, where a tap opens the detail for
				// that row.
				collection_listView
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								CollectionInfo info = list.get(position);
								Id = info.getId();

								expressitemClick(position);
							}
						});
				collection_edit_textView.setVisibility(View.INVISIBLE);
				collection_edit.setText("编辑");
				flag = !flag ? true : false;
			}
		}
	};

	// 取消收藏访问接口
	public void getCancelFavorite() {
		// GET with the Id appended to the path; only an entity that reads as true triggers a
		// refetch, so a failure or error reply leaves the list and selection as they were.
		StringRequest request = new StringRequest(
				Request.Method.GET,
				"https://api.backend.example/api/cmsViewpoint/CancelFavorite/" + Id,

				new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i("wodechanchu", arg0);
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							String entity = jsonObject.optString("entity");
							if (entity.equals("true")) {
								// 再次请求收藏列表内容接口，并刷新列表

								getcmsViewpoint("https://api.backend.example/api/cmsViewpoint/myFavoriteArticle");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.i("wodechanchu", "失败" + arg0);
					}
				}) {
			// 访问需要cookie的接口
			public java.util.Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				// Builds the same two-cookie header as the list request, read here through the
				// activity's own preferences.
				HashMap<String, String> headers = new HashMap<String, String>();
				SharedPreferences prefs = getSharedPreferences("cookie",
						Context.MODE_PRIVATE);
				String cookies1 = prefs.getString("cookie1", null);
				String cookies2 = prefs.getString("cookie2", null);

				// 打印看是否是空 ，为空则访问接口失败
				Log.i("guanzhu", "cookie1" + (cookies1 != null));
				Log.i("guanzhu", "cookie2" + (cookies2 != null));
				headers.put("Cookie", cookies1 + "; " + cookies2);
				return headers;
			};
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
		queue.add(request);
	}

	// 我的收藏 访问接口
	public void getcmsViewpoint(String url) {

		// POSTs the paging parameters from getParams; a missing or non-array entity empties the
		// list so removed favorites disappear, while a JSON error leaves the list unchanged.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonobj = new JSONObject(arg0);
							// 判断数据是否为空
							if (jsonobj.optJSONArray("entity") != null) {
								JSONArray ja = jsonobj
										.optJSONArray("entity");
								// Rows are parsed into a separate list first, so a JSON error
								// partway through leaves the displayed list untouched.
								List<CollectionInfo> chi_list = new ArrayList<CollectionInfo>();
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									String title = jo.optString("title");
									String intro = jo.optString("intro");
									String publishTime = jo
											.optString("publishTime");
									String commentCount = jo
											.optString("commentCount");
									String id = jo.optString("id");
									CollectionInfo collectionInfo = new CollectionInfo();
									collectionInfo
											.setCommentCount(commentCount);
									collectionInfo.setId(id);
									collectionInfo.setIntro(intro);
									collectionInfo.setPublishTime(publishTime);
									collectionInfo.setTitle(title);
									chi_list.add(collectionInfo);
								}
								// Cleared and refilled rather than reassigned, keeping the adapter
								// bound to the same list object.
								list.clear();
								list.addAll(chi_list);
								adpater.notifyDataSetChanged();
							} else {
								//把取消的部分清掉
								list.clear();
								adpater.notifyDataSetChanged();
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {
			// Asks for page 1 with pageSize set to Integer.MAX_VALUE (2147483647), to request
			// every favorite in a single page.
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();

				String pageSize = "2147483647";
				String pageIndex = "1";

				params.put("pageSize", pageSize);
				params.put("pageIndex", pageIndex);
				return params;
			};

			// 访问需要cookie的接口
			public java.util.Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				SharedPreferences prefs = getApplicationContext()
						.getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookies1 = prefs.getString("cookie1", null);
				String cookies2 = prefs.getString("cookie2", null);

				// 打印看是否是空 ，为空则访问接口失败

				Log.i("guanzhu", "cookie1" + (cookies1 != null));
				Log.i("guanzhu", "cookie2" + (cookies2 != null));

				headers.put("Cookie", cookies1 + "; " + cookies2);
				return headers;
			};
		};
		// 50-second timeout with one retry; the 1.0 multiplier makes Volley double the timeout to
		// 100 seconds for the retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1,
				1.0f));
		queue.add(stringRequest);

	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads so queued requests are no longer processed once the
		// activity is destroyed.
		queue.stop();
		super.onDestroy();
	}
}
