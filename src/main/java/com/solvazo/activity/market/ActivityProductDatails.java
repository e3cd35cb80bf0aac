/*
 * Shows one market product's detail screen: the product id and name arrive as intent extras, one
 * GET request fills in the price and up to two groups of specification rows, and the follow
 * checkbox is synced and toggled through three cookie-carrying POST requests. All network calls go
 * through a Volley queue owned by this activity and stopped in onDestroy. Specification rows are
 * not added to the lists inside the response callback; each row is posted as a Message to one of
 * two Handlers, which append it, rebind a new adapter and resize the ListView. The order button
 * leads to login, company verification or the order screen, depending on two static flags in
 * UrlTool.
 */
package com.solvazo.activity.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.ProductClassnameAdpater;
import com.solvazo.Adpater.ProductDatalisAdpater;
import com.solvazo.Market.Info.DealisInfo;
import com.solvazo.Market.Info.ProductClassnameInfo;
import com.solvazo.Market.Info.ProductDatalisinfo;
import com.solvazo.activity.my.Authentication;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc： 产品详情 ；
 */
public class ActivityProductDatails extends Activity {
	private ImageButton main_market_esc1;
	private RequestQueue queue;
	/**
	 * Backing rows for product_detalis_listView; only handler appends to it, and every append
	 * rebuilds that list's adapter over all rows so far.
	 */
	private List<ProductDatalisinfo> productDatalis_list;
	/**
	 * Backing rows for product_classname_listview; only handler2 appends to it.
	 */
	private List<ProductClassnameInfo> productClassname_list;
	/**
	 * Holds the last row that handler received; each message overwrites it.
	 */
	private ProductDatalisinfo productDatalis_info;
	private ProductClassnameInfo productClassname_Info;
	private TextView detalis_productName, detalis_price, product_classname, market_lianxixiaomi, market_phonecall,
			detalis_place;
	private CheckBox detalis_follow;
	private EditText detalis_purchase;// 购买量
	private ListView product_detalis_listView, product_classname_listview;
	/**
	 * Read from the "productId" extra in onCreate; used in the detail URL path, in every follow
	 * request body and as an extra for the order screen.
	 */
	private String productId;
	private TextView product_detalis;// 产品标准名称

