/*
 * Shows an order form for one product: onCreate takes productId, quantity and unit price from the
 * launching Intent, fills the quantity box, and calls getHttp to fetch the product details that
 * fill the list of name, price and specification rows. A TextWatcher recomputes the total as
 * quantity times unit price on each edit and leaves it empty when the input is blank or starts
 * with a dot. The submit button calls postOeder only while that total is non-empty. That request
 * carries stored cookies, and a success code opens SucceedMakerOrder_Activity with the returned
 * order id. The Volley queue lives with the activity and is stopped in onDestroy.
 */
package com.solvazo.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.OrderAdpater;
import com.solvazo.Info.OrderInfo;
import com.solvazo.activity.SucceedMakerOrder_Activity;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新订单
 */
public class ActivityOrder extends Activity {
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	private ImageButton esc;// 关闭键
	private EditText order_edittext;
	TextView order_zongji;// 总金额
	TextView order_text;// 你所选商品
	Button order;// 提交订单

	private ListView order_listView;
	private OrderAdpater orderAdpater;

	private RequestQueue queue;

	/**
	 * Arrives as a string from the Intent and is parsed with Double.valueOf only when a total is
	 * computed.
	 */
	private String num;// 下单数量
	private String code;
	/**
	 * Kept as a string and reused by textWatcher on every edit to multiply against the typed
	 * quantity.
	 */
	private String price;// 下单单价
	/**
	 * Backing list for the adapter; each detail response replaces its whole contents.
	 */
	private List<OrderInfo> list = new ArrayList<OrderInfo>();
	String productId;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		// 添加activity作为管理
		ExitAppliation.getInstance().addActivity(this);

		queue = Volley.newRequestQueue(getApplicationContext());

		// 取出 productId
		Intent intent = getIntent();
		// Used both in the detail URL and as the productId order parameter.
		productId = intent.getStringExtra("productId");
		// 取出 下单数量
		num = intent.getStringExtra("num");
		// 获取单价
		price = intent.getStringExtra("price");

		// 初始化界面
		itintView();
		// 设置下单数量
		order_edittext.setText(num);
		// 设置下单总金额（数量为空时 textWatcher 已把总计置空）
		if (!order_zongji.getText().toString().equals("")) {
			// setText above already fired textWatcher, which blanks the total for an empty or
			// dot-leading quantity, so this arithmetic runs only when a total was produced. For
			// example, num "2.5" and price "1000" give 2500, shown as "2,500" with 元 appended.
			Double Damount = Double.valueOf(num);
			Double dprice = Double.valueOf(price);
			// The pattern groups thousands with commas and keeps at most three decimals, so
			// 1234.5678 becomes "1,234.568".
			DecimalFormat format = new DecimalFormat("###,###.###");
			String totalPrice = format.format(Damount * dprice);
			if (totalPrice.equals("0")) {
				order_zongji.setText("面议");
			} else {
				order_zongji.setText(totalPrice + "元");
			}
		}

