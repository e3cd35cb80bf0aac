/*
 * Lists the user's purchase orders, filtered by a tab in a radio group. Each tab maps to a status
 * string that goes into a Volley GET URL. The JSON items become My_OrderInfo objects with display
 * labels, and they replace the contents of a list shared with the adapter. Tapping a row copies
 * that order's ids into fields and opens PurchaseOrderDatelic with them as extras. onStart selects
 * the "all" tab again and reloads each time the screen becomes visible.
 */
package com.solvazo.My.PurchaseOrder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.My.Adpater.My_order_Adpater;
import com.solvazo.My.Info.My_OrderInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我买到的订单列表
 */
public class OrderActivity extends Activity {
	private ListView my_order_ListView;
	private My_order_Adpater my_order_Adpater;
	private RequestQueue queue;
	/**
	 * Shared by reference with my_order_Adpater; it is refilled in place, so the list position of
	 * a tapped row indexes it directly.
	 */
	private List<My_OrderInfo> list = new ArrayList<My_OrderInfo>();
	/**
	 * Added to the request URL as the text "true"; the shown code never changes it.
	 */
	private Boolean dingdan = true;
	private ImageButton backButton;
	private TextView textView,my_order_whole_hint;
	private RadioGroup radioGroup;
	private RadioButton all_Button, progress_Button, unfinish_Button, finished_Button;
	/**
	 * 获取详情页面的参数值
	 */
	private String orderId;
	private String storeId;
	private String status;
	// 判断是进入三个界面的哪一个
	private String titlecheck = "0";
	/**
	 * Like orderId, storeId and status, this is set from the tapped row just before
	 * expressitemClick reads it.
	 */
	private String productFrom;