	private ProductDatalisAdpater productDatalis_Adpater;
	private ProductClassnameAdpater productClassname_Adpater;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private String productName;
	/**
	 * Stays null until getHttp's response arrives; the order click forwards whatever value it
	 * holds at that moment.
	 */
	private String price;// 产品单价
	private LinearLayout chanpingxiangqing_layout, zhiliaoxiangqing_layout;
	private String ObjectId;// 产品ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_details);
		ExitAppliation.getInstance().addActivity(this);
		// A queue per activity instance, so onDestroy can stop it without touching any other
		// screen's requests.
		queue = Volley.newRequestQueue(getApplicationContext());
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");// 产品id
		productName = intent.getStringExtra("productName");
		// itinView must run first, because checkFollow uses detalis_follow right away and the
		// request callbacks write into the views and lists created there.
		itinView();
		getHttp();
		checkFollow();
	}

	public void itinView() {
		detalis_productName = (TextView) findViewById(R.id.detalis_productName);
		detalis_price = (TextView) findViewById(R.id.detalis_price);
		product_detalis = (TextView) findViewById(R.id.product_detalis);
		product_classname = (TextView) findViewById(R.id.product_classname);
		market_lianxixiaomi = (TextView) findViewById(R.id.market_lianxixiaomi);
		market_phonecall = (TextView) findViewById(R.id.market_phonecall);
		detalis_follow = (CheckBox) findViewById(R.id.detalis_follow);
		product_detalis_listView = (ListView) findViewById(R.id.product_detalis_listView);
		detalis_place = (TextView) findViewById(R.id.detalis_place);
		main_market_esc1 = (ImageButton) findViewById(R.id.main_market_esc1);
		detalis_purchase = (EditText) findViewById(R.id.detalis_purchase);
		chanpingxiangqing_layout = (LinearLayout) findViewById(R.id.chanpingxiangqing_layout);
		zhiliaoxiangqing_layout = (LinearLayout) findViewById(R.id.zhiliaoxiangqing_layout);
		// 加载产品名称
		detalis_productName.setText(productName);
		// 拨打电话
		market_phonecall.setOnClickListener(onphoneClickListener);

		main_market_esc1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		product_classname_listview = (ListView) findViewById(R.id.product_classname_listview);// 指定产品

		// Branches are checked in order: not logged in goes to login, logged in but unverified
		// gets a dialog, and only when both flags hold does the order screen open.
		detalis_place.setOnClickListener(new View.OnClickListener() {// 进入下订单界面

			@Override
			public void onClick(View v) {

				if (!UrlTool.LOGIN) {// 未登陆

					Intent intent = new Intent(ActivityProductDatails.this, LoginActivity.class);
					startActivity(intent);
				} else if (!UrlTool.ISVERIFIED) {// 未认证
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProductDatails.this);
					builder.setTitle("您还未通过公司认证，立即认证！");

					// The negative button does nothing beyond the dialog's default dismiss.
					builder.setNegativeButton("稍候再去", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(ActivityProductDatails.this, Authentication.class);
							startActivity(intent);
						}
					});
					builder.create();
					builder.show();
				} else if (UrlTool.LOGIN || UrlTool.ISVERIFIED) {

					// Passed as raw text, so the order screen gets an empty string when nothing
					// was typed.
					String num = detalis_purchase.getText().toString();

					Intent intent = new Intent();
					intent.setClass(ActivityProductDatails.this, ActivityOrder.class);
					intent.putExtra("productId", productId);// 传入产品ID、
					intent.putExtra("num", num);// 数量
					intent.putExtra("price", price);// 单价
					Log.i("productId", productId);
					startActivity(intent);

				}
			}
		});

		market_lianxixiaomi.setOnClickListener(new View.OnClickListener() {// 进入联系小秘

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(ActivityProductDatails.this,
								com.solvazo.activity.Lianxixiaomi.class);
						startActivity(intent);
					}
				});

		// These first adapters are never set on a ListView; the handlers build and attach fresh
		// ones when the first row arrives, so both lists stay empty until then.
		productDatalis_list = new ArrayList<ProductDatalisinfo>();
		productDatalis_Adpater = new ProductDatalisAdpater(ActivityProductDatails.this, productDatalis_list);

		productClassname_list = new ArrayList<ProductClassnameInfo>();
		productClassname_Adpater = new ProductClassnameAdpater(ActivityProductDatails.this, productClassname_list);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// finish() is called, then the event still goes on to the superclass handler.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * desc: 检测关注
	 */
	private void checkFollow() {
		// For guests the box is unchecked before the listener below is attached, so that
		// setChecked sends no request.
		if (UrlTool.LOGIN) {
			followGet("https://t.shop.example/api/follow/get");
		} else {
			detalis_follow.setChecked(false);
		}

		// The listener is attached during onCreate, before any Volley response can be delivered on
		// the main thread, so the setChecked calls in followGet's response also fire this listener
		// whenever they change the state.
		detalis_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 执行关注命令，返回结果

				if (!UrlTool.LOGIN) {// 未登陆
					// Guests get the box reverted and are sent to login; no follow request is made
					// for them.
					detalis_follow.setChecked(false);
					Intent intent = new Intent(ActivityProductDatails.this, LoginActivity.class);
					startActivity(intent);
				} else if (isChecked) {

					// Checked sends the follow request, unchecked sends the unfollow request; both
					// use the same body and cookies.
					postFollow("https://t.shop.example/api/follow/set");
				} else {
					// 执行取消关注的命令，返回结果
					cancelFollowGet("https://t.shop.example/api/follow/unset");
				}
			}
		});

	}

	/**
	 * desc: 获取关注
	 */
	public void followGet(String url) {
		// Despite the name this is a POST. The reply must be JSON with an "entity" string: "true"
		// checks the box, any other value unchecks it; a missing key or invalid JSON throws
		// JSONException, which is only printed, and the box is left as it was.
		StringRequest request = new StringRequest(Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				Log.i("guodong1111111111", "用户是否呗关注 ----- chenggon " + arg0);

				try {
					JSONObject jsonObject = new JSONObject(arg0);
					String ret = jsonObject.getString("entity");
					if (ret.equals("true")) {
						detalis_follow.setChecked(true);
					} else {
						detalis_follow.setChecked(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("guodong1111111111", "用户是否呗关注 ----- shibai !!!!!!" + arg0);

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sent as the form body; the same three keys go into all three follow requests,
				// and only ObjectId varies, taken from productId.
				String ObjectId = productId;
				String TenantType = "0";
				String MarketType = "102";
				Map<String, String> map = new HashMap<String, String>();
				map.put("ObjectId", ObjectId);
				map.put("TenantType", TenantType);
				map.put("MarketType", MarketType);
				return map;
			}

			/**
			 * 向HTTP请求头添加cookies参数
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Rebuilt on every call, reading two values from the "cookie" preferences file and
				// joining them with "; " as one Cookie header, so the most recently stored values
				// are sent.
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cookie",
						Context.MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}

		};

		// Timeout 50000 ms with one retry; with backoff multiplier 1.0 the retry's timeout grows
		// to 50000 + 50000 × 1.0 = 100000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
		queue.add(request);

	}

	public void getHttp() {
		// GET with the product id appended to the path and no request body; Volley delivers the
		// parsed JSONObject to onResponse on the main thread.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET,
				"https://t.shop.example/api/store/product/detail/" + productId, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.i("guoddddddssssssss", response.toString());
						// productSpec and productUnit are only logged, never shown.
						String productSpec = response.optString("productSpec");
						Log.v("this", "productSpec" + productSpec);// 产品规格

						String productUnit = response.optString("productUnit");
						Log.i("drtalis", "productUnit" + productUnit);// 产品单位
						// optString gives an empty string when "price" is absent, so price is
						// never null once a response has been handled.
						price = response.optString("price");
						Log.i("drtalis", "price" + price);
						DealisInfo dealisInfo = new DealisInfo();
						// An exact string match: "0" shows the negotiable label, while "0.00" or
						// "" take the else branch; for example "1200" becomes "1200元/吨".
						if (price.equals("0")) {

							detalis_price.setText("面议");
						} else {
							detalis_price.setText(price + "元/吨");
						}
						try {

							// Throws JSONException when "standards" is missing or not an array;
							// the catch below then skips all rows, but the price set above stays.
							JSONArray array = response.getJSONArray("standards");
							// With no groups both layouts are left as the layout file defines them
							// and no rows are posted.
							if (array.length() == 0) {// 当“規格标准”没有标准时隐藏“品相详情”布局
								return;
							}
							// With one group only chanpingxiangqing_layout is shown and its rows
							// go to product_detalis_listView; the loop runs exactly once.
							if (array.length() == 1) {// 只存在一种规格标准
								chanpingxiangqing_layout.setVisibility(View.VISIBLE);
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject = array.getJSONObject(i);
									String classname = jsonObject.optString("classname");
									product_detalis.setText(classname);// 第一个标准名称
									JSONArray standarditems = jsonObject.getJSONArray("standarditems");
									// Each item is posted as its own message, so a group of N
									// items causes N adapter rebuilds and N height passes.
									for (int j = 0; j < standarditems.length(); j++) {
										JSONObject jsonObject2 = standarditems.getJSONObject(j);
										String standardval = jsonObject2.optString("standardval");
										String standardname = jsonObject2.optString("standardname");
										ProductDatalisinfo productDatalis_info = new ProductDatalisinfo();
										productDatalis_info.setStandardname(standardname);
										productDatalis_info.setStandardval(standardval);
										Message message = new Message();
										Bundle bundle = new Bundle();
										bundle.putSerializable("productDatalis_info", productDatalis_info);
										message.setData(bundle);
										handler.sendMessage(message);
									}

								}

							} else if (array.length() == 2) {// 存在两种规格标准
								zhiliaoxiangqing_layout.setVisibility(View.VISIBLE);
								chanpingxiangqing_layout.setVisibility(View.VISIBLE);

								// The first group feeds product_detalis and
								// product_detalis_listView through handler.
								JSONObject jsonObject = array.optJSONObject(0);
								Log.i("guodddddd", "guodddddd" + jsonObject);
								String classname = jsonObject.getString("classname");
								product_detalis.setText(classname);// 第一个标准名称
								JSONArray standarditems = jsonObject.getJSONArray("standarditems");

								if (standarditems.length() == 0) {// 当“規格标准”没有标准时隐藏“品相详情”布局
									chanpingxiangqing_layout.setVisibility(View.GONE);

								} else {
									for (int i = 0; i < standarditems.length(); i++) {
										JSONObject jsonObject2 = standarditems.getJSONObject(i);
										String standardval = jsonObject2.optString("standardval");
										String standardname = jsonObject2.optString("standardname");
										ProductDatalisinfo productDatalis_info = new ProductDatalisinfo();
										productDatalis_info.setStandardname(standardname);
										productDatalis_info.setStandardval(standardval);
										Message message = new Message();
										Bundle bundle = new Bundle();
										bundle.putSerializable("productDatalis_info", productDatalis_info);
										message.setData(bundle);
										handler.sendMessage(message);
									}

								}

								// The second group feeds product_classname and
								// product_classname_listview through handler2.
								JSONObject jsonObject2 = array.optJSONObject(1);
								Log.i("guodddddd11", "guodddddd" + jsonObject);
								String classname2 = jsonObject2.getString("classname");
								product_classname.setText(classname2);// 第2个标准名称
								Log.i("guodddddd11", classname2);
								JSONArray standarditems2 = jsonObject2.getJSONArray("standarditems");
								if (standarditems2.length() == 0) {// 当“規格标准”没有标准时隐藏“指定品相”布局
									zhiliaoxiangqing_layout.setVisibility(View.GONE);

								} else {
									for (int i = 0; i < standarditems2.length(); i++) {
										JSONObject jsonObject3 = standarditems2.getJSONObject(i);
										String standardval2 = jsonObject3.optString("standardval");
										String standardname2 = jsonObject3.optString("standardname");
										ProductClassnameInfo productClassname_Info = new ProductClassnameInfo();
										productClassname_Info.setStandardname(standardval2);
										productClassname_Info.setStandardval(standardname2);
										Message message2 = new Message();
										Bundle bundle2 = new Bundle();
										bundle2.putSerializable("productClassname_Info", productClassname_Info);
										message2.setData(bundle2);
										handler2.sendMessage(message2);
									}

								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

						Log.i("ccccc", "失败" + arg0);

					}
				});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
		queue.add(jsonObjectRequest);

	}

	/*
	 * desc: handler更新product_classname_listview
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			productClassname_Info = (ProductClassnameInfo) data.getSerializable("productClassname_Info");
			productClassname_list.add(productClassname_Info);
			// A new adapter over the whole list is built for every row instead of notifying the
			// existing one.
			productClassname_Adpater = new ProductClassnameAdpater(ActivityProductDatails.this, productClassname_list);
			product_classname_listview.setAdapter(productClassname_Adpater);
			// Called after each rebind so it sees the current row count of the list.
			MyTool.setListViewHeightBasedOnChildren(product_classname_listview);

		}
	};
	/*
	 * desc: handler更新ProductDatalis_listview
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			productDatalis_info = (ProductDatalisinfo) data.getSerializable("productDatalis_info");
			productDatalis_list.add(productDatalis_info);
			productDatalis_Adpater = new ProductDatalisAdpater(ActivityProductDatails.this, productDatalis_list);
			product_detalis_listView.setAdapter(productDatalis_Adpater);
			MyTool.setListViewHeightBasedOnChildren(product_detalis_listView);

		}
	};
	/**
	 * desc 拨打电话
	 */
	View.OnClickListener onphoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent iphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UrlTool.PHONECALL));
			startActivity(iphone);
		}
	};

	/**
	 * desc: 关注
	 */
	private void postFollow(String url) {
		// On an "entity" of "true" only the checkbox label changes; after any other value, invalid
		// JSON or a network error the box keeps the checked state the user gave it.
		StringRequest stringRequest = new StringRequest(Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				Log.i("this", "关注成功" + arg0);

				try {
					JSONObject jsonObject = new JSONObject(arg0);
					String optString = jsonObject.optString("entity");
					if (optString.equals("true")) {
						detalis_follow.setText("已关注");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("this", "关注失败" + arg0);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String ObjectId = productId;
				String TenantType = "0";
				String MarketType = "102";
				Map<String, String> map = new HashMap<String, String>();
				map.put("ObjectId", ObjectId);
				map.put("TenantType", TenantType);
				map.put("MarketType", MarketType);
				return map;
			}

			/**
			 * 向HTTP请求头添加cookies参数
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cookie",
						Context.MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
		queue.add(stringRequest);

	}

	/**
	 * desc: 取消关注
	 */
	public void cancelFollowGet(String url) {
		// Mirror of postFollow for unfollowing: a "true" entity resets the label, and failures
		// only log, leaving the box unchecked.
		StringRequest request = new StringRequest(Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(arg0);
					String ret = jsonObject.optString("entity");
					if (ret.equals("true")) {
						detalis_follow.setText("+  关注");

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("guodong1111111111", "用户是否呗关注 ----- shibai !!!!!!" + arg0);

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String ObjectId = productId;
				String TenantType = "0";
				String MarketType = "102";
				Map<String, String> map = new HashMap<String, String>();
				map.put("ObjectId", ObjectId);
				map.put("TenantType", TenantType);
				map.put("MarketType", MarketType);
				return map;
			}

			/**
			 * 向HTTP请求头添加cookies参数
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cookie",
						Context.MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}

		};

		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
		queue.add(request);

	}

	@Override
	protected void onDestroy() {
		// Stops this activity's queue before the superclass teardown, so it processes no further
		// queued requests once the activity is gone.
		queue.stop();
		super.onDestroy();
	}
}
