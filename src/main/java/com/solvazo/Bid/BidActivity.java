/*
 * Shows a list of bids filtered by four radio tabs and opens a detail screen when a row is tapped.
 * Each tab change, and onStart, calls postMyBidList with a status code. The Volley response is
 * parsed into BidInfo rows with display labels and a computed total, then swapped into the shared
 * list that Bid_MyAdpater reads. A tap forwards the row's id and raw status code to
 * Bid_MyBidDetail. The queue is created in onCreate and stopped in onDestroy.
 */
package com.solvazo.Bid;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.Bid_MyAdpater;
import com.solvazo.Info.BidInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的应标界面
 * 
 */
public class BidActivity extends Activity {

	private ListView bid_listview;
	private RadioGroup radioGroup;
	private RadioButton all_Button;
	private RadioButton progress_Button;
	private RadioButton unfinish_Button;
	private RadioButton finished_Button;
	private RequestQueue queue;
	private Bid_MyAdpater bid_MyAdpater;
	/**
	 * This list is shared by reference with the adapter and only refilled in place, using clear
	 * then addAll, so the adapter always sees the same object.
	 */
	private List<BidInfo> list = new ArrayList<BidInfo>();
	private String bI_NID;
	private String bI_nBidStatus;
	private String bI_status;
	private TextView empty_tv;
	ImageButton backButton;
	TextView textView;
	
