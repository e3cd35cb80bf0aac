/*
 * Shows one product and its store: the launching intent supplies productId and storeId, Volley GET
 * requests fetch the product and store details, and their JSON replies fill the views. The
 * product's "standards" array, when it has one or two groups, becomes rows in two list views, and
 * each row reaches its list through its own Handler message. Two check boxes track whether the
 * user follows the store and the product; onCreate asks for their current state when logged in,
 * and toggling them posts set or unset requests with cookies from the "cookie" preferences. The
 * order button uses the UrlTool.LOGIN and ISVERIFIED flags to open login, a verification prompt,
 * or the order screen. Every request goes through one queue, which onCreate creates and onDestroy
 * stops.
 */
package com.solvazo.activity.shop;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.solvazo.Shop.info.ShopInfo;
import com.solvazo.activity.Lianxixiaomi;
import com.solvazo.activity.my.Authentication;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.LoadingImgUtil;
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
 * 产品详情页面
 */
public class ActivityShopdatailc extends Activity {
	private CheckBox shopfllowbtn;
	private CheckBox shopproduct_follow;
	private ImageView imageView;
	private ProductDatalisAdpater productDatalis_Adpater;
	private ProductClassnameAdpater productClassname_Adpater;
	/**
	 * Holds the last row taken out of a handler message; each incoming message overwrites it.
	 */
	private ProductDatalisinfo productDatalis_info;
	private ProductClassnameInfo productClassname_Info;
	/**
	 * Backing lists for the two spec list views; rows are only ever appended, one per handler
	 * message, and nothing in this class clears them.
	 */
	private List<ProductDatalisinfo> productDatalis_list;
	private List<ProductClassnameInfo> productClassname_list;
	private ListView product_detalis_listView;
	private ListView product_classname_listview;
	TextView textView;
	private TextView shop_phonecall;// 打电话
	private TextView shop_order;// 下单
	private TextView shop_lianxixiaomi;// 联系小秘
	private RelativeLayout shop_chanpingmiaoshu_layout;// 产品描述
	private RelativeLayout product_classname_layout;// 产品标识
	private TextView calssName1;
	private TextView className2;
	private TextView product_detalis;
	private TextView product_classname;
	private EditText detalis_purchase;// 数量
	ImageButton backButton;
	private RelativeLayout layout;
	private RequestQueue queue;
	private TextView shop_detailc_name;// 店铺名称
	private TextView shop_detailc_add;// 店铺地址
	private TextView detalis_productName;// 产品名字
	private TextView detalis_productUnit;// 产品单位
	/**
	 * Read from the intent in onCreate; appended to the store detail path and sent as ObjectId by
	 * the store follow requests.
	 */
	private String storeId;// 店铺ID
	/**
	 * Read from the intent in onCreate; appended to the product detail path and sent as ObjectId
	 * by the product follow requests.
	 */
	private String productId; // 产品ID
	private String componyAddr;// 公司地址
	private String storeName;// 公司名字
	/**
	 * Raw price string from the product reply. It stays null until that reply arrives, so the
	 * order screen receives null if the user orders before then.
	 */
	private String price;// 单价

