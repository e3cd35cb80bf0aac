/*
 * Lists the products the user follows, loaded by GET with saved cookies when the view is created,
 * on every start, and after a successful delete. getConcern fills one list that backs
 * MaeketListAdpater, replacing its contents in place. In edit mode, change(boolean) swaps each
 * row's details text for a checkbox. The delete listener then builds a JSON array from the checked
 * rows and posts it through Apache HttpClient on a background thread, refetching on the main
 * thread if the status is 200. Tapping a row opens the product page or the shop product page,
 * depending on whether the row has store id "0".
 */
package com.solvazo.My.Follow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solvazo.Adpater.MaeketListAdpater;
import com.solvazo.Market.Info.MaeketLiistInfo;
import com.solvazo.My.Follow.ConcernActivity;
import com.solvazo.activity.market.ActivityProductDatails;
import com.solvazo.activity.shop.ActivityShopdatailc;
import com.solvazo.pymt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能:我的收藏 产品 listView
 */
public class MyFollowProductFragment extends Fragment {

	private ListView listView;
	private TextView delete_tv;
	private TextView my_followproductfragment_whole_hint;
	private MaeketListAdpater ladpater;
	private RequestQueue queue;
	private View view;
	/**
	 * Shared with the adapter and only cleared and refilled in place, so list indexes match list
	 * view positions.
	 */
	private List<MaeketLiistInfo> list = new ArrayList<MaeketLiistInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myfollowproduct_fragment, null);
		// Relaxes the current thread's StrictMode policy with permitAll, so no disk or network
		// access on it is flagged; SDK_INT > 9 limits this to API 10 and up.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		// A new queue for each view, stopped again in onDestroyView.
		queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		initView();
		getConcern();
		ladpater = new MaeketListAdpater(getActivity(), list);
		listView.setAdapter(ladpater);
		listView.setEmptyView(my_followproductfragment_whole_hint);
		return view;
	}

	private void initView() {
		my_followproductfragment_whole_hint = (TextView) view
				.findViewById(R.id.my_followproductfragment_whole_hint);
		listView = (ListView) view.findViewById(R.id.myfollowproductfragment_listview);
		delete_tv = (TextView) view.findViewById(R.id.myfollowproductfragment_delete);
		listView.setOnItemClickListener(clickListener);
		delete_tv.setOnClickListener(deleteClickListener);
	}

	View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The delete is sent and edit mode is left immediately; the list refreshes only if the
			// server later answers 200.
			deleteHttp("https://api.example/api/follow/delete");
			ConcernActivity concernActivity = (ConcernActivity) getActivity();
			concernActivity.myfollowconcern_edit.setText("编辑");
			concernActivity.product_edit_flag = true;
			delete_tv.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * 删除事件Http请求
	 */
	private void deleteHttp(String url) {

		Gson gson = new Gson();
		List<Map<String, String>> postList = new ArrayList<Map<String, String>>();
		// Only rows attached to the list view are read. Child i maps to list index
		// getFirstVisiblePosition() + i, so first visible 3 and child 1 is item 4.
		for (int i = 0; i < listView.getChildCount(); i++) {

			View chid_view = listView.getChildAt(i);
			CheckBox checkBox = (CheckBox) chid_view.findViewById(R.id.concern_CheckBox);

			if (checkBox.isChecked()) {
				// LinkedHashMap keeps insertion order in the JSON, so a checked row serializes as
				// {"ObjectId":…,"TenantType":…,"MarketType":…}. The body is an array of such
				// objects, and is "[]" when nothing is checked.
				Map<String, String> map = new LinkedHashMap<String, String>();
				MaeketLiistInfo info = list.get(listView.getFirstVisiblePosition() + i);
				map.put("ObjectId", info.getProductId());
				map.put("TenantType", info.getTenanttype());
				map.put("MarketType", info.getMarkettype());
				postList.add(map);

			}

		}
		String postJson = gson.toJson(postList);
		Log.i("ssssssssss", postJson);
		final HttpPost httppost = new HttpPost(url);
		SharedPreferences preferences = getActivity()
				.getApplicationContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
		String cookie1 = preferences.getString("cookie1", null);
		String cookie2 = preferences.getString("cookie2", null);
		// Keeps each stored cookie only up to its first ";", dropping attributes; for example,
		// "a=1; Path=/" becomes "a=1". The two parts are then joined with "; ".
		httppost.setHeader("cookie", cookie1.substring(0, cookie1.indexOf(";")) + "; " + cookie2.substring(0, cookie2.indexOf(";")));
		httppost.setHeader("Content-Type", "application/json");
		
		StringEntity se;
		try {
			se = new StringEntity(postJson);
			httppost.setEntity(se);
			// Captured before the thread starts because getActivity() returns null once the
			// fragment is detached, and the callback still needs runOnUiThread.
			final Activity activity = getActivity();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpResponse httpResponse = new DefaultHttpClient()
								.execute(httppost);
						// The response body is read and discarded; only the status code decides
						// what happens next.
						EntityUtils.toString(httpResponse.getEntity());
						int statusCode = httpResponse.getStatusLine().getStatusCode();
						if (statusCode == 200) {
							// Returns to the main thread because getConcern updates the adapter.
							// isAdded() skips the refresh if the fragment was removed while the
							// request ran, since getConcern's headers call getActivity().
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isAdded()) {
										getConcern();
									}
								}
							});
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (UnsupportedEncodingException e1) {
			// If the entity cannot be built, no thread is started and nothing is sent.
			e1.printStackTrace();
		}


	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so first display queues two fetches; the later response replaces
		// the list.
		getConcern();

	}

	/**
	 * 我的关注Http请求
	 */
	public void getConcern() {

		// The path ends in 1 and Integer.MAX_VALUE, the same page index and page size the invite
		// list posts as form fields.
		StringRequest stringRequest = new StringRequest(Method.GET, "https://api.example/api/follow/product/1/2147483647",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("ssssssssss", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							List<MaeketLiistInfo> chiId_list = new ArrayList<MaeketLiistInfo>();
							// Items come from entity.items. A missing key here or in any item
							// makes getString or getJSONObject throw, which aborts the parse and
							// leaves the old list shown.
							JSONObject entityObject = jsonObject
									.getJSONObject("entity");
							Log.i("My", "entityObject" + entityObject);
							JSONArray itemArray = entityObject
									.getJSONArray("items");
							Log.i("My", "itemArray" + itemArray);
							for (int i = 0; i < itemArray.length(); i++) {

								JSONObject itemObject = itemArray
										.getJSONObject(i);
								String productName = itemObject
										.getString("productName");

								String productSpec = itemObject
										.getString("productSpec");
								String price = itemObject.getString("price");
								String productUnit = itemObject
										.getString("productUnit");
								String productId = itemObject.getString("productId");
								String storeId = itemObject.getString("storeId");
								String marketType = itemObject.getString("marketType");
								String tenantType = itemObject.getString("tenantType");

								// These constant strings are stored on every item alongside the
								// server fields.
								String jiage = "价格：";
								String guige = "规格：";
								String details = "详情";


								MaeketLiistInfo info = new MaeketLiistInfo();
								info.setProductId(productId);
								info.setStoreId(storeId);
								info.setProductName(productName);
								info.setImg(details);
								info.setJiage(jiage);
								info.setGuige(guige);
								info.setPrice(price);
								info.setProductSpec(productSpec);
								info.setProductUnit(productUnit);
								info.setMarkettype(marketType);
								info.setTenanttype(tenantType);

								chiId_list.add(info);

							}
							// Replaced only after all items have parsed, so a failure midway
							// changes nothing.
							list.clear();
							list.addAll(chiId_list);
							ladpater.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("My", "我的关注实例  shibai " + error);

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = getActivity()
						.getApplicationContext().getSharedPreferences("cookie",
								Activity.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				// Sends the stored cookies whole, unlike deleteHttp, which trims each at its first
				// ";".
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
			for (int i = 0; i < listView.getChildCount(); i++) {

				View chid_view = listView.getChildAt(i);
				CheckBox checkBox = (CheckBox) chid_view.findViewById(R.id.concern_CheckBox);
				TextView market_datails = (TextView) chid_view
						.findViewById(R.id.market_datails);
				checkBox.setVisibility(View.VISIBLE);
				// The checkbox and the details text share the same place: one is shown exactly
				// when the other is hidden.
				market_datails.setVisibility(View.INVISIBLE);
			}
			delete_tv.setVisibility(View.VISIBLE);
		} else {

			for (int i = 0; i < listView.getChildCount(); i++) {

				View chid_view = listView.getChildAt(i);
				CheckBox checkBox = (CheckBox) chid_view.findViewById(R.id.concern_CheckBox);
				TextView market_datails = (TextView) chid_view
						.findViewById(R.id.market_datails);
				checkBox.setVisibility(View.INVISIBLE);
				market_datails.setVisibility(View.VISIBLE);
			}
			delete_tv.setVisibility(View.INVISIBLE);
		}

	}

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MaeketLiistInfo info=list.get(position);
			String storeId=info.getStoreId();
			// Products with store id "0" open ActivityProductDatails with only productId. All
			// others open ActivityShopdatailc with productId and storeId. Both pass status "1".
			if(storeId.equals("0")){
				String productId=info.getProductId();
				Intent intent = new Intent();
				intent.setClass(getActivity(),ActivityProductDatails.class);
				intent.putExtra("productId", productId);
				intent.putExtra("status", "1");
				startActivity(intent);
				
			}else{
				String productId=info.getProductId();
				Intent intent = new Intent();
				intent.setClass(getActivity(),ActivityShopdatailc.class);
				intent.putExtra("productId", productId);
				intent.putExtra("storeId", storeId);
				Log.i("productId", productId);
				intent.putExtra("status", "1");
				startActivity(intent);
			}
			
		}
	};

	@Override
	public void onDestroyView() {
		// Stops this view's queue, because the next onCreateView builds a new one.
		queue.stop();
		super.onDestroyView();
	}
}