	/**
	 * 按钮单选池
	 */
	private String all_status = "0",progress_status = "102", unfinish_status = "100", finished_status = "200";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// The queue is created before any request can be sent; onStart sends the first one.
		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(getApplicationContext());
		itin();
		my_order_Adpater = new My_order_Adpater(OrderActivity.this, list);
		my_order_ListView.setAdapter(my_order_Adpater);
		// The hint view is shown while the list is empty, including after a reply with no items.
		my_order_ListView.setEmptyView(my_order_whole_hint);
	}
	public void itin() {
		my_order_whole_hint = (TextView)this.findViewById(R.id.my_order_whole_hint);
		radioGroup = (RadioGroup) this.findViewById(R.id.my_order_whole_radiogroup);
		all_Button = (RadioButton) this.findViewById(R.id.my_order_whole_rb1);
		progress_Button = (RadioButton) this.findViewById(R.id.my_order_whole_rb2);
		unfinish_Button = (RadioButton) this.findViewById(R.id.my_order_whole_rb3);
		finished_Button = (RadioButton) this.findViewById(R.id.my_order_whole_rb4);
		my_order_ListView = (ListView) this.findViewById(R.id.my_order_ListView);
		my_order_ListView.setOnItemClickListener(clickListener);
		backButton = (ImageButton) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(backlistener);
		textView = (TextView) this.findViewById(R.id.area_select_text);
		textView.setText("我买到的订单");
		// The tab is checked before the change listener is attached, so setup sends no request.
		all_Button.setChecked(true);
		radioGroup.setOnCheckedChangeListener(changeListener);
	}

	/**
	 * Reads which button is checked rather than using checkedId and sends that tab's status. For
	 * example, the progress tab sends "102".
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(all_Button.isChecked()){
				getObtainVailtate(all_status);	
			}else if(progress_Button.isChecked()){
				getObtainVailtate(progress_status);
			}else if(unfinish_Button.isChecked()){
				getObtainVailtate(unfinish_status);
			}else if(finished_Button.isChecked()){
				getObtainVailtate(finished_status);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// If another tab was selected, this call fires the change listener, which also requests
		// the all-orders list; the next line requests it once more.
		all_Button.setChecked(true);
		getObtainVailtate(all_status);
	}

	View.OnClickListener backlistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Switches on the parent id; only the order list uses this listener.
			switch (parent.getId()) {
			case R.id.my_order_ListView:
				My_OrderInfo my_OrderInfo = list.get(position);
				// These fields must be filled before expressitemClick runs, because it reads them
				// instead of the position.
				orderId = my_OrderInfo.getOrderId();
				storeId = my_OrderInfo.getStoreId();
				status = my_OrderInfo.getOrderstatus();
				productFrom = my_OrderInfo.getProductFrom();
				Log.i("shangpu----------------", "点击获取的ID" + orderId);
				expressitemClick(position);
				break;
			}
		}
	};

	/**
	 * 跳转到订单详情
	 * 
	 * @param id
	 */
	private void expressitemClick(int id) {
		Intent intent = new Intent();
		intent.setClass(OrderActivity.this, PurchaseOrderDatelic.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("storeId", storeId);
		intent.putExtra("status", status);
		// titlecheck is always "0" in this activity.
		intent.putExtra("titlecheck", titlecheck);
		intent.putExtra("productFrom", productFrom);
		Log.i("shangpu----------------", "跳转怎么传过去的id" + orderId);
		startActivity(intent);
	}

	/**
	 * 根据订单状态得到对应的订单内容。
	 */
	public void getObtainVailtate(String status) {
		// For example, status "100" builds ".../api/order/list/1-2147483647-100-true".
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://api.market.example/api/order/list/1-2147483647-" + status + "-" + dingdan,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("ccccdong", "请求成功 全部订单" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject entity = jsonObject.getJSONObject("entity");
							JSONArray jsonArray = entity.getJSONArray("items");
							// An empty items array clears the list, so the empty hint appears
							// instead of the previous tab's orders.
							if (jsonArray.length() > 0) {
								List<My_OrderInfo> child_list = new ArrayList<My_OrderInfo>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									// optString returns "" for a missing field. The getString
									// calls for orderId and storeId throw instead, which skips the
									// whole update and leaves the list unchanged.
									String storeName = object.optString("storeName");
									String productName = object.optString("productName");
									String unitPrice = object.optString("unitPrice");
									String productUnit = object.optString("productUnit");
									String totalPrice = object.optString("totalPrice");
									String totalQuantity = object.optString("totalQuantity");
									String statusName = object.optString("statusName");
									String orderstatus = object.optString("orderStatus");
									String orderId = object.getString("orderId");
									String storeId = object.getString("storeId");
									My_OrderInfo my_OrderInfo = new My_OrderInfo();
									my_OrderInfo.setStoreId(storeId);
									my_OrderInfo.setOrderId(orderId);
									my_OrderInfo.setStoreName("卖家:" + storeName);
									my_OrderInfo.setStatusName(statusName);
									my_OrderInfo.setOrderstatus(orderstatus);
									my_OrderInfo.setProductName(productName);
									// A total of exactly "0" shows the 面议 labels for both prices.
									// Otherwise totalPrice "1500", unitPrice "300" and productUnit
									// "元/吨" give "总额:1500元" and "价格:300元/吨".
									if (totalPrice.equals("0")) {
										my_OrderInfo.setTotalPrice("总额:面议");
										my_OrderInfo.setUnitPrice("价格:面议");
									} else {
										my_OrderInfo.setTotalPrice("总额:" + totalPrice + "元");
										my_OrderInfo.setUnitPrice("价格:" + unitPrice + productUnit);
									}
									// The quantity always gets the 吨 unit, whatever product it is.
									my_OrderInfo.setTotalQuantity("采购量:" + totalQuantity + "吨");
									my_OrderInfo.setStatusName(statusName);
									my_OrderInfo.setProductFrom(object.optString("orderProductFrom"));
									child_list.add(my_OrderInfo);
								}
								// Cleared only after every item has parsed, then refilled in place
								// for the shared adapter.
								list.clear();
								list.addAll(child_list);
								my_order_Adpater.notifyDataSetChanged();
							} else {
								list.clear();
								my_order_Adpater.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					// Errors are ignored, so the list keeps whatever it last showed.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}

		) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Read when Volley sends the request; the two stored cookies are joined as
				// "cookie1; cookie2".
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences mySharedPreferences = getApplicationContext()
						.getSharedPreferences("cookie", Activity.MODE_PRIVATE);
				String cookie1 = mySharedPreferences.getString("cookie1", null);
				String cookie2 = mySharedPreferences.getString("cookie2", null);

				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		// volley超时与重试设置
		stringRequest.setRetryPolicy(
				new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Uses a 50-second timeout with Volley's default retries and backoff multiplier.
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so that pending requests are not run for a destroyed
		// activity.
		queue.stop();
		super.onDestroy();
	}
}