	/**
	 * 产品描述Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			productDatalis_info = (ProductDatalisinfo) bundle.getSerializable("productDatalis_info");
			productDatalis_list.add(productDatalis_info);
			productDatalis_Adpater = new ProductDatalisAdpater(ActivityShopdatailc.this, productDatalis_list);
			product_detalis_listView.setAdapter(productDatalis_Adpater);
			MyTool.setListViewHeightBasedOnChildren(product_detalis_listView);
		};
	};
	/**
	 * 产品标识handler
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			productClassname_Info = (ProductClassnameInfo) bundle.getSerializable("productClassname_Info");
			productClassname_list.add(productClassname_Info);
			productClassname_Adpater = new ProductClassnameAdpater(ActivityShopdatailc.this, productClassname_list);
			product_classname_listview.setAdapter(productClassname_Adpater);
			MyTool.setListViewHeightBasedOnChildren(product_classname_listview);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details_true);
		ExitAppliation.getInstance().addActivity(ActivityShopdatailc.this);
		queue = Volley.newRequestQueue(getApplicationContext());
		Intent intent = getIntent();
		// A missing extra gives null here; string concatenation then puts the text "null" at the
		// end of the request path.
		productId = intent.getStringExtra("productId");
		Log.i("tester1111111111", "Intent  传过来的ID" + productId);
		storeId = intent.getStringExtra("storeId");
		itinView();
		checkFollow();
		getHttp();
		getMaker();
	}

	/**
	 * 初始界面
	 */
	public void itinView() {
		imageView = (ImageView) findViewById(R.id.shopdetails_circleImageView1);
		shopfllowbtn = (CheckBox) findViewById(R.id.shop_xiangqingdatails_fllowbtn);
		shopproduct_follow = (CheckBox) findViewById(R.id.shop_xiangqingdatails_chanpingfllowbtn);
		detalis_productName = (TextView) findViewById(R.id.ProductDatalis_productName);
		detalis_productUnit = (TextView) findViewById(R.id.ProductDatalis_productprice);
		product_detalis = (TextView) findViewById(R.id.product_detalis);
		product_classname = (TextView) findViewById(R.id.product_classname);
		product_detalis_listView = (ListView) findViewById(R.id.product_detalis_listView);
		product_classname_listview = (ListView) findViewById(R.id.product_classname_listview);
		shop_detailc_name = (TextView) findViewById(R.id.shop_detailc_name);
		shop_detailc_add = (TextView) findViewById(R.id.shop_detailc_add);
		detalis_purchase = (EditText) findViewById(R.id.detalis_purchase);
		shop_lianxixiaomi = (TextView) findViewById(R.id.shop_lianxixiaomi);
		shop_phonecall = (TextView) findViewById(R.id.shop_phonecall);
		shop_chanpingmiaoshu_layout = (RelativeLayout) findViewById(R.id.shop_chanpingmiaoshu_layout);
		product_classname_layout = (RelativeLayout) findViewById(R.id.product_classname_layout);
		calssName1 = (TextView) findViewById(R.id.product_classname1);
		className2 = (TextView) findViewById(R.id.product_classname2);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("商铺");
		shop_phonecall.setOnClickListener(onphoneClickListener);
		// Opens the Lianxixiaomi activity with no extras.
		shop_lianxixiaomi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ActivityShopdatailc.this, Lianxixiaomi.class);
				startActivity(intent);
			}
		});

		shop_order = (TextView) findViewById(R.id.shop_order);
		shop_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Three-way routing on the global flags: not logged in opens login; logged in but
				// unverified shows a prompt; logged in and verified opens the order screen.
				if (UrlTool.LOGIN == false) {
					Intent intent = new Intent(ActivityShopdatailc.this, LoginActivity.class);
					startActivity(intent);
				} else if (UrlTool.LOGIN == true && UrlTool.ISVERIFIED == false) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityShopdatailc.this);
					builder.setTitle("您还未通过公司认证，立即认证！");
					// The negative button's listener does nothing, so that choice only dismisses
					// the dialog.
					builder.setNegativeButton("稍候再去", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
					builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(ActivityShopdatailc.this, Authentication.class);
							startActivity(intent);
						}
					});
					builder.create();
					// Builder.show() creates and displays its own dialog.
					builder.show();
				} 
				else if (UrlTool.LOGIN == true && UrlTool.ISVERIFIED == true) {
					// Quantity is passed as raw text without parsing, so an empty field sends an
					// empty string.
					String num = detalis_purchase.getText().toString();
					Intent intent = new Intent();
					intent.setClass(ActivityShopdatailc.this, Activity_shop_order.class);
					intent.putExtra("productId", productId);
					intent.putExtra("num", num);
					// Carries the price string as received, which may be "0" for a price shown as
					// negotiable, or null if the product reply has not arrived.
					intent.putExtra("orderprice", price);
					intent.putExtra("storeId", storeId);
					startActivity(intent);
				}
			}
		});

		productDatalis_list = new ArrayList<ProductDatalisinfo>();
		productDatalis_Adpater = new ProductDatalisAdpater(ActivityShopdatailc.this, productDatalis_list);
		productClassname_list = new ArrayList<ProductClassnameInfo>();
		productClassname_Adpater = new ProductClassnameAdpater(ActivityShopdatailc.this, productClassname_list);
	}

	/**
	 * 获取店铺信息
	 */
	public void getMaker() {
		JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://shop.example/api/store/detail/" + storeId,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("testershangpu17777771", "商铺详情页面*******************----------" + arg0.toString());
						// These locals shadow the fields of the same names, which this callback
						// leaves unchanged.
						String storeId = arg0.optString("storeId");
						String componyAddr = arg0.optString("componyAddr");
						String storeDescription = arg0.optString("storeDescription");
						String storeName = arg0.optString("storeName");
						String storeLogo = arg0.optString("storeLogo");
						ShopInfo shopInfo = new ShopInfo();
						shopInfo.setStoreId(storeId);
						shopInfo.setComponyAddr(componyAddr);
						shopInfo.setStoreDescription(storeDescription);
						// The reply holds a path, so the host is prefixed here; a missing
						// storeLogo leaves just the host as the image URL.
						shopInfo.setStoreLogo("https://shop.example" + storeLogo);
						shopInfo.setStoreName(storeName);
						shop_detailc_name.setText(shopInfo.getStoreName());
						shop_detailc_add.setText("所在地区：" + shopInfo.getComponyAddr());
						LoadingImgUtil.loadimgAnimateOption(shopInfo.getStoreLogo(), imageView);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On failure, only a log line is written, and the store views keep their
						// layout defaults.
						Log.i("testershangpu17777771", "商铺详情页面****************" + arg0.toString());
					}
				});
		// 50000 ms socket timeout, with Volley's default retry count and backoff multiplier; the
		// same policy is used by every request in this class.
		objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(objectRequest);
	}

	/**
	 * 获取产品的信息
	 */

	public void getHttp() {
		Log.i("testerrrrr", "全局商铺的ID" + productId);
		JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
				"https://shop.example/api/store/product/detail/" + productId, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("testerrrrr11122222222", "请求成功" + arg0.toString());
						String productName = arg0.optString("productName");
						String productUnit = arg0.optString("productUnit");
						price = arg0.optString("price");
						DealisInfo getDealsDetail = new DealisInfo();
						detalis_productName.setText(productName);
						// A price of exactly "0" shows the negotiable label. Otherwise the price
						// and unit are joined with no space, e.g. "12.5" and "kg" give "12.5kg".
						if (price.equals("0")) {
							detalis_productUnit.setText("面议");
						} else {
							detalis_productUnit.setText(price + productUnit);
						}
						// Read as a string, then parsed. When the key is missing, the empty string
						// makes new JSONArray throw, the catch below handles it, and no spec rows
						// appear.
						String standards = arg0.optString("standards");
						try {
							JSONArray array = new JSONArray(standards);
							// Only lengths 1 and 2 are handled: 0 shows nothing, and 3 or more
							// match neither branch, so neither spec layout becomes visible.
							if (array.length() != 0) {
								if (array.length() == 1) {
									shop_chanpingmiaoshu_layout.setVisibility(View.VISIBLE);
									// Runs once, since this branch requires exactly one group.
									for (int i = 0; i < array.length(); i++) {
										JSONObject optJSONObject = array.getJSONObject(i);
										String classname = optJSONObject.optString("classname");
										calssName1.setText(classname);
										// getJSONArray throws when "standarditems" is missing; the
										// catch then stops parsing, and rows already posted stay
										// in the list.
										JSONArray standarditems = optJSONObject.getJSONArray("standarditems");
										for (int j = 0; j < standarditems.length(); j++) {
											JSONObject customerObject2 = standarditems.getJSONObject(j);
											String standardval = customerObject2.optString("standardval");
											String standardname = customerObject2.optString("standardname");
											ProductDatalisinfo productDatalis_info = new ProductDatalisinfo();
											productDatalis_info.setStandardname(standardname);
											productDatalis_info.setStandardval(standardval);
											Message msg = new Message();
											Bundle bundle = new Bundle();
											bundle.putSerializable("productDatalis_info", productDatalis_info);
											msg.setData(bundle);
											// Rows go through the handler rather than straight
											// into the list; they are queued and applied after
											// this callback returns.
											handler.sendMessage(msg);
										}
									}
								} else if (array.length() == 2) {
									// With two groups, both layouts are shown: group 0 fills the
									// description list through handler, and group 1 fills the
									// second list through handler2.
									shop_chanpingmiaoshu_layout.setVisibility(View.VISIBLE);
									product_classname_layout.setVisibility(View.VISIBLE);
									// 第一层
									JSONObject optJSONObject = array.optJSONObject(0);
									// getString throws if "classname" is missing, so no rows from
									// either group are posted.
									String classname1 = optJSONObject.getString("classname");
									calssName1.setText(classname1); // 产品描述名字
									// 第二层
									JSONArray standarditems1 = optJSONObject.getJSONArray("standarditems");
									Log.i("array2", standarditems1.toString());
									for (int j = 0; j < standarditems1.length(); j++) {
										JSONObject jsonObject = standarditems1.getJSONObject(j);
										String standardval = jsonObject.optString("standardval");
										String standardname = jsonObject.optString("standardname");
										ProductDatalisinfo productDatalis_info = new ProductDatalisinfo();
										productDatalis_info.setStandardname(standardname);
										productDatalis_info.setStandardval(standardval);
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putSerializable("productDatalis_info", productDatalis_info);
										msg.setData(bundle);
										handler.sendMessage(msg);
									}
									// 产品标识名字
									if (array.length() >= 2) {
										JSONObject options = array.optJSONObject(1);
										Log.i("testerrrrr11", "testerrrrr" + optJSONObject);
										String classname2 = options.getString("classname");
										className2.setText(classname2);
										Log.i("testerrrrr11", classname2);
										JSONArray standarditems3 = options.getJSONArray("standarditems");
										for (int k = 0; k < standarditems3.length(); k++) {
											JSONObject jsonObject2 = standarditems3.getJSONObject(k);
											String standardval = jsonObject2.optString("standardval");
											String standardname = jsonObject2.optString("standardname");
											Log.i("testerrrrr11", standardval);
											Log.i("testerrrrr11", standardname);
											ProductClassnameInfo productClassname_Info = new ProductClassnameInfo();
											productClassname_Info.setStandardname(standardval);
											productClassname_Info.setStandardval(standardname);
											Message msg = new Message();
											Bundle bundle = new Bundle();
											bundle.putSerializable("productClassname_Info", productClassname_Info);
											msg.setData(bundle);
											// Second-group rows go to handler2, which feeds
											// product_classname_listview.
											handler2.sendMessage(msg);
										}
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
						Log.i("testerrrrr", "失败" + arg0);
					}
				});
		objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(objectRequest);
	}

	/**
	 * 关注
	 */
	private void checkFollow() {

		if (UrlTool.LOGIN == true) {
			String url = "https://shop.example/api/follow/get";
			shopIsFollowed(url);
			String url1 = "https://shop.example/api/follow/get";
			productIsFollowed(url1);
		} else {
			// setChecked(false) on a box that is already unchecked does not fire a change
			// listener.
			shopfllowbtn.setChecked(false);
		}
		shopfllowbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// When logged out, the toggle only opens login; the box keeps the state the user
				// just gave it.
				if (UrlTool.LOGIN == false) {
					Intent intent = new Intent(ActivityShopdatailc.this, LoginActivity.class);
					startActivity(intent);
				} else if (isChecked == true) {
					String url = "https://shop.example/api/follow/set";
					postFollow(url);
				} else {
					String url = "https://shop.example/api/follow/unset";
					cancelShopFollowGet(url);
				}
			}
		});
		shopproduct_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (UrlTool.LOGIN == false) {
					Intent intent = new Intent(ActivityShopdatailc.this, LoginActivity.class);
					startActivity(intent);
				} else if (isChecked == true) {
					String url = "https://shop.example/api/follow/set";
					postFollowMarket(url);
				} else {
					String url = "https://shop.example/api/follow/unset";
					cancelProductFollowGet(url);
				}
			}
		});
	}

	/**
	 * Posts a follow for the store: ObjectId is storeId and TenantType "2", with MarketType "102",
	 * the fixed form values used by every store request here. On an "entity" of "true", only the
	 * label changes, since the user's tap already set the check state.
	 */
	private void postFollow(String url) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.i("this", "关注成功" + arg0);
				try {
					JSONObject object = new JSONObject(arg0);
					String status = object.optString("entity");
					if (status.equals("true")) {

						shopfllowbtn.setText("已关注");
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
				String ObjectId = storeId;
				String TenantType = "2";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences settings = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				// A missing preference gives null, which concatenation turns into the text "null"
				// in the header.
				String cookie1 = settings.getString("cookie1", null);
				String cookie2 = settings.getString("cookie2", null);
				// The two stored cookies are joined with "; ", e.g. "a=1" and "b=2" give "a=1;
				// b=2"; every request in this class builds the same header.
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		queue.add(request);
	}

	/**
	 * Same as postFollow, but for the product: ObjectId is productId and TenantType "1"; on
	 * success it relabels the product box.
	 */
	private void postFollowMarket(String url) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.i("this", "关注成功" + arg0);

				try {
					JSONObject object = new JSONObject(arg0);
					String status = object.optString("entity");
					if (status.equals("true")) {
						shopproduct_follow.setText("已关注");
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
				String TenantType = "1";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences settings = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = settings.getString("cookie1", null);
				String cookie2 = settings.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	/**
	 * 判断用户是否关注过店铺，确认关注状态。
	 */

	public void shopIsFollowed(String url) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.i("tester1111111111", "用户是否呗关注 ----- chenggon " + arg0);
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					// getString throws when "entity" is absent, and the catch leaves the box
					// unchanged; the follow-action callbacks use optString, which yields "" and
					// simply skips the relabel.
					String status = jsonObject.getString("entity");
					if (status.equals("true")) {
						shopfllowbtn.setChecked(true);
						shopfllowbtn.setText("已关注");
					} else {
						shopfllowbtn.setChecked(false);
						shopfllowbtn.setText("+ 关注");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("tester1111111111", "用户是否呗关注 ----- shibai !!!!!!" + arg0);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String ObjectId = storeId;
				String TenantType = "2";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences settings = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = settings.getString("cookie1", null);
				String cookie2 = settings.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	/**
	 * 判断用户是否关注过产品，显示状态。
	 */

	public void productIsFollowed(String url) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.i("tester1111111111", "用户是否呗关注 ----- chenggon " + arg0);
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					String status = jsonObject.getString("entity");
					if (status.equals("true")) {
						shopproduct_follow.setChecked(true);// 产品关注显示
					} else {
						shopproduct_follow.setChecked(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("tester1111111111", "用户是否呗关注 ----- shibai !!!!!!" + arg0);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String ObjectId = productId;
				String TenantType = "1";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences settings = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = settings.getString("cookie1", null);
				String cookie2 = settings.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	/**
	 * 取消关注店铺
	 */
	public void cancelShopFollowGet(String url) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("entity");
					if (status.equals("true")) {
						shopfllowbtn.setText("+ 关注");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("tester1111111111", "用户是否呗关注 ----- shibai !!!!!!" + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String ObjectId = storeId;
				String TenantType = "2";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences settings = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = settings.getString("cookie1", null);
				String cookie2 = settings.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	/**
	 * 取消关注产品
	 */

	public void cancelProductFollowGet(String url) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("entity");
					if (status.equals("true")) {
						shopproduct_follow.setText("+ 关注");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("tester1111111111", "用户是否呗关注 ----- shibai !!!!!!" + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String ObjectId = productId;
				String TenantType = "1";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences settings = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = settings.getString("cookie1", null);
				String cookie2 = settings.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, and the event is still passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 直接打电话
	 */
	View.OnClickListener onphoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_CALL places the call to UrlTool.PHONECALL without a dialer confirmation step;
			// Android requires the CALL_PHONE permission for this action.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UrlTool.PHONECALL));
			startActivity(intent);
		}
	};

	/**
	 * 头视图监听器，点击跳转上一个界面
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Header back button; it simply closes this screen.
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Volley.newRequestQueue gave this activity its own queue, so stopping it halts dispatch
		// only for requests added here.
		queue.stop();
		super.onDestroy();
	}
}