	/**
	 * These values are sent as bidStatus. "-1" is the all tab, and the other codes are also the
	 * ones the response parser turns into labels.
	 */
	private String status_allorder = "-1";//全部订单
	private String status_waitorder = "40"; // 待确认订单
	private String status_haveorder = "50";// 已下单
	private String status_overorder = "60"; // 已完成订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bid);
		ExitAppliation.getInstance().addActivity(this);
		// The queue must exist before onStart posts the first request.
		queue = Volley.newRequestQueue(getApplicationContext());
		itin();
		// The list is still empty here. Rows arrive when the request started in onStart returns,
		// and until then the empty view is shown.
		bid_MyAdpater = new Bid_MyAdpater(this, list);
		bid_listview.setAdapter(bid_MyAdpater);
		bid_listview.setEmptyView(empty_tv);
	}

	public void itin() {
		empty_tv = (TextView) findViewById(R.id.my_bid_whole_hint);
		radioGroup = (RadioGroup) findViewById(R.id.my_bid_whole_radiogroup);
		all_Button = (RadioButton) findViewById(R.id.my_bid_whole_rb1);
		progress_Button = (RadioButton) findViewById(R.id.my_bid_whole_rb2);
		unfinish_Button = (RadioButton) findViewById(R.id.my_bid_whole_rb3);
		finished_Button = (RadioButton) findViewById(R.id.my_bid_whole_rb4);
		bid_listview = (ListView) findViewById(R.id.bid_listview);
		bid_listview.setOnItemClickListener(clickListener);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("我的应标");
		
		// The button is checked before the listener is attached, so this does not send a request.
		all_Button.setChecked(true);
		radioGroup.setOnCheckedChangeListener(changeListener);
	}

	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// Each branch reads which button is checked rather than using checkedId, and posts the
			// same endpoint with a different status.
			if (all_Button.isChecked()) {//全部订单
				postMyBidList("https://bid.example/api/MyInviteBid/MyBidList",status_allorder);
			} else if (progress_Button.isChecked()) {//待确认
				postMyBidList("https://bid.example/api/MyInviteBid/MyBidList",status_waitorder);
			} else if (unfinish_Button.isChecked()) {//未完成
				postMyBidList("https://bid.example/api/MyInviteBid/MyBidList",status_haveorder);
			} else if (finished_Button.isChecked()) {//已完成订单
				postMyBidList("https://bid.example/api/MyInviteBid/MyBidList",status_overorder);
			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// If another tab was left checked, this also fires the change listener, which posts "-1"
		// in addition to the explicit call below. If the all tab is already checked, only the call
		// below runs.
		all_Button.setChecked(true);
		postMyBidList("https://bid.example/api/MyInviteBid/MyBidList",status_allorder);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The guard checks the list's id, so a click from any other view is ignored.
			switch (parent.getId()) {
			case R.id.bid_listview:
				BidInfo infors = list.get(position);
				bI_NID = infors.getbI_NID();
				// The raw status code, not the display label, is what gets forwarded.
				bI_status = infors.getBI_status();
				Log.i("shangpu----------------","点击获取的ID"+bI_NID);

				expressitemClick(position);
				break;

			default:
				break;
			}
		}
	};

	private void expressitemClick(int position) {
		Intent intent = new Intent();
		intent.setClass(BidActivity.this, Bid_MyBidDetail.class);
		intent.putExtra("bI_NID", bI_NID);
		// Despite its key, this extra carries the numeric code stored through setBI_status.
		intent.putExtra("bI_nBidStatus", bI_status);

		Log.i("shangpu----------------","跳转怎么传过去的id"+bI_NID);

		startActivity(intent);
	}

	public void postMyBidList(String URL, final String status) {

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("yinbiao", response);
						try {
							// Rows are collected here and copied into list only after the whole
							// array parses, so a JSONException partway through leaves the current
							// rows untouched.
							List<BidInfo> chiId_list = new ArrayList<BidInfo>();

							JSONObject jsonObject = new JSONObject(response);
							String message = jsonObject.optString("message");
							// A message of "0" empties the list. Any other value, including a
							// missing one (for which optString gives ""), goes on to read entity.
							if (!message.equals("0")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("entity");

								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject whole_obj = jsonArray
											.getJSONObject(i);
									// This assigns the field, while the local declared just below
									// shadows it. After the loop, the field holds the last item's
									// id until a tap replaces it.
									bI_NID = whole_obj.optString("bI_NID");

									String invitebidCompanyName = whole_obj
											.optString("invitebidCompanyName");
									// getString throws if the key is absent, which aborts the
									// whole parse through the outer catch. The optString fields
									// instead fall back to "".
									String bI_nBidQuantity = whole_obj
											.getString("bI_nBidQuantity");
									String bI_NID = whole_obj
											.optString("bI_NID");
									String bI_fBidUnitPrice = whole_obj
											.optString("bI_fBidUnitPrice");
									bI_nBidStatus = whole_obj
											.optString("bI_nBidStatus");
									String bI_cUnit = whole_obj
											.optString("bI_cUnit");
									String productName = whole_obj
											.getString("productName");
									// A non-numeric or empty price or quantity throws
									// NumberFormatException here. Only that item is skipped, with
									// a toast, and the loop continues.
									try {
										//总价
										double float_unitPrice = Double.valueOf(
												bI_fBidUnitPrice).doubleValue();
										double float_bidQuantity = Double
												.valueOf(bI_nBidQuantity)
												.doubleValue();
										// The pattern groups thousands and keeps at most three
										// decimals: 1234.5 × 10 gives "12,345", and 2.5 × 1.25
										// gives "3.125".
										DecimalFormat df = new DecimalFormat(
												"###,###.###");
										String bI_zOng = df
												.format(float_unitPrice
														* float_bidQuantity);

										BidInfo info = new BidInfo();
										info.setbI_NID(bI_NID);
										info.setInvitebidCompanyName("招标买家:"+invitebidCompanyName);
										info.setProductName(productName);
										info.setbI_cUnit(bI_cUnit);
										info.setbI_fBidUnitPrice("报价:"+bI_fBidUnitPrice+"元/吨");
										info.setbI_nBidQuantity("应标:"+bI_nBidQuantity+"吨");

										info.setbI_zOng("总额:"+bI_zOng+"元");
										info.setBI_status(bI_nBidStatus);

										// Codes 10 through 60 get labels, and any other code
										// leaves the status label unset.
										if (bI_nBidStatus.equals("20")) {
											info.setbI_nBidStatus("过时");
										} else if (bI_nBidStatus.equals("30")) {
											info.setbI_nBidStatus("已取消");
										} else if (bI_nBidStatus.equals("40")) {
											info.setbI_nBidStatus("待确认");
										} else if (bI_nBidStatus.equals("50")) {
											info.setbI_nBidStatus("已下单");
										} else if (bI_nBidStatus.equals("60")) {
											info.setbI_nBidStatus("已成交");
										} else if (bI_nBidStatus.equals("10")) {
											info.setbI_nBidStatus("已拒绝");
										}
										
										chiId_list.add(info);
									} catch (NumberFormatException e) {

										Toast.makeText(BidActivity.this, "错误",
												Toast.LENGTH_SHORT).show();
									}
								}
								list.clear();
								list.addAll(chiId_list);
								// Notifying after the in-place update makes the ListView redraw
								// from the new contents.
								bid_MyAdpater.notifyDataSetInvalidated();
							}else{
								list.clear();
								bid_MyAdpater.notifyDataSetInvalidated();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Failures are only logged, and the list keeps its previous rows.
						Log.i("2222222222", "失败" + volleyError);
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Sending Integer.MAX_VALUE as the page size with page 1 asks for every matching
				// bid in one response.
				String pageSize = "2147483647";
				String pageIndex = "1";
				map.put("pageSize", pageSize);
				map.put("pageIndex", pageIndex);
				map.put("bidStatus", status);
				return map;
			}

			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext()
						.getSharedPreferences("cookie", Context.MODE_PRIVATE);

				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);

				// Both stored values are joined with "; " into a single Cookie header.
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		// The timeout is 50,000 ms with one retry. Because the backoff multiplier is 1.0, the
		// retry waits up to 100,000 ms.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// This stops the queue created in onCreate before the activity is destroyed.
		queue.stop();
		super.onDestroy();
	}
}
