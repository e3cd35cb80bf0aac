/*
 * Shows a filterable product list for a supermarket screen, with drop-down filters for product
 * category, province and city, and sort order. On create it queues one request for the filter
 * options and one for the product list with every filter key at "0". The filter response fills the
 * lists behind three PopupWindow adapters. Picking a popup entry stores its key in one of
 * chanpingkey, shengkey, shikey or paixukey and calls getListHttp with all four, which refills
 * listList and sets a new list adapter. Tapping a row reads listList at that position and opens
 * the product detail screen, while the bottom tabs and back key start other activities.
 */
package com.solvazo.activity.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.MaeketListAdpater;
import com.solvazo.Adpater.chanping_Adpater;
import com.solvazo.Adpater.paixu_Adpater;
import com.solvazo.Adpater.sheng_Adpater;
import com.solvazo.Adpater.shi_Adpater;
import com.solvazo.Info.chanpinInfo;
import com.solvazo.Info.paixuInfo;
import com.solvazo.Info.shengInfo;
import com.solvazo.Info.shiInfo;
import com.solvazo.Market.Info.MaeketInfo;
import com.solvazo.Market.Info.MaeketLiistInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.ScreenUtils;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivitySupermarket extends Activity {

	private ProgressDialog dialog;
	private ListView supermarket_listView;
	private TextView zhuye;// 选项卡一
	private TextView faxian;// 选项卡二
	private TextView wode;// 选项卡三
	private ImageButton market_img;// 我要入驻
	private ImageButton main_market_esc;// 返回按钮
	private TextView title_product;// 产品
	private TextView title_address;// 地址
	private TextView title_paixu;// 排序
	private RequestQueue queue;
	private MaeketListAdpater ladpater;
	private List<MaeketInfo> list;
	// 动画
	private Animation animIn;
	private Animation animOut;
	/**
	 * Faded in by each tab click, then faded out and hidden by each popup's dismiss listener.
	 */
	private View darkView;// 选项卡背后的阴影
	private chanping_Adpater chanping_Adpater;// 排序的适配器
	private paixu_Adpater paixu_Adpater;// 产品适配器
	private sheng_Adpater sheng_adpater;// 省份适配器
	private boolean textview = false;
	/**
	 * Rows currently shown in supermarket_listView; getListHttp clears and refills it and the item
	 * listener indexes it by row position, so both must stay in step.
	 */
	private List<MaeketLiistInfo> listList = new ArrayList<MaeketLiistInfo>();
	private MaeketLiistInfo info;
	/**
	 * Set from the tapped row just before expressitemClick puts them into the intent extras.
	 */
	private String productId;
	private String productName;
	// popupwindow
	private ListView productLV;
	private ListView paixuLV;
	private ListView shengLV;
	private ListView shiLV;

	private PopupWindow paixu_popupWindow;// 排序 弹出窗口
	private PopupWindow product_popupWindow;// 产品 弹出窗口
	private PopupWindow city_area_popupWindow;// 代表的是ciy和area "城市"

	/**
	 * sanjiao1 marks a closed filter header and sanjiao2 an open one; initView gives them bounds
	 * because setCompoundDrawables needs bounds already set.
	 */
	private Drawable sanjiao1, sanjiao2;// 表示箭头方向

	private String Product, areaName;
	/**
	 * Category entries for productLV; getHttp puts a 全部 entry keyed "0" first.
	 */
	private List<paixuInfo> paixulist = new ArrayList<paixuInfo>();// 产品类型
	/**
	 * chanpingkey is the selected category key, sent as the first filter segment; "0" is the key
	 * of the 全部 entry.
	 */
	private String tegory, chanpingkey = "0";// 产品Id

	private List<shengInfo> shenglist = new ArrayList<shengInfo>();// 省份
	/**
	 * shengkey is the selected province key; "0" matches the 全部 province.
	 */
	private String areaId, shengkey = "0";// 省份的id

	/**
	 * Cities of the province highlighted in shengLV, shown in shiLV.
	 */
	private List<shiInfo> shiList = new ArrayList<shiInfo>();// 城市
	/**
	 * Reset to "0" whenever a province without cities is picked.
	 */
	private String shikey = "0";// 城市的id
	private String sortBy;
	/**
	 * Sort options from the third filter group; unlike the other two lists, no 全部 entry is added.
	 */
	private List<chanpinInfo> chanpinlist = new ArrayList<chanpinInfo>();// 排序方式
	/**
	 * paixukey is the selected sort key, sent as the fourth filter segment.
	 */
	private String Save, City, paixukey = "0";// 排序

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super);
		ExitAppliation.getInstance().addActivity(this);
		// The queue is built first because both getHttp and getListHttp add their requests to it.
		queue = Volley.newRequestQueue(getApplicationContext());
		ShowDigo();
		initView();
		// Only queues the filter request; Volley delivers the response on the main thread later,
		// after initPopup has created the adapters that the response notifies.
		getHttp();
		initPopup();
		// Loads the product list with every filter key still at "0".
		getListHttp(chanpingkey, shengkey, shikey, paixukey);
		// Both requests are only queued at this point, so the dialog closes before any response is
		// handled.
		dialog.dismiss();
	}

	private void initView() {
		sanjiao1 = getResources().getDrawable(R.drawable.sanjiao1);
		sanjiao2 = getResources().getDrawable(R.drawable.sanjiao2);
		sanjiao1.setBounds(0, 0, sanjiao1.getMinimumWidth(),
				sanjiao1.getMinimumHeight());
		sanjiao2.setBounds(0, 0, sanjiao2.getMinimumWidth(),
				sanjiao2.getMinimumHeight());

		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		wode = (TextView) findViewById(R.id.wode);
		supermarket_listView = (ListView) findViewById(R.id.supermarket_listView);
		market_img = (ImageButton) findViewById(R.id.market_img);
		main_market_esc = (ImageButton) findViewById(R.id.main_market_esc);
		title_product = (TextView) findViewById(R.id.supermarket_product);
		title_address = (TextView) findViewById(R.id.supermarket_address);
		title_paixu = (TextView) findViewById(R.id.supermarket_paixu);
		// Replaces the field's initial list; no adapter holds it yet, because the list adapter is
		// only built in getListHttp's response.
		listList = new ArrayList<MaeketLiistInfo>();
		supermarket_listView.setOnItemClickListener(listener);
		market_img.setOnClickListener(markterListener);
		main_market_esc.setOnClickListener(clickListener);
		Log.i("result", "-------------------------------+" + list);

		darkView = findViewById(R.id.main_darkview);
		// animIn and animOut are shared by all three popups to fade darkView.
		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
		zhuye.setOnClickListener(onClickListener);
		faxian.setOnClickListener(onClickListener);
		wode.setOnClickListener(onClickListener);
		title_product.setOnClickListener(ontitleClickListener);
		title_address.setOnClickListener(ontitleClickListener);
		title_paixu.setOnClickListener(ontitleClickListener);
	}

	// 选项卡监听
	OnClickListener ontitleClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Routes each filter header to its own tab handler; other ids are ignored.
			switch (view.getId()) {
			case R.id.supermarket_product:
				tab1OnClick();
				break;
			case R.id.supermarket_address:
				tab2OnClick();
				break;
			case R.id.supermarket_paixu:
				tab3OnClick();
				break;
			}
		}
	};

	// 选项卡1点击
	private void tab1OnClick() {
		// A second tap on the same header closes the open popup; its dismiss listener restores the
		// header colour, arrow and darkView, so that reset is not repeated here.
		if (product_popupWindow.isShowing()) {
			product_popupWindow.dismiss();
		} else {
			title_product.setTextColor(Color.BLUE);
			title_product.setCompoundDrawables(null, null, sanjiao2, null);

			// Anchored below main_div_line so the popup drops down under the filter header row.
			product_popupWindow.showAsDropDown(findViewById(R.id.main_div_line));
			// Set after the window is shown, so the style takes effect from the next time it is
			// shown.
			product_popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	// 选项卡2点击
	private void tab2OnClick() {
		// Same toggle as tab1OnClick, for the province and city popup.
		if (city_area_popupWindow.isShowing()) {
			city_area_popupWindow.dismiss();
		} else {
			title_address.setTextColor(Color.BLUE);
			title_address.setCompoundDrawables(null, null, sanjiao2, null);
			city_area_popupWindow.showAsDropDown(findViewById(R.id.main_div_line));
			city_area_popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	// 选项卡3点击
	private void tab3OnClick() {
		// Same toggle as tab1OnClick, for the sort popup.
		if (paixu_popupWindow.isShowing()) {
			paixu_popupWindow.dismiss();
		} else {
			title_paixu.setTextColor(Color.BLUE);
			title_paixu.setCompoundDrawables(null, null, sanjiao2, null);
			paixu_popupWindow.showAsDropDown(findViewById(R.id.main_div_line));
			paixu_popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	// 监听器
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Bottom tabs: faxian opens search, zhuye opens MainActivity, and wode opens either
			// the user page or the login page.
			switch (arg0.getId()) {
			case R.id.faxian:
				Intent intentDatacenter = new Intent(ActivitySupermarket.this,
						SearchActivity.class);
				startActivity(intentDatacenter);
				// The fade transition is applied only when MyTool.version is greater than 5;
				// otherwise the default transition runs.
				if (MyTool.version > 5) {
					overridePendingTransition(R.anim.fade_in_anim,
							R.anim.fade_out_anim);
				}
				break;
			case R.id.zhuye:
				Intent intent = new Intent(ActivitySupermarket.this,
						MainActivity.class);
				startActivity(intent);
				if (MyTool.version > 5) {
					overridePendingTransition(R.anim.fade_in_anim,
							R.anim.fade_out_anim);
				}
				break;

			case R.id.wode:
				// UrlTool.LOGIN picks the target: UserActivity when true, LoginActivity when
				// false, and the login screen is started without the fade.
				if (UrlTool.LOGIN) {
					Intent intent1 = new Intent(ActivitySupermarket.this,
							UserActivity.class);
					startActivity(intent1);
					if (MyTool.version > 5) {
						overridePendingTransition(R.anim.fade_in_anim,
								R.anim.fade_out_anim);
					}
				} else {
					Intent intent1 = new Intent(ActivitySupermarket.this,
							LoginActivity.class);
					startActivity(intent1);
				}

				break;

			}
		}
	};

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The header back button starts MainActivity without finishing this activity.
			Intent intent = new Intent(ActivitySupermarket.this,
					MainActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 我要加盟
	 */
	OnClickListener markterListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(ActivitySupermarket.this,
					ActivityMarketJoin.class);
			startActivity(intent);
		}
	};

	/**
	 * 监听item
	 */
	OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only handles clicks whose parent is supermarket_listView.
			switch (parent.getId()) {
			case R.id.supermarket_listView:
				// position indexes listList, which holds the same rows as the adapter built in
				// getListHttp.
				MaeketLiistInfo info = listList.get(position);
				productId = info.getProductId();
				productName = info.getProductName();
				Log.i("marketlog", productId);
				// expressitemClick reads the productId and productName fields set just above, not
				// the position.
				expressitemClick(position);
				break;

			}
		}

	};

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On back, MainActivity is started and the event still goes to super, so the default back
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ActivitySupermarket.this,
					MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getHttp() {
		/**
		 * 解析数据
		 */
		String ulr = "https://api.shop.example/api/store/supermarket/filters/";
		// The response is read as an array of three filter groups in fixed order: index 0 product
		// categories, index 1 provinces with nested cities, index 2 sort options, each with a
		// children array of objects carrying text and key.
		JsonArrayRequest request = new JsonArrayRequest(ulr,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {

							Log.i("response", response.toString());
							String s = response.toString();
							Log.i("caonima", s);

							// The array is parsed again from its string form, giving a separate
							// copy of the response.
							JSONArray array = new JSONArray(s);

							// 产品

							JSONObject sum = array.optJSONObject(0);

							List<paixuInfo> child_paixulist = new ArrayList<paixuInfo>();

							// A leading 全部 entry with key "0" comes before the server categories,
							// so choosing row 0 clears the category filter.
							paixuInfo all_paixuInfo = new paixuInfo();
							all_paixuInfo.setPaixu("全部");
							all_paixuInfo.setProductCategory("0");
							child_paixulist.add(all_paixuInfo);

							// getJSONArray throws JSONException if children is missing, which ends
							// parsing here and skips the province and sort groups too.
							JSONArray array2 = sum.getJSONArray("children");
							for (int i = 0; i < array2.length(); i++) {
								JSONObject jsonObject = array2.getJSONObject(i);
								String Product = jsonObject.getString("text");
								// tegory is a field, so after the loop it holds the last category
								// key; each entry keeps its own key.
								tegory = jsonObject.getString("key");
								Log.i("key", "222222222..." + tegory);

								paixuInfo info = new paixuInfo();
								info.setProductCategory(tegory);
								info.setPaixu(Product);
								child_paixulist.add(info);
							}
							// Entries are appended to the list the adapter already holds, not
							// swapped for a new list, and then the adapter is told to redraw.
							paixulist.addAll(child_paixulist);
							paixu_Adpater.notifyDataSetChanged();

							// 省份

							JSONArray array3 = array.optJSONObject(1)
									.getJSONArray("children");
							List<shengInfo> child_shenglist = new ArrayList<shengInfo>();

							// The 全部 province gets an empty city list, so choosing it takes the
							// no-city branch in the shengLV listener and sends key "0".
							shengInfo all_shengInfo = new shengInfo();
							all_shengInfo.setName("全部");
							all_shengInfo.setAreaId("0");

							List<shiInfo> all_shiList = new ArrayList<shiInfo>();

							all_shengInfo.setList(all_shiList);
							child_shenglist.add(all_shengInfo);
							for (int i = 0; i < array3.length(); i++) {

								JSONObject jsonObject = array3.getJSONObject(i);

								areaName = jsonObject.getString("text");
								areaId = jsonObject.getString("key");
								shengInfo info = new shengInfo();

								info.setName(areaName);
								info.setAreaId(areaId);

								Log.i("name", "22222222" + areaName);
								Log.i("key", "222222222...." + areaId);
								// Each province's children become its city list, kept on the
								// shengInfo and copied into shiList only when that province is
								// tapped.
								JSONArray shiArray = jsonObject
										.getJSONArray("children");

								List<shiInfo> child_shiList = new ArrayList<shiInfo>();
								for (int j = 0; j < shiArray.length(); j++) {
									JSONObject shiObject = shiArray
											.getJSONObject(j);
									shiInfo shiinfo = new shiInfo();

									String shiname = shiObject
											.getString("text");
									String shiid = shiObject.getString("key");

									shiinfo.setName(shiname);
									// The city key is stored as districtId, which the shiLV
									// listener sends as shikey.
									shiinfo.setDistrictId(shiid);

									child_shiList.add(shiinfo);
								}
								info.setList(child_shiList);
								child_shenglist.add(info);
							}

							shenglist.addAll(child_shenglist);
							sheng_adpater.notifyDataSetChanged();

							// 排序

							JSONArray array4 = array.optJSONObject(2)
									.getJSONArray("children");
							List<chanpinInfo> child_chanpinlist = new ArrayList<chanpinInfo>();

							// Sort entries are copied as sent, with no leading entry.
							for (int i = 0; i < array4.length(); i++) {

								JSONObject jsonObject = array4.getJSONObject(i);
								String Sort = jsonObject.getString("text");
								sortBy = jsonObject.getString("key");
								chanpinInfo info = new chanpinInfo();
								info.setName(Sort);
								info.setSortBy(sortBy);

								child_chanpinlist.add(info);

								Log.i("name", "33333333" + Sort);
								Log.i("key", "444444....." + sortBy);

							}
							chanpinlist.addAll(child_chanpinlist);
							chanping_Adpater.notifyDataSetChanged();

						} catch (JSONException e) {
							// A malformed response only logs the stack trace; groups appended
							// before the failure stay in their lists.
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("this", "失败" + error);
					}
				});
		// DefaultRetryPolicy(50000, 1, 1.0f) means a 50-second timeout, one retry, and a backoff
		// multiplier of 1, so the retry keeps the same timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * 首页数据的获取
	 */
	public void getListHttp(String chanpingkey, String shengkey, String shikey,
			String paixukey) {

		// Builds the path from the four filter keys; for example chanpingkey "3", shengkey "12",
		// shikey "0" and paixukey "1" give the segments 3-0/12-0/1 ahead of the fixed trailing
		// segments.
		String ulr = "https://api.shop.example/api/store/supermarket/products/102/"
				+ chanpingkey + "-0/" + shengkey + "-" + shikey + "/"
				+ paixukey + "/0/1-2147483647";
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, ulr,
				null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Rows are collected in a local list first, so listList is only
							// touched once the whole items array has parsed.
							List<MaeketLiistInfo> chiId_list = new ArrayList<MaeketLiistInfo>();

							JSONArray array = response.getJSONArray("items");
							array.toString();

							Log.i("items-----", response.toString());
							for (int i = 0; i < array.length(); i++) {

								JSONObject object = array.optJSONObject(i);

								String productName = object
										.getString("productName");
								Log.i("items-----", "获取拼命" + productName);

								String productUnit = object
										.getString("productUnit");
								String price = object.getString("price");
								// A price of exactly "0" is shown as 面议 instead of a number; any
								// other string is kept as sent.
								if (price.equals("0")) {
									price = "面议";
								}
								String productSpec = object
										.getString("productSpec");
								String productId = object.getString("productId");

								// The label texts are stored on each row along with its data.
								String jiage = "价格：";
								String guige = "规格：";
								String details = "详情";
								info = new MaeketLiistInfo();
								info.setProductId(productId);
								info.setProductName(productName);
								info.setImg(details);
								info.setJiage(jiage);
								info.setGuige(guige);
								info.setPrice(price);
								info.setProductSpec(productSpec);
								info.setProductUnit(productUnit);
								chiId_list.add(info);
							}

							// 把产品id结合交给adpater里面产品id的集合
							listList.clear();
							listList.addAll(chiId_list);
							ladpater = new MaeketListAdpater(
									ActivitySupermarket.this, listList);
							supermarket_listView.setAdapter(ladpater);

						} catch (JSONException e) {
							// A parse failure leaves the previous rows in listList and on screen.
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures are only logged, and the current rows stay.
						Log.i("cccc", "首页数据获取失败" + error.toString());
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * position is not used; the extras come from the productId and productName fields set by the
	 * item listener.
	 */
	private void expressitemClick(int position) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityProductDatails.class);
		intent.putExtra("productId", productId);
		intent.putExtra("productName", productName);
		Log.i("productName", "tiaozhuanchuande" + productName);
		startActivity(intent);
	}

	/**
	 * 初始化
	 */
	private void initPopup() {

		// 1.省份市布局
		city_area_popupWindow = new PopupWindow(this);
		// One layout with two lists: provinces on the left, cities on the right.
		View cityarea_view = LayoutInflater.from(this).inflate(
				R.layout.popuptowitem_layout, null);
		shengLV = (ListView) cityarea_view.findViewById(R.id.pop_listview_left);
		shiLV = (ListView) cityarea_view
				.findViewById(R.id.pop_listview_right);

		city_area_popupWindow.setContentView(cityarea_view);
		// A background drawable together with setFocusable(true) lets a touch outside or the back
		// key dismiss the popup.
		city_area_popupWindow.setBackgroundDrawable(new PaintDrawable());
		city_area_popupWindow.setFocusable(true);
		city_area_popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Full screen width, with the height wrapping the lists.
		city_area_popupWindow.setWidth(ScreenUtils.getScreenW(this));
		// Every way of closing this popup, whether by a selection, a second header tap or an
		// outside touch, passes through here to hide darkView and restore the black header with
		// sanjiao1.
		city_area_popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				title_address.setTextColor(Color.BLACK);
				title_address.setCompoundDrawables(null, null, sanjiao1, null);

				// Both lists scroll back to their first row, so the next opening starts at the
				// top.
				shengLV.setSelection(0);
				shiLV.setSelection(0);

			}
		});

		sheng_adpater = new sheng_Adpater(this, shenglist);
		shengLV.setAdapter(sheng_adpater);
		// Final so that the anonymous listeners below can pass it to updateSecondListView.
		final shi_Adpater shi_adpater = new shi_Adpater(this, shiList);
		shiLV.setAdapter(shi_adpater);

		shengLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cities of the tapped province; the 全部 entry built in getHttp has an empty list.
				List<shiInfo> list = shenglist.get(position).getList();
				if (list == null || list.size() == 0) {
					// 表明没有第二级content内容，用第一级的ID去加载
					city_area_popupWindow.dismiss();
					// 加载所选的分类数据
					shengkey = shenglist.get(position).getAreaId();
					// Any earlier city choice is dropped, because a province without cities is
					// filtered at province level only.
					shikey = "0";
					getListHttp(chanpingkey, shengkey, shikey, paixukey);

					// The highlight goes back to row 0 and shiList is emptied, since the list
					// passed here is empty or null-checked above.
					sheng_adpater.setSelectedPosition(0);
					updateSecondListView(list, shi_adpater);

				} else {
					// A province with cities only moves the highlight and shows its cities; the
					// popup stays open and no request is sent until a city is picked, and tapping
					// the province already highlighted does nothing.
					if (sheng_adpater.getSelectedPosition() != position) {
						sheng_adpater.setSelectedPosition(position);
						sheng_adpater.notifyDataSetChanged();
						updateSecondListView(list, shi_adpater);
					}
				}

			}
		});

		shiLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 加载所选的分类数据
				city_area_popupWindow.dismiss();
				// The province comes from the adapter's highlighted position, which the province
				// branch above set when this city list was shown.
				int firstPosition = sheng_adpater.getSelectedPosition();
				shengkey = shenglist.get(firstPosition).getAreaId();
				// position indexes the province's own city list, which holds the same entries that
				// were copied into shiList.
				shikey = shenglist.get(firstPosition).getList().get(position)
						.getDistrictId();
				getListHttp(chanpingkey, shengkey, shikey, paixukey);

			}
		});

		// 2.产品
		product_popupWindow = new PopupWindow(this);
		View product_view = LayoutInflater.from(this).inflate(
				R.layout.popuponeitem_layout, null);
		productLV = (ListView) product_view.findViewById(R.id.pop_listview_one);
		product_popupWindow.setContentView(product_view);
		product_popupWindow.setBackgroundDrawable(new PaintDrawable());
		product_popupWindow.setFocusable(true);

		product_popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		product_popupWindow.setWidth(ScreenUtils.getScreenW(this));
		product_popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				productLV.setSelection(0);

				title_product.setTextColor(Color.BLACK);
				title_product.setCompoundDrawables(null, null, sanjiao1, null);

			}
		});

		// paixu_Adpater over paixulist backs this category popup.
		paixu_Adpater = new paixu_Adpater(this, paixulist);
		productLV.setAdapter(paixu_Adpater);
		productLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				product_popupWindow.dismiss();
				// Only chanpingkey is replaced; the province, city and sort keys are kept, so the
				// filters combine.
				chanpingkey = paixulist.get(position).getProductCategory();
				getListHttp(chanpingkey, shengkey, shikey, paixukey);
				// The highlight is changed after the request is queued and only redrawn when the
				// position differs.
				if (paixu_Adpater.getSelectedPosition() != position) {
					paixu_Adpater.setSelectedPosition(position);
					paixu_Adpater.notifyDataSetChanged();
				}

			}
		});

		// 3. 排序
		paixu_popupWindow = new PopupWindow(this);
		// Inflates a second copy of the single-list layout for the sort popup.
		View paixu_view = LayoutInflater.from(this).inflate(
				R.layout.popuponeitem_layout, null);
		paixuLV = (ListView) paixu_view.findViewById(R.id.pop_listview_one);
		paixu_popupWindow.setContentView(paixu_view);
		paixu_popupWindow.setBackgroundDrawable(new PaintDrawable());
		paixu_popupWindow.setFocusable(true);

		paixu_popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		paixu_popupWindow.setWidth(ScreenUtils.getScreenW(this));
		paixu_popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				paixuLV.setSelection(0);

				title_paixu.setTextColor(Color.BLACK);
				title_paixu.setCompoundDrawables(null, null, sanjiao1, null);

			}
		});
		// chanping_Adpater over chanpinlist backs the sort popup.
		chanping_Adpater = new chanping_Adpater(this, chanpinlist);
		paixuLV.setAdapter(chanping_Adpater);
		paixuLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				paixu_popupWindow.dismiss();
				// Only the sort key is replaced; the other three keys are sent unchanged.
				paixukey = chanpinlist.get(position).getSortBy();
				getListHttp(chanpingkey, shengkey, shikey, paixukey);
				if (chanping_Adpater.getSelectedPosition() != position) {
					chanping_Adpater.setSelectedPosition(position);
					chanping_Adpater.notifyDataSetChanged();

				}
			}
		});
	}

	/**
	 * 用所选省份的城市刷新第二级列表
	 * 
	 * @param list
	 * @param secondAdapter
	 */
	private void updateSecondListView(List<shiInfo> list,
			shi_Adpater secondAdapter) {
		// Cleared and refilled in place because shi_adpater holds this list object; assigning a
		// new list would leave the adapter on the old one.
		shiList.clear();
		shiList.addAll(list);
		secondAdapter.notifyDataSetChanged();
	}

	/*
	 * 对话框出现
	 */
	public void ShowDigo() {

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载请稍等");
		// A touch outside the dialog closes it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
