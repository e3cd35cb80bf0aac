/*
 * Shows a grid of stores that can be narrowed by category, area and district, and sort order, and
 * its buttons open store details, the join screen, search, home, or the user or login screen. On
 * creation it fetches the filter options once with getHttp, which fills the lists behind three
 * drop-down popups, and loads the grid with getHeadHttp using four filter keys that all start at
 * "0". Picking an entry in a popup stores its key in categoryKey, areaKey/districtKey or sortKey
 * and calls getHeadHttp again with all four keys, so each choice keeps the others. Both requests
 * go through one Volley queue, and their responses refill the adapters' lists in place before
 * notifyDataSetChanged.
 */
package com.solvazo.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.MaeketListAdpater;
import com.solvazo.Adpater.ShopGridAdpater;
import com.solvazo.Adpater.chanping_Adpater;
import com.solvazo.Adpater.paixu_Adpater;
import com.solvazo.Adpater.sheng_Adpater;
import com.solvazo.Adpater.shi_Adpater;
import com.solvazo.Info.chanpinInfo;
import com.solvazo.Info.paixuInfo;
import com.solvazo.Info.shengInfo;
import com.solvazo.Info.shiInfo;
import com.solvazo.Market.Info.MaeketLiistInfo;
import com.solvazo.Shop.info.ShopGridInfo;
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