		// 网络请求
		getHttp();

	}

	/* 初始化 */
	public void itintView() {
		order_text = (TextView) findViewById(R.id.order_text);// 你所选商品
		order_listView = (ListView) findViewById(R.id.order_listView);
		order_edittext = (EditText) findViewById(R.id.order_edittext);// 数量
		order_zongji = (TextView) findViewById(R.id.order_zongji);// 总计：
		order = (Button) findViewById(R.id.order);// 提交订单
		esc = (ImageButton) findViewById(R.id.esc);// 导航键
		// Registered here, before onCreate calls setText(num), so that first setText already runs
		// the watcher.
		order_edittext.addTextChangedListener(textWatcher);// 监听输入框输入的数量

		//点击返回键
		esc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 提交订单
		order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty total means the watcher rejected the quantity as blank or dot-leading,
				// so no request is sent.
				if (order_zongji.getText().toString().equals("")) {
					Toast.makeText(ActivityOrder.this, "请输入正确的采购量", Toast.LENGTH_SHORT).show();
				} else {
					// 需要网络请求
					String url = "https://shop.example/api/order/place";
					postOeder(url);
				}
			}
		});

	}

	/**
	 * 点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 编辑框输入的数量
	 */
	TextWatcher textWatcher = new TextWatcher() {
		String totalPrice;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// The empty test comes first so substring(0, 1) never runs on an empty string; a
			// leading dot such as ".5" is treated as incomplete input.
			if (order_edittext.getText().toString().equals("")
					|| order_edittext.getText().toString().substring(0, 1).equals(".")) {
				order_zongji.setText("");
			} else {
				Double Damount = Double.valueOf(order_edittext.getText().toString());
				Double dprice = Double.valueOf(price);
				DecimalFormat format = new DecimalFormat("###,###.###");

				totalPrice = format.format(Damount * dprice);

				// A total that formats to "0", for example with price "0", shows the
				// negotiable-price label instead of an amount.
				order_zongji.setText(totalPrice.equals("0") ? "面议" : totalPrice + "元");

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 网络请求
	 */
	public void getHttp() {

		// 封装json并提交
		JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
				"https://shop.example/api/store/product/detail/" + productId, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {

						// jsobject里面的数据
						String unitPrice;// 价格
						String produce;// 规格
						String productName;// 产品名称
						Log.i("guodddddd", jsonObject.toString());
						// 定义一个数组
						List<OrderInfo> shuzu = new ArrayList<OrderInfo>();

						// 品名
						OrderInfo or = new OrderInfo();
						unitPrice = jsonObject.optString("price");
						productName = jsonObject.optString("productName");
						or.setName("品名");
						or.setNamekey(productName);

						// 单价
						OrderInfo or1 = new OrderInfo();
						or1.setName("单价");

						// A price of "0" shows the negotiable label; any other price is shown per
						// ton.
						if (unitPrice.equals("0")) {
							or1.setNamekey("面议");
						} else {
							or1.setNamekey(unitPrice + "元/吨");
						}

						shuzu.add(or);
						shuzu.add(or1);

						// 把jason里面的字符型解析一下
						produce = jsonObject.optString("standards");
						// standards holds a JSON array encoded as a string, so it is parsed
						// separately. If it is not an array or is empty, a JSONException is thrown
						// and caught here, and only the name and price rows are shown.
						try {
							JSONArray array = new JSONArray(produce);
							// 采集量
							JSONObject object = array.getJSONObject(0);
							Log.i("guodddddd", "guodddddd" + object);
							String ob = object.getString("classname");
							Log.i("guodddddd", ob);

							JSONArray array2 = object.getJSONArray("standarditems");
							Log.i("array2", array2.toString());

							JSONArray array1 = new JSONArray(produce);
							// Rows come from the last array entry: with one entry this is the same
							// object as above, and with three it is index 2. Each of its
							// standarditems adds one row of standardname and standardval.
							JSONObject object1 = array1.optJSONObject(array1.length() - 1);

							Log.i("guodddddd11", "guodddddd" + object);
							String ob1 = object1.getString("classname");

							Log.i("guodddddd11", ob1);

							JSONArray array4 = object1.getJSONArray("standarditems");

							for (int i = 0; i < array4.length(); i++) {
								JSONObject object3 = array4.getJSONObject(i);

								String standardval = object3.optString("standardval");
								String standardname = object3.optString("standardname");

								Log.i("guodddddd11", standardval);
								Log.i("guodddddd11", standardname);
								OrderInfo ordern1 = new OrderInfo();
								ordern1.setName(standardname);
								ordern1.setNamekey(standardval);
								shuzu.add(ordern1);

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
						// Runs even after a parse failure, so the list always gets at least the
						// two fixed rows; a new adapter is set on each response.
						list.clear();
						list.addAll(shuzu);
						orderAdpater = new OrderAdpater(ActivityOrder.this, list);
						order_listView.setAdapter(orderAdpater);
						MyTool.setListViewHeightBasedOnChildren(order_listView);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Same policy as the order request: 50000 ms, one retry, and the retry may wait up to
		// 100000 ms.
		objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(objectRequest);

	}

	/**
	 * 提交订单
	 */
	public void postOeder(String Url) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {

				Log.i("dingdan", s);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(s);

					// optString returns an empty string when "code" is missing, so such a response
					// counts as a failure instead of throwing.
					String code = jsonObject.optString("code");// code是否为1

					String message = jsonObject.optString("message");

					if (code.equals("1")) {
						// 订单
						String json = jsonObject.optString("entity");
						// "entity" is read as a string and parsed again to get orderId, which is
						// passed on under the extra name "productId".
						String orderId = new JSONObject(json).optString("orderId");
						Intent intent = new Intent(ActivityOrder.this, SucceedMakerOrder_Activity.class);
						intent.putExtra("message", message);
						// 订单号
						intent.putExtra("productId", orderId);
						Log.i("dingdanID", "dingdanID" + orderId);
						// This activity is not finished, so Back from the success screen returns
						// to the order form.
						startActivity(intent);
					} else {
						Toast.makeText(getBaseContext(), "下订单失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(ActivityOrder.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Both values are read on every request and joined as "a; b" into one Cookie
				// header from the "cookie" preferences under cookie1 and cookie2.
				SharedPreferences stats = getApplicationContext().getSharedPreferences("cookie",
						Context.MODE_PRIVATE);
				String cookie1 = stats.getString("cookie1", null);
				String cookie2 = stats.getString("cookie2", null);

				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams while building the request body, so the quantity sent is
				// the box's text at that moment, exactly as typed.
				String TotalQuantity = order_edittext.getText().toString();
				// Always "0" for orders placed from this screen.
				String OrderProductFrom = "" + 0;

				// 提交参数
				Map<String, String> map = new HashMap<String, String>();
				map.put("productId", productId);
				Log.i("dingdan", "下订单的产品ID" + productId);

				map.put("TotalQuantity", TotalQuantity);
				Log.i("dingdan", "下订单的数量" + TotalQuantity);
				
				map.put("OrderProductFrom", OrderProductFrom);// 0超市 独立
				Log.i("dingdan", "下订单   超市"+OrderProductFrom);																
				return map;
			}

		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate so its dispatcher threads end with the activity.
		queue.stop();
		super.onDestroy();
	}
}
