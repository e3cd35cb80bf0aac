/*
 * Shows one received bid and lets the user place an order for it, refuse it or delete it. onCreate
 * reads "bidId", "bidStaus" and "storeId" from the launching intent, binds the views, and chooses
 * which buttons show from that status. It then requests the bid detail, whose response fills every
 * text view and overwrites storeId and bI_NID; the product-info link and the order success screen
 * read those two fields later. Each action button sends its own GET with the same bidId. All four
 * requests carry the stored session cookies and use a 50000 ms initial timeout.
 */
package tender;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import invite.ActivityInviteIndexData;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收标详情
 * 
 */
public class GetbidDetilsActivity extends Activity {

	private RequestQueue queue;
	private String bidId;
	/**
	 * Status passed in by the caller; it only decides which views are visible in initView, while
	 * the status text shown comes from the detail response.
	 */
	private String bidStaus;
	/**
	 * Starts as the intent extra and is replaced by the detail response's "storeID" once that
	 * response arrives.
	 */
	private String storeId;
	private String orderId;
	private ImageButton back_btn;
	/**
	 * Invitation id taken from the detail response; it stays null until that response sets it.
	 */
	private String bI_NID;
	private Button order_btn;
	private Button refuse_btn;
	private Button delete_btn;
	private TextView dingdanbianhao_tv;
	private TextView baojia_tv;
	private TextView yingbiao_tv;
	private TextView totalprice_tv;
	private TextView maijia_tv;
	private TextView zhuangtai_tv;
	private TextView yingbiaobianhao_tv;
	private TextView tijiaotime_tv;
	private TextView xiadantime_tv;
	private TextView dealtime_tv;
	private TextView chanpinxinxi_btn;
	private TextView shengchengdiangdan_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getbiddetils_activity);
		ExitAppliation.getInstance().addActivity(this);
		// Each activity instance creates its own queue, which is stopped in onDestroy.
		queue = Volley.newRequestQueue(this.getApplicationContext());
		Intent intent = getIntent();
		// This id is used for the detail request and for all three button actions.
		bidId = intent.getStringExtra("bidId");
		bidStaus = intent.getStringExtra("bidStaus");
		storeId = intent.getStringExtra("storeId");
		initView();//初始化控件
		// The url ends with "/" because getbidDetail appends the id directly.
		getbidDetail("https://t.market.example/api/MyInviteBid/BidDetail/", bidId);

	}

	// 初始化控件
	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.getbiddetils_backbtn); // 返回按钮
		shengchengdiangdan_tv = (TextView) findViewById(R.id.getbiddetils_shengcheng);
		dingdanbianhao_tv = (TextView) findViewById(R.id.getbiddetils_bianhao);
		chanpinxinxi_btn = (TextView) findViewById(R.id.getbiddetils_productmessage);
		baojia_tv = (TextView) findViewById(R.id.getbiddetils_price);
		yingbiao_tv = (TextView) findViewById(R.id.getbiddetils_bidunit);
		totalprice_tv = (TextView) findViewById(R.id.getbiddetils_totalprice);
		maijia_tv = (TextView) findViewById(R.id.getbiddetils_storeName);
		zhuangtai_tv = (TextView) findViewById(R.id.getbiddetils_dingdanstatus);
		yingbiaobianhao_tv = (TextView) findViewById(R.id.getbiddetils_orderId);
		tijiaotime_tv = (TextView) findViewById(R.id.getbiddetils_createdTime);
		xiadantime_tv = (TextView) findViewById(R.id.getbiddetils_xiadanTime);
		dealtime_tv = (TextView) findViewById(R.id.getbiddetils_dealTime);
		order_btn = (Button) findViewById(R.id.getbiddetils_btn1);
		refuse_btn = (Button) findViewById(R.id.getbiddetils_btn2);
		delete_btn = (Button) findViewById(R.id.getbiddetils_btn3);

		
		order_btn.setOnClickListener(clickListener);
		refuse_btn.setOnClickListener(clickListener);
		delete_btn.setOnClickListener(clickListener);
		
		//根据订单状态显示相应的按钮，若按钮不显示，显示占位
		if (bidStaus.equals("40")) {
			dingdanbianhao_tv.setVisibility(View.GONE); // 8不显示不占用
			shengchengdiangdan_tv.setVisibility(View.GONE);
			delete_btn.setVisibility(View.INVISIBLE);
		} else if (bidStaus.equals("50") || bidStaus.equals("60")) {
			order_btn.setVisibility(View.INVISIBLE);
			refuse_btn.setVisibility(View.INVISIBLE);
			delete_btn.setVisibility(View.INVISIBLE);
		} else if (bidStaus.equals("10") || bidStaus.equals("30")) { //10为已拒绝
			// For "10" and "30", only the delete button remains usable.
			dingdanbianhao_tv.setVisibility(View.GONE);
			shengchengdiangdan_tv.setVisibility(View.GONE);
			order_btn.setVisibility(View.INVISIBLE);
			refuse_btn.setVisibility(View.INVISIBLE);
		} 

		
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chanpinxinxi_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {  //跳转产品信息页
				Intent intent = new Intent(GetbidDetilsActivity.this,
						ActivityInviteIndexData.class);
				// This passes bI_NID from the detail response, not the bidId extra, so the product
				// page receives the invitation id.
				intent.putExtra("bidId", bI_NID);
				intent.putExtra("storeId", storeId);
				Log.i("yingbiao chuan ID", bidId);
				Log.i("yingbiao chuan ID", storeId);
				startActivity(intent);
			}
		});
	}

	/**
	 * 收标详情接口
	 * @param url 地址
	 * @param id 收标ID
	 */
	public void getbidDetail(final String url, final String id) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url + id, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("dddd11111dd", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject entiJsonObject = jsonObject
									.getJSONObject("entity");
							// Overwrites the intent's storeId, so later screens receive the
							// server's value.
							storeId = entiJsonObject.optString("storeID");
							JSONObject bidObject = entiJsonObject.getJSONObject("bid");
							// Kept for the product-info link; the same value is also shown as the
							// bid number below.
							bI_NID = bidObject.optString("bI_NINVITID");
							dingdanbianhao_tv.setText("订单编号:" + bidObject.optString("bI_nOrderID") + "");
							baojia_tv.setText("报价:" + bidObject.optString("bI_fBidUnitPrice") + "元/" + bidObject.optString("bI_cUnit"));
							yingbiao_tv.setText("应标:" + bidObject.optString("bI_nBidQuantity") + "吨");

							// Both strings go through Double.valueOf, so an empty or non-numeric
							// field throws NumberFormatException. The catch below handles it, and
							// the remaining fields are left unset.
							Double price = Double.valueOf(bidObject.optString("bI_fBidUnitPrice"));
							Double quantity = Double.valueOf(bidObject.optString("bI_nBidQuantity"));
							// For example, price "1200.5" and quantity "3" give 3601.5, shown as
							// "3,601.5"; the pattern groups thousands and keeps at most three
							// decimals, with no trailing zeros.
							DecimalFormat df = new DecimalFormat("###,###.###");
							totalprice_tv.setText("总额:"
											+ df.format((price * quantity))
											+ "元");
							maijia_tv.setText("应标卖家:" + bidObject.optString("bI_cCompanyName") + "");
							String bI_nBidStatus = bidObject.optString("bI_nBidStatus");
							Log.i("ssssssssssssssddddddddd", bI_nBidStatus);
							// Status "10" is always shown as refused, whatever the server's
							// bidStatus text says.
							if (bI_nBidStatus.equals("10")) {
								zhuangtai_tv.setText("应标状态:已拒绝");
							} else {
								zhuangtai_tv.setText("应标状态:"+ bidObject.optString("bidStatus") + "");
							}
							yingbiaobianhao_tv.setText("应标编号:" + bidObject.optString("bI_NINVITID") + "");
							tijiaotime_tv.setText("提交时间:" + bidObject.optString("bidDate") + "");
							xiadantime_tv.setText("下单时间:" + bidObject.optString("orderTime") + "");
							dealtime_tv.setText("成交时间:" + bidObject.optString("closeDealTime") + "");

						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// A network error, after the retries, leaves the screen unchanged.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			// Both cookies are read from the private "cookie" preferences each time Volley asks
			// for headers, and they are joined with "; " into one Cookie header.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// cookie验证合法性
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext()
						.getSharedPreferences("cookie", Activity.MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		// 50000 ms initial timeout with Volley's default retry count and backoff multiplier; the
		// other three requests use the same policy.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);

	}

	//按钮点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// All three actions send the bidId from the intent, not the invitation id from the
			// detail response.
			switch (v.getId()) {
			case R.id.getbiddetils_btn1: //下单
				checkOrder("https://t.market.example/api/MyInviteBid/PlaceOrder/",
						bidId);
				break;
			case R.id.getbiddetils_btn2: //拒绝
				refuseOrder("https://t.market.example/api/MyInviteBid/RefuseBid/",
						bidId);
				break;
			case R.id.getbiddetils_btn3: //删除
				deleteOrder("https://t.market.example/api/MyInviteBid/delFromBidList/",
						bidId);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下单接口
	 * @param url 地址
	 * @param id  收标ID
	 */
	public void checkOrder(final String url, final String id) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url + id, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.optString("code");

							// Only code "1" counts as success. The new order id is read from
							// entity.orderId and forwarded with storeId, which by then may hold
							// the detail response's value. This activity stays open behind the
							// success screen.
							if (code.equals("1")) {
								Toast.makeText(GetbidDetilsActivity.this,
										"成功下单", Toast.LENGTH_SHORT).show();
								JSONObject entityObject = jsonObject
										.optJSONObject("entity");
								orderId = entityObject.optString("orderId");
								Intent intent = new Intent(
										GetbidDetilsActivity.this,
										MyTenderOrderSuccessActivity.class);
								intent.putExtra("orderId", orderId);
								intent.putExtra("storeId", storeId);
								startActivity(intent);
							} else {
								Toast.makeText(GetbidDetilsActivity.this,
										"下单失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A body that is not JSON only prints a trace and shows no toast.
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
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext()
						.getSharedPreferences("cookie", Activity.MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	/**
	 * 拒绝接口
	 * @param url 地址
	 * @param id 收标ID
	 */
	public void refuseOrder(final String url, final String id) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url + id, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							// Success needs code "1" and entity equal to "true". Code "1" with any
							// other entity shows nothing, and any other code shows the busy toast.
							if (jsonObject.optString("code").equals("1")) {
								if (jsonObject.optString("entity").equals(
										"true")) {
									Toast.makeText(GetbidDetilsActivity.this,
											"拒绝成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											GetbidDetilsActivity.this,
											MyGetbidActivity.class);
									// Returns to the bid list, passing the list screen's static
									// iI_nID, and finishes this screen so that back does not lead
									// to the refused bid.
									intent.putExtra("iI_nID",
											MyGetbidActivity.iI_nID);
									startActivity(intent);
									finish();
								}
							} else {
								Toast.makeText(GetbidDetilsActivity.this,
										"系统繁忙", Toast.LENGTH_SHORT).show();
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
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext()
						.getSharedPreferences("cookie", Activity.MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	/**
	 * 删除接口
	 * @param url 地址
	 * @param id  收标ID
	 */
	public void deleteOrder(final String url, final String id) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url + id, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							// Same rules as refusal: code "1" with entity "true" returns to the
							// bid list and finishes this screen, and any other code shows the busy
							// toast.
							if (jsonObject.optString("code").equals("1")) {
								if (jsonObject.optString("entity").equals(
										"true")) {
									Toast.makeText(GetbidDetilsActivity.this,
											"删除成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											GetbidDetilsActivity.this,
											MyGetbidActivity.class);
									intent.putExtra("iI_nID",
											MyGetbidActivity.iI_nID);
									startActivity(intent);
									finish();
								}
							} else {
								Toast.makeText(GetbidDetilsActivity.this,
										"系统繁忙", Toast.LENGTH_SHORT).show();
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
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext()
						.getSharedPreferences("cookie", Activity.MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate before the activity is torn down, so its dispatcher
		// threads no longer process requests.
		queue.stop();
		super.onDestroy();
	}
}