public class ActivityShop extends Activity {
	private Animation animIn;
	private Animation animOut;
	private PopupWindow city_area_popupWindow; // 整个popup
	private PopupWindow product_popupWindow; // 整个显示为1列的+
	private PopupWindow paixu_popupWindow; // 整个显示为1列的+
	private TextView title_product, title_address, title_paixu;
	private ImageView main_shop_img;
	private Drawable sanjiao1, sanjiao2;
	private View darkView;
	private TextView zhuye, faxian, wode;
	private boolean textview = false;
	private ListView shengLV, shiLV, productLV, paixuLV;
	/**
	 * Grid data. ShopGridAdpater gets this same list object, so it is only cleared and refilled,
	 * never reassigned. Grid clicks index into it by position.
	 */
	List<ShopGridInfo> list = new ArrayList<ShopGridInfo>();
	private GridView shop_Gridview;
	private ImageView shop_shop_esc;
	private ShopGridAdpater gridAdpater;
	private MaeketListAdpater ladpater;
	private List<MaeketLiistInfo> listList;
	/**
	 * Category entries for the product popup, filled by getHttp with 全部 as the first entry.
	 */
	private List<paixuInfo> paixulist = new ArrayList<paixuInfo>();
	private paixu_Adpater paixu_adpater;
	/**
	 * Area entries, each holding its own district list. The 全部 area's district list is empty.
	 */
	private List<shengInfo> shenglist = new ArrayList<shengInfo>();
	/**
	 * Backing list of the right-hand district column. initPopup replaces it with the instance
	 * given to shi_adpater, and updateSecondListView refills that same instance.
	 */
	private List<shiInfo> shiList = new ArrayList<shiInfo>();
	private sheng_Adpater sheng_adpater;
	private List<chanpinInfo> chanpinlist = new ArrayList<chanpinInfo>();
	private chanping_Adpater chanping_adpater;
	/**
	 * areaName, sortBy, areaId and productCategory only hold the last value read while parsing
	 * getHttp's response. The popups take their keys from the info lists instead.
	 */
	private String areaName;
	private String sortBy;
	private String areaId;
	/**
	 * One queue, built in onCreate from the application context and shared by both requests.
	 */
	private RequestQueue queue;
	private String productId;
	private String productCategory;
	/**
	 * Overwritten by each item getHeadHttp parses, then set again from the tapped grid item just
	 * before expressitemClick reads it.
	 */
	private String storeId;
	/**
	 * Current list filters passed to getHeadHttp. "0" is the value of the 全部 entries.
	 */
	private String categoryKey = "0";
	private String areaKey = "0";
	private String districtKey = "0";
	private String sortKey = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);

		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(getApplicationContext());
		itinView();
		// getHttp only queues a request. Volley delivers the response on the main thread after
		// onCreate returns, so the adapters created in initPopup below already exist when
		// onResponse calls notifyDataSetChanged.
		getHttp(); // 筛选
		initPopup();
		// The first load uses "0" for all four keys, giving the path
		// .../list/102/0/0-0/0/0/1-2147483647.
		getHeadHttp(categoryKey, areaKey, districtKey, sortKey); // 列表

	}

	/**
	 * 对下面3个对应btn注册监听
	 */
	public void itinView() {
		// sanjiao1 marks a closed tab and sanjiao2 an open one. setCompoundDrawables draws with
		// each drawable's own bounds, so the bounds are set here once.
		sanjiao1 = this.getResources().getDrawable(R.drawable.sanjiao1);
		sanjiao2 = this.getResources().getDrawable(R.drawable.sanjiao2);
		sanjiao1.setBounds(0, 0, sanjiao1.getMinimumWidth(),
				sanjiao1.getMinimumHeight());
		sanjiao2.setBounds(0, 0, sanjiao2.getMinimumWidth(),
				sanjiao2.getMinimumHeight());
		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		wode = (TextView) findViewById(R.id.wode);

		title_product = (TextView) findViewById(R.id.main_shop_product);
		title_address = (TextView) findViewById(R.id.main_shop_address);
		title_paixu = (TextView) findViewById(R.id.main_shop_paixu);
		darkView = findViewById(R.id.main_shop_darkview);
		// Fade animations for darkView, the overlay shown behind an open popup.
		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
		main_shop_img = (ImageView) findViewById(R.id.main_shop_img);
		main_shop_img.setOnClickListener(clickListener);
		// 定义列表
		shop_Gridview = (GridView) findViewById(R.id.shopview);
		// 返回键

		shop_shop_esc = (ImageView) findViewById(R.id.shop_shop_esc);
		shop_shop_esc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Starts MainActivity without finishing this activity.
				Intent intent = new Intent(ActivityShop.this, MainActivity.class);
				startActivity(intent);

			}
		});
		// The adapter holds the list field, so getHeadHttp's clear, addAll and notify updates the
		// grid.
		gridAdpater = new ShopGridAdpater(this, list);
		shop_Gridview.setAdapter(gridAdpater);
		// 注册点击时间
		shop_Gridview.setOnItemClickListener(listener);

		zhuye.setOnClickListener(onClickListener);
		faxian.setOnClickListener(onClickListener);
		wode.setOnClickListener(onClickListener);
		title_product.setOnClickListener(ontitleClickListener);
		title_address.setOnClickListener(ontitleClickListener);
		title_paixu.setOnClickListener(ontitleClickListener);

	}

	/**
	 * 通过这个方法进入相对应的界面 点击返回键返回到主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MainActivity and then still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener ontitleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Routes the three title tabs to their popup toggles.
			switch (v.getId()) {
			case R.id.main_shop_product:
				tab1OnClick();
				break;
			case R.id.main_shop_address:
				tab2OnClick();
				break;
			case R.id.main_shop_paixu:
				tab3OnClick();
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.faxian:

				Intent intentDatacenter = new Intent(ActivityShop.this,
						SearchActivity.class);

				startActivity(intentDatacenter);
				// The fade transition is applied only when MyTool.version exceeds 5. The same
				// check guards the home and user buttons.
				if (MyTool.version > 5) {
					ActivityShop.this.overridePendingTransition(
							R.anim.fade_in_anim, R.anim.fade_out_anim);
				}
				break;

			case R.id.zhuye:

				Intent intent = new Intent(ActivityShop.this,
						MainActivity.class);

				startActivity(intent);
				if (MyTool.version > 5) {
					ActivityShop.this.overridePendingTransition(
							R.anim.fade_in_anim, R.anim.fade_out_anim);
				}
				break;
			case R.id.wode:
				// UrlTool.LOGIN chooses between the user screen and the login screen. The login
				// screen opens with no override transition.
				if (UrlTool.LOGIN) {

					Intent intent2 = new Intent(ActivityShop.this,
							UserActivity.class);

					startActivity(intent2);

					if (MyTool.version > 5) {
						ActivityShop.this.overridePendingTransition(
								R.anim.fade_in_anim, R.anim.fade_out_anim);
					}
				} else {
					Intent intent2 = new Intent(ActivityShop.this,
							LoginActivity.class);
					startActivity(intent2);
				}
				break;
			}

		}
	};

	/**
	 * 跳转到商店入驻的Activity
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(ActivityShop.this, ActivityShopJoin.class);
			startActivity(intent);

		}
	};

	// 店铺列表的点击事件
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			switch (parent.getId()) {
			case R.id.shopview:
				// position indexes list, the same object the grid adapter shows.
				ShopGridInfo info = list.get(position);
				storeId = info.getStoreId();
				Log.i("guodongshangpu", "第一个界面 Int 传的ID" + storeId);

				// storeId must be assigned first, because expressitemClick reads the field rather
				// than its position argument.
				expressitemClick(position);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 点击商品按钮
	 */
	private void tab1OnClick() {
		// Closing goes through dismiss, so the dismiss listener from initPopup resets the title
		// colour and arrow and fades out darkView. Opening sets a blue title and the sanjiao2
		// arrow and anchors the popup under main_shop_div_line.
		if (product_popupWindow.isShowing()) {// 如果显示则隐藏
			product_popupWindow.dismiss();
		} else {

			title_product.setTextColor(Color.BLUE);
			title_product.setCompoundDrawables(null, null, sanjiao2, null);
			product_popupWindow.showAsDropDown(findViewById(R.id.main_shop_div_line));// 在一个组件的底部显示
			product_popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击地区按钮
	 */
	private void tab2OnClick() {
		// Same toggle pattern as tab1OnClick, for the area popup. Its dismiss listener also resets
		// both list scroll positions.
		if (city_area_popupWindow.isShowing()) {
			city_area_popupWindow.dismiss();
		} else {
			title_address.setTextColor(Color.BLUE);
			title_address.setCompoundDrawables(null, null, sanjiao2, null);
			city_area_popupWindow.showAsDropDown(findViewById(R.id.main_shop_div_line));
			city_area_popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击排序按钮
	 */
	private void tab3OnClick() {
		// Same toggle pattern, for the sort popup.
		if (paixu_popupWindow.isShowing()) {
			paixu_popupWindow.dismiss();
		} else {
			title_paixu.setTextColor(Color.BLUE);
			title_paixu.setCompoundDrawables(null, null, sanjiao2, null);
			paixu_popupWindow.showAsDropDown(findViewById(R.id.main_shop_div_line));
			paixu_popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	// 筛选
	public void getHttp() {

		// Expects a JSON array whose objects 0, 1 and 2 hold categories, areas and sort options
		// under "children", each entry having "text" and "key". Area entries carry their districts
		// in their own "children".
		JsonArrayRequest request = new JsonArrayRequest(
				"https://api.shop.example/api/store/filters/",
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						try {
							Log.i("guodongshangpu1111111", "商铺 成功"
									+ response.toString());
							String s1 = response.toString();

							Log.i("caonima", s1);

							JSONArray array = new JSONArray(s1);
							// 父亲哪一项数据,
							JSONObject object = array.optJSONObject(0);

							List<paixuInfo> child_paixulist = new ArrayList<paixuInfo>();

							// Entry 0 is 全部 with category "0", the same value categoryKey starts with.
							paixuInfo info1 = new paixuInfo();

							info1.setPaixu("全部");
							info1.setProductCategory("0");
							child_paixulist.add(info1);

							JSONArray childarray = object
									.getJSONArray("children");

							// Each child becomes one category entry. Its "key" is what categoryKey
							// takes when that entry is picked.
							for (int i = 0; i < childarray.length(); i++) {

								JSONObject childobject = childarray
										.getJSONObject(i);
								String Product = childobject.getString("text");
								Log.i("productCategory", Product);
								productCategory = childobject.getString("key");
								paixuInfo info = new paixuInfo();
								info.setProductCategory(productCategory);
								info.setPaixu(Product);

								child_paixulist.add(info);

							}

							paixulist.addAll(child_paixulist);
							
							
							// Categories are published before areas are parsed, so a JSONException
							// later in this method still leaves the category popup filled.
							paixu_adpater.notifyDataSetChanged();

							JSONObject object2 = array.optJSONObject(1);
							JSONArray childarray3 = object2
									.getJSONArray("children");

							List<shengInfo> child_shenglist = new ArrayList<shengInfo>();

							// The 全部 area gets an empty city list. A tap on it takes the no-cities
							// branch in shengLV, which sets areaKey and districtKey to "0" and reloads.
							shengInfo info2 = new shengInfo();
							info2.setName("全部");
							info2.setAreaId("0");
							List<shiInfo> list = new ArrayList<shiInfo>();
							info2.setList(list);
							child_shenglist.add(info2);
							// Each area keeps its districts as a list. For example, an area with
							// two "children" gives a shengInfo holding two shiInfo with their own
							// keys.
							for (int i = 0; i < childarray3.length(); i++) {
								JSONObject Obj = childarray3.getJSONObject(i);

								areaName = Obj.getString("text"); // 名字
								areaId = Obj.getString("key");
								shengInfo info3 = new shengInfo();
								info3.setName(areaName);
								info3.setAreaId(areaId);
								Log.i("name", "22222222" + areaName);
								Log.i("key", "222222222...." + areaId);

								JSONArray childarray2 = Obj
										.getJSONArray("children");

								List<shiInfo> child_shiList = new ArrayList<shiInfo>();

								for (int j = 0; j < childarray2.length(); j++) {

									JSONObject childObj2 = childarray2
											.getJSONObject(j);
									shiInfo info4 = new shiInfo();
									String name = childObj2.getString("text");
									String districtId = childObj2
											.getString("key");

									info4.setName(name);
									info4.setDistrictId(districtId);

									child_shiList.add(info4);
								}
								info3.setList(child_shiList);

								child_shenglist.add(info3);
							}
							// 首先清空数据
							shenglist.clear();
							// 将解析的数据添加到集合中去
							shenglist.addAll(child_shenglist);
							// 更新适配器
							sheng_adpater.notifyDataSetChanged();

							JSONObject json4 = array.optJSONObject(2);
							JSONArray childarray4 = json4
									.getJSONArray("children");
							// Sort options go to chanpinlist, which is shown in the sort popup
							// (paixuLV). No 全部 entry is added, so sortKey stays "0" until an option
							// is picked.
							List<chanpinInfo> child_chanpinlist = new ArrayList<chanpinInfo>();
							for (int i = 0; i < childarray4.length(); i++) {
								JSONObject Obj = childarray4.getJSONObject(i);
								String Sort = Obj.getString("text");
								sortBy = Obj.getString("key");
								chanpinInfo info3 = new chanpinInfo();
								info3.setName(Sort);
								info3.setSortBy(sortBy);
								child_chanpinlist.add(info3);
								Log.i("name", "33333333" + Sort);
								Log.i("key", "3333333" + sortBy);

							}
							chanpinlist.addAll(child_chanpinlist);
							chanping_adpater.notifyDataSetChanged();

						} catch (JSONException e) {
							// A parse failure stops at the failing step. Lists already refreshed
							// before it keep their new data.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		// 50000 ms initial timeout with one retry. Volley adds timeout × 1.0 before retrying, so
		// the retry may wait up to 100000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}

	// 列表的显示
	public void getHeadHttp(String pro, String area, String dis, String flag) {

		// Path layout is /category/area-district/sort/... with the keys inserted as given. For
		// example, category "3", area "12", district "0" and sort "0" give
		// .../list/102/3/12-0/0/0/1-2147483647.
		JsonObjectRequest request = new JsonObjectRequest(Method.GET,
				"https://api.shop.example/api/store/list/102"
				+ "/" + pro + "/" + area + "-" + dis + "/" + flag + "/0/1-2147483647",
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("shangpu----------------", response.toString());

						try {
							JSONArray array = response
									.getJSONArray("items");
							String string = array.toString();
							// Stores are collected here first, and list is replaced only after the
							// loop finishes, so a JSONException keeps the previous grid.
							List<ShopGridInfo> child_list = new ArrayList<ShopGridInfo>();
							Log.v("cccc", "items" + array.toString());
							for (int i = 0; i < array.length(); i++) {

								JSONObject jsonObj = array.optJSONObject(i);
								ShopGridInfo info1 = new ShopGridInfo();
								
								// getString throws when storeLogo or storeName is absent, ending
								// the parse. optString returns "" for a missing storeId.
								String img = jsonObj.getString("storeLogo");
								Log.v("this", "storeLogo" + img);
								String res = jsonObj.getString("storeName");
								Log.i("this", "storeName" + res);
								storeId = jsonObj.optString("storeId");
								Log.i("this", "storeId" + storeId);
								ShopGridInfo info = new ShopGridInfo();
								info.setProductId(productId);

								// The logo value is joined directly after the host, with no
								// separator added.
								info.setStoreLogo("https://api.shop.example"
										+ img);
								info.setStoreName(res);
								info.setStoreId(storeId);
								child_list.add(info);

							}
							list.clear(); 
							list.addAll(child_list);

							gridAdpater.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}

				});

		// Same retry policy as getHttp: one retry, 50000 ms then up to 100000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);

	}

	/**
	 * 初始化整个popup，包括数据
	 */
	private void initPopup() {
		// 这里是可以滑动的地区
		// 初始化整个popupwindow
		city_area_popupWindow = new PopupWindow(this);
		// 加载popup的布局
		View cityarea_view = LayoutInflater.from(this).inflate(
				R.layout.popuptowitem_layout, null);
		// 初始化界面控件
		shengLV = (ListView) cityarea_view.findViewById(R.id.pop_listview_left);
		// Left list shows areas and right list shows the selected area's districts.
		shiLV = (ListView) cityarea_view.findViewById(R.id.pop_listview_right);
		city_area_popupWindow.setContentView(cityarea_view);
		// A background drawable together with setFocusable(true) lets the popup close on an
		// outside touch or Back, and that close runs the dismiss listener.
		city_area_popupWindow.setBackgroundDrawable(new PaintDrawable());
		city_area_popupWindow.setFocusable(true);
		city_area_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Each popup spans the full screen width and wraps its content height.
		city_area_popupWindow.setWidth(ScreenUtils.getScreenW(this));

		city_area_popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Undoes what tab2OnClick set: black title, sanjiao1 arrow, darkView faded
						// out and hidden.
						title_address.setTextColor(Color.BLACK);
						title_address.setCompoundDrawables(null, null,
								sanjiao1, null);
						darkView.startAnimation(animOut);
						darkView.setVisibility(View.GONE);
						// 防止popuwindow消失后再弹出时失去原有的选中功能
						shengLV.setSelection(0);
						shiLV.setSelection(0);
					}
				});
		// 左边省份赋值处理
		sheng_adpater = new sheng_Adpater(this, shenglist);
		shengLV.setAdapter(sheng_adpater);
		// 右边城市数据赋值处理
		shiList = new ArrayList<shiInfo>();
		final shi_Adpater shi_adpater = new shi_Adpater(this, shiList);
		shiLV.setAdapter(shi_adpater);
		// x1左边省列表的监听

		shengLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 根据省ID取市集合数据
				List<shiInfo> infos = shenglist.get(position).getList();

				// 如果该省份下面的市集合为空，则右边为空
				if (infos == null || infos.size() == 0) {
					// popwindow为消失
					city_area_popupWindow.dismiss();
					// 获取省的ID
					areaKey = shenglist.get(position).getAreaId();
					// The district key resets to "0", so picking an area without districts never
					// keeps an older district.
					districtKey = "0";
					getHeadHttp(categoryKey, areaKey, districtKey, sortKey);
					// Resets the highlight to the first area and clears the right column.
					sheng_adpater.setSelectedPosition(0);
					updateSecondListView(infos, shi_adpater);

				} else {
					// Tapping the already selected area does nothing. The popup stays open until a
					// district is picked.
					if (sheng_adpater.getSelectedPosition() != position) {
						sheng_adpater.setSelectedPosition(position);
						sheng_adpater.notifyDataSetChanged();
						updateSecondListView(infos, shi_adpater);
					}
				}
			}
		});
		// x2/右边市级列表的监听
		shiLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// popwindow为消失
				city_area_popupWindow.dismiss();
				// 当点击对应的item的不同获得对应的Key
				int prinvce = sheng_adpater.getSelectedPosition();
				// The area comes from sheng_adpater's selected position, which matches the area
				// whose districts are shown. For example, if area 2 is selected and district 1 is
				// tapped, areaKey is area 2's id and districtKey is that district's key.
				areaKey = shenglist.get(prinvce).getAreaId();
				districtKey = shenglist.get(prinvce).getList().get(position)
						.getDistrictId();
				// 调用获取集合的方法 并对对应的控件进行数据的添加
				getHeadHttp(categoryKey, areaKey, districtKey, sortKey);

			}
		});

		// Single-column category popup, configured the same way as the area popup.
		product_popupWindow = new PopupWindow(this);
		// 加载popup的布局
		View product_view = LayoutInflater.from(this).inflate(
				R.layout.popuponeitem_layout, null);
		// 初始化界面控件
		productLV = (ListView) product_view.findViewById(R.id.pop_listview_one);
		product_popupWindow.setContentView(product_view);
		// 背景颜色
		product_popupWindow.setBackgroundDrawable(new PaintDrawable());
		product_popupWindow.setFocusable(true);
		product_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		product_popupWindow.setWidth(ScreenUtils.getScreenW(this));

		product_popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Restores the category tab to black with the sanjiao1 arrow and hides the
						// overlay.
						title_product.setTextColor(Color.BLACK);
						title_product.setCompoundDrawables(null, null,
								sanjiao1, null);
						darkView.startAnimation(animOut);
						darkView.setVisibility(View.GONE);
						// 防止popuwindow消失后再弹出时失去原有的选中功能
						productLV.setSelection(0);
					}
				});
		// 对产品的数据进行处理
		// 新建庶务处理类的对象
		paixu_adpater = new paixu_Adpater(this, paixulist);
		// 将数据添加到
		productLV.setAdapter(paixu_adpater);

		productLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// popwindow为消失
				product_popupWindow.dismiss();
				// 点击商品的文本，进行获取ID
				categoryKey = paixulist.get(position).getProductCategory();
				getHeadHttp(categoryKey, areaKey, districtKey, sortKey);
				// The highlight and notify happen only when a different entry was tapped.
				if (paixu_adpater.getSelectedPosition() != position) {
					paixu_adpater.setSelectedPosition(position);
					paixu_adpater.notifyDataSetChanged();
				}
			}
		});

		// Inflates its own copy of popuponeitem_layout, so paixuLV is a separate ListView from
		// productLV despite sharing the id.
		paixu_popupWindow = new PopupWindow(this);
		// 加载popup的布局
		View paixu_view = LayoutInflater.from(this).inflate(
				R.layout.popuponeitem_layout, null);
		// 初始化界面控件
		paixuLV = (ListView) paixu_view.findViewById(R.id.pop_listview_one);
		paixu_popupWindow.setContentView(paixu_view);
		// 背景颜色
		paixu_popupWindow.setBackgroundDrawable(new PaintDrawable());
		paixu_popupWindow.setFocusable(true);
		paixu_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		paixu_popupWindow.setWidth(ScreenUtils.getScreenW(this));

		paixu_popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Restores the sort tab to black with the sanjiao1 arrow and hides the
						// overlay.
						title_paixu.setTextColor(Color.BLACK);
						title_paixu.setCompoundDrawables(null, null, sanjiao1,
								null);
						darkView.startAnimation(animOut);
						darkView.setVisibility(View.GONE);
						// 防止popuwindow消失后再弹出时失去原有的选中功能
						paixuLV.setSelection(0);
					}
				});
		// 对排序的数据进行处理
		// 新建庶务处理类的对象
		chanping_adpater = new chanping_Adpater(this, chanpinlist);
		// 将数据添加到
		paixuLV.setAdapter(chanping_adpater);

		paixuLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// popwindow为消失
				paixu_popupWindow.dismiss();
				// 点击排序的文本，进行获取ID
				sortKey = chanpinlist.get(position).getSortBy();
				getHeadHttp(categoryKey, areaKey, districtKey, sortKey);
				if (chanping_adpater.getSelectedPosition() != position) {
					chanping_adpater.setSelectedPosition(position);
					chanping_adpater.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 刷新popuWindow右边市级列表数据
	 * 
	 * @param list
	 * @param secondAdapter
	 */
	private void updateSecondListView(List<shiInfo> list,
			shi_Adpater secondAdapter) {
		// 首先清空
		shiList.clear();
		// 将解析的数据添加到集合中去
		shiList.addAll(list);
		// 更新适配器
		secondAdapter.notifyDataSetChanged();
	}

	// 当前商店的详情界面
	private void expressitemClick(int position) {
		// Sends the storeId field as the "storeId" extra. The position argument is not read.
		Intent intent = new Intent();
		intent.setClass(ActivityShop.this, ActivityShopDatails.class);
		intent.putExtra("storeId", storeId);

		Log.i("productId", storeId);
		startActivity(intent);
	}

}
