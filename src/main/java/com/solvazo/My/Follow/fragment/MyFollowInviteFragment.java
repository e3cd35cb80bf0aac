/*
 * Shows the InviteBid stores the user follows as a grid, fetched by POST with two saved cookies.
 * The grid is loaded when the view is created, again on every start, and again after a delete. A
 * single list backs ShopFollowGridViewAdapter, and getFollewStore replaces its contents when a
 * response arrives. In edit mode, change(boolean) shows checkboxes on the cells. The delete
 * listener posts the checked store ids as one comma-joined string, resets the host
 * ConcernActivity's edit controls, and refetches once the server answers. Tapping a cell opens
 * ActivityInviteDatalis for that store.
 */
package com.solvazo.My.Follow.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.My.Follow.ConcernActivity;
import com.solvazo.My.Follow.ShopFollowGridViewAdapter;
import com.solvazo.Shop.info.ShopGridInfo;
import com.solvazo.pymt.R;

import invite.ActivityInviteDatalis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能:我的关注 招标
 */
public class MyFollowInviteFragment extends Fragment {

	private GridView gridView;
	private TextView my_followinvite_whole_hint;
	private TextView delete_tv;

	/**
	 * Created for each view in onCreateView and stopped in onDestroyView; both the fetch and the
	 * delete request go through it.
	 */
	private RequestQueue queue;
	private View view;
	private ShopFollowGridViewAdapter followGridViewAdapter;
	/**
	 * Backing list shared with the adapter; it is only cleared and refilled in place, so the
	 * adapter keeps the same reference and grid positions equal list indexes.
	 */
	private List<ShopGridInfo> list = new ArrayList<ShopGridInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myfollowinvite_fragment, null);
		queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		initView();
		// The fetch is queued before the adapter exists. This works because Volley delivers
		// responses on the main thread, which cannot run the callback until this method has
		// returned with the adapter set.
		getFollewStore("https://api.example/api/InviteBid/attentiveStore");
		followGridViewAdapter = new ShopFollowGridViewAdapter(getActivity(),
				list);
		gridView.setAdapter(followGridViewAdapter);
		// The hint text replaces the grid whenever the list is empty, including after a response
		// whose code is not 1.
		gridView.setEmptyView(my_followinvite_whole_hint);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refetches on every start, so on first display both this call and onCreateView queue a
		// request; each response replaces the whole list, so the last one to arrive wins.
		getFollewStore("https://api.example/api/InviteBid/attentiveStore");

	}

	private void initView() {

		my_followinvite_whole_hint = (TextView) view
				.findViewById(R.id.my_followinvite_whole_hint);
		gridView = (GridView) view.findViewById(R.id.myfollowinvite_gridview);
		delete_tv = (TextView) view.findViewById(R.id.myfollowinvite_delete);
		gridView.setOnItemClickListener(clickListener);
		delete_tv.setOnClickListener(deleteClickListener);
	}

	View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String postId = "";
			// Only cells currently attached to the grid are inspected. Child i maps to list index
			// getFirstVisiblePosition() + i; for example, first visible 4 and child 2 gives list
			// item 6.
			for (int i = 0; i < gridView.getChildCount(); i++) {
				View chid_view = gridView.getChildAt(i);
				CheckBox checkBox = (CheckBox) chid_view
						.findViewById(R.id.followshopgriditem_checkbox);
				if (checkBox.isChecked()) {
					ShopGridInfo gridInfo = list.get(gridView.getFirstVisiblePosition() + i);
					// Builds a comma-separated id string: checked stores 7 and 12 give "7,12".
					// With nothing checked the string stays empty, and the request is still sent.
					if (postId.equals("")) {
						postId = postId + gridInfo.getStoreId();
					} else {
						postId = postId + "," + gridInfo.getStoreId();
					}

				}

			}
			Log.i("-----------------------", "postId" + postId);
			deleteHttp("https://api.example/api/InviteBid/unAttentionBatch", postId);
			// The host must be a ConcernActivity. Its edit text and invite_edit_flag are reset at
			// once, without waiting for the server reply.
			ConcernActivity concernActivity = (ConcernActivity) getActivity();
			concernActivity.myfollowconcern_edit.setText("编辑");
			concernActivity.invite_edit_flag = true;
			delete_tv.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * 删除事件Http请求
	 */
	private void deleteHttp(String url, String postId) {

		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.i("-----------------------", "删除成功" + response);

						// After a successful delete, the grid is rebuilt from a fresh fetch rather
						// than by removing rows locally.
						getFollewStore("https://api.example"
								+ "/api/InviteBid/attentiveStore");

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("guodong1111111111", "商铺请求SHIBA" + error);
					}
				}) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The whole comma-joined id string travels in a single storeID form field.
				map.put("storeID", postId);
				// POST的参数

				return map;
			};

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				// Joins the two cookies stored in the "cookie" preferences into one Cookie header,
				// separated by "; ".
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = getActivity()
						.getApplicationContext().getSharedPreferences("cookie",
								Context.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;

			}
		};
		// 50000 ms timeout with one retry and backoff 1.0: Volley adds timeout × multiplier per
		// retry, so the first attempt waits 50 s and the retry 100 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);

	}

	/**
	 * 关注的招标商铺请求
	 */
	public void getFollewStore(String url) {

		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.i("-----------------------", "招标商铺请求成功" + response);
						List<ShopGridInfo> child_list = new ArrayList<ShopGridInfo>();
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.optString("code");
							// Only code "1" counts as success. Any other code empties the list,
							// while a JSONException leaves the previous list untouched.
							if (code.equals("1")) {

								JSONArray entityArray = jsonObject
										.getJSONArray("entity");
								for (int i = 0; i < entityArray.length(); i++) {
									JSONObject object = entityArray
											.getJSONObject(i);
									String id = object.optString("id");

									String name = object.optString("name");
									// getString, unlike optString, throws when logoUri is absent,
									// which aborts the whole parse and keeps the old list.
									String logoUri = object.getString("logoUri");

									ShopGridInfo gridInfo = new ShopGridInfo();
									gridInfo.setStoreName(name);
									gridInfo.setStoreId(id);
									// The server sends a relative logo path, which is prefixed
									// with the API host to form a full URL.
									gridInfo.setStoreLogo("https://api.example"
											+ logoUri);
									child_list.add(gridInfo);
								}
								// Swapped in only after every entry has parsed, so a partial
								// result never reaches the adapter.
								list.clear();
								list.addAll(child_list);
								followGridViewAdapter.notifyDataSetChanged();
							} else {
								list.clear();
								followGridViewAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("guodong1111111111", "商铺请求SHIBA" + error);
					}
				}) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Page 1 with Integer.MAX_VALUE as page size asks for every followed store in one
				// response.
				String pageSize = "2147483647";
				String pageIndex = "1";
				map.put("pageSize", pageSize);
				map.put("pageIndex", pageIndex);
				// POST的参数

				return map;
			};

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				// Same cookie header as in deleteHttp.
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = getActivity()
						.getApplicationContext().getSharedPreferences("cookie",
								Context.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;

			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);

	}

	/**
	 * 切换编辑状态的显示
	 * 
	 * 
	 */
	public void change(boolean flag) {
		// 进入编辑状态
		if (flag) {
			// Changes only cells currently attached; cells the grid creates later get whatever
			// visibility the adapter gives them.
			for (int i = 0; i < gridView.getChildCount(); i++) {
				View chid_view = gridView.getChildAt(i);
				CheckBox checkBox = (CheckBox) chid_view
						.findViewById(R.id.followshopgriditem_checkbox);
				checkBox.setVisibility(View.VISIBLE);
			}
			delete_tv.setVisibility(View.VISIBLE);
		} else {

			for (int i = 0; i < gridView.getChildCount(); i++) {

				View chid_view = gridView.getChildAt(i);
				CheckBox checkBox = (CheckBox) chid_view
						.findViewById(R.id.followshopgriditem_checkbox);

				checkBox.setVisibility(View.INVISIBLE);

			}
			delete_tv.setVisibility(View.INVISIBLE);
		}

	}

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes this same list, because the adapter was built on it.
			ShopGridInfo idInfo = list.get(position);
			String storeId = idInfo.getStoreId();
			Log.i("cccccc", "准备传到详情页面的ID" + storeId);
			Intent intent = new Intent(getActivity(), ActivityInviteDatalis.class);
			intent.putExtra("storeId", storeId);
			intent.putExtra("status", "1");
			startActivity(intent);

		}
	};

	@Override
	public void onDestroyView() {
		// Stops the queue's dispatcher threads, since onCreateView builds a new queue for each
		// view.
		queue.stop();
		super.onDestroyView();
	}
}
