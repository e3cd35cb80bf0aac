/*
 * Lists the orders the user has sold, filtered by status through four radio buttons, and opens a
 * detail screen for a tapped order. Each load is one Volley GET whose URL carries the status code.
 * The response's entity.items array is parsed into My_OrderInfo rows, which replace the contents
 * of list, the same object the adapter was built on. onStart resets the filter to all orders and
 * loads them, and changeListener reloads whenever the user picks another filter.
 */
package com.solvazo.OrderSell;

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
import com.solvazo.My.PurchaseOrder.PurchaseOrderDatelic;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSellActivity extends Activity {

	private TextView textView, hint, empty_tv;
	private ImageButton backButton;
	private ListView sell_listView;
	// 单选按钮
	private RadioGroup radioGroup;
	// 全部、进行中、未完成、已完成按钮
	private RadioButton all_Button, progress_Button, unfinish_Button, finished_Button;
	// 请求队列
	private RequestQueue queue;

	// adapter
	private My_order_Adpater my_order_Adpater;

	/**
	 * Shared with my_order_Adpater, which is built on this same object in onCreate. It is only
	 * ever refilled in place with clear and addAll, so the adapter sees each load.
	 */
	private List<My_OrderInfo> list = new ArrayList<>();
	/**
	 * Appended as the last URL segment; nothing here changes it, so every request ends in
	 * "-false".
	 */
	private Boolean dingdan = false;
	// 点击列表的跳转
	private String orderId;
	private String storeId;
	private String status;
	private String productFrom;
	private String titlecheck = "1";
	private String orderStatus;

	/**
	 * Status codes sent in the URL for the four buttons: 0 for all, 102 for in progress, 100 for
	 * unfinished and 200 for finished.
	 */
	private String status_allorder = "0";
	private String status_runningorder = "102";
	private String status_waitorder = "100";
	private String status_overorder = "200";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sellorder);
		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(this.getApplicationContext());
		itin();
		my_order_Adpater = new My_order_Adpater(OrderSellActivity.this, list);
		sell_listView.setAdapter(my_order_Adpater);
		// While list is empty, the ListView is hidden and empty_tv is shown instead.
		sell_listView.setEmptyView(empty_tv);

	}

	public void itin() {
		empty_tv = (TextView) findViewById(R.id.my_sell_whole_hint);
		radioGroup = (RadioGroup) findViewById(R.id.my_sell_whole_radiogroup);
		all_Button = (RadioButton) findViewById(R.id.my_sell_whole_rb1);
		progress_Button = (RadioButton) findViewById(R.id.my_sell_whole_rb2);
		unfinish_Button = (RadioButton) findViewById(R.id.my_sell_whole_rb3);
		finished_Button = (RadioButton) findViewById(R.id.my_sell_whole_rb4);
		sell_listView = (ListView) findViewById(R.id.sell_listView);
		sell_listView.setOnItemClickListener(clickListener);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("我卖出的订单");
		// Checked before the listener is set, so that opening loads once, from onStart. Later
		// changes of the check fire changeListener and start a load.
		all_Button.setChecked(true);
		radioGroup.setOnCheckedChangeListener(changeListener);
	}

	// 根据选中的按钮按订单状态加载列表
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is ignored; each button is asked whether it is checked, so if none is
			// checked no request is made.
			if (all_Button.isChecked()) {
				getObtainVailtate(status_allorder);
			} else if (progress_Button.isChecked()) {
				getObtainVailtate(status_runningorder);
			} else if (unfinish_Button.isChecked()) {
				getObtainVailtate(status_waitorder);
			} else if (finished_Button.isChecked()) {
				getObtainVailtate(status_overorder);
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OrderSellActivity.this.finish();
		}
	};
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.sell_listView:
				// position indexes list directly, which matches the adapter's rows because both
				// share the same list.
				My_OrderInfo my_OrderInfo = list.get(position);
				orderId = my_OrderInfo.getOrderId();
				storeId = my_OrderInfo.getStoreId();
				status = my_OrderInfo.getOrderstatus();
				productFrom = my_OrderInfo.getProductFrom();
				Log.i("shangpu----------------", "点击获取的ID" + orderId);
				// expressitemClick builds the Intent from these fields, so they must be set before
				// the call.
				expressitemClick(position);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, including on return from the detail screen,
		// so the filter goes back to all orders and the list is reloaded.
		all_Button.setChecked(true);
		getObtainVailtate(status_allorder);
	}

	// 点击跳转页面
	private void expressitemClick(int position) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PurchaseOrderDatelic.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("storeId", storeId);
		intent.putExtra("status", status);
		intent.putExtra("titlecheck", titlecheck);// 控制跳转页面的买入卖出
		intent.putExtra("orderStatus", orderStatus);
		intent.putExtra("productFrom", productFrom);
		Log.i("shangpu----------------", "跳转怎么传过去的id" + orderId);
		startActivity(intent);
	}

	// 按状态获取卖出的订单
	public void getObtainVailtate(String status) {
		// For the in-progress filter the text appended to UrlTool.MY_ORDER is
		// "1-2147483647-102-false".
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				UrlTool.MY_ORDER + "1-2147483647-" + status + "-" + dingdan,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i("ordersell", "我卖出去的全部订单" + arg0);
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							JSONObject entity = jsonObject.getJSONObject("entity");
							JSONArray jsonArray = entity.getJSONArray("items");
							// An empty items array clears the list, so rows from an earlier filter
							// do not stay on screen and the empty view appears.
							if (jsonArray.length() > 0) {
								// Rows are collected in child_list and copied into list only after
								// the whole loop succeeds. If getString throws on a missing
								// orderId or storeId in any item, the previous rows stay as they
								// were.
								List<My_OrderInfo> child_list = new ArrayList<>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									String buyerName = jsonObject2.optString("buyerName");
									String productName = jsonObject2.optString("productName");
									String unitPrice = jsonObject2.optString("unitPrice");// 单价
									jsonObject2.optString("productUnit");

									String totalPrice = jsonObject2.optString("totalPrice");// 总价
									String totalQuantity = jsonObject2.optString("totalQuantity");// 采购量
									String statusName = jsonObject2.optString("statusName");// 状态
									String orderstatus = jsonObject2.optString("orderStatus");// 状态

									String orderId = jsonObject2.getString("orderId");
									String storeId = jsonObject2.getString("storeId");
									My_OrderInfo myOrderInfo = new My_OrderInfo();
									myOrderInfo.setStoreId(storeId);
									myOrderInfo.setOrderId(orderId);// ID
									myOrderInfo.setStoreName("买家:" + buyerName);// 名称
									myOrderInfo.setStatusName(statusName);
									myOrderInfo.setOrderstatus(orderstatus);
									myOrderInfo.setProductName(productName);// 名称
									// Only the exact string "0" marks a negotiable price, and both
									// price fields then read 面议. Any other value, e.g. "1500",
									// gives "总额:1500元", and the unit price is shown in 元/吨.
									if (totalPrice.equals("0")) {
										myOrderInfo.setUnitPrice("价格:面议");// 价格
										myOrderInfo.setTotalPrice("总额:面议");
									} else {
										myOrderInfo.setTotalPrice("总额:" + totalPrice + "元");// 总价格
										myOrderInfo.setUnitPrice("价格:" + unitPrice + "元/吨");// 价格
									}
									myOrderInfo.setTotalQuantity("采购量:" + totalQuantity + "吨");// 采购量
									myOrderInfo.setStatusName(statusName);// 状态

									myOrderInfo.setProductFrom(jsonObject2.optString("orderProductFrom"));
									child_list.add(myOrderInfo);
								}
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
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.i("ordersell", "请求shibai" + "  全部订单" + arg0);
					}
				}) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> headers = new HashMap<String, String>();
						SharedPreferences settings = getApplicationContext().getSharedPreferences("cookie",
								Activity.MODE_PRIVATE);
						String cookie1 = settings.getString("cookie1", null);
						String cookie2 = settings.getString("cookie2", null);
						// 只记录 cookie 是否存在，不输出其值
						Log.i("guanzhu", "cookie1" + (cookie1 != null));
						Log.i("guanzhu", "cookie2" + (cookie2 != null));
						headers.put("Cookie", cookie1 + "; " + cookie2);
						return headers;
					}
				};
		// Volley's DefaultRetryPolicy with a 50000 ms timeout, one retry and a multiplier of 1.0,
		// so the retry may wait up to 100000 ms (50000 + 50000 × 1.0).
		stringRequest.setRetryPolicy(
				new DefaultRetryPolicy(50000, 1, 1.0F));
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue this activity created in onCreate before the activity is destroyed.
		queue.stop();
		super.onDestroy();
	}
}
