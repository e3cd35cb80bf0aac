/*
 * Shows a grid of stores fetched from a tender listing endpoint and lets the user narrow it with
 * three drop-down filters: business scope, province and city, and sort order. onCreate queues
 * requests for the scope list, the area tree and a first grid load, then builds the three popups
 * whose adapters those responses refresh. The four filter fields are shared state: each popup
 * selection updates one or two of them and calls getHttp with all four, so the filters combine.
 * Each successful reply replaces the grid's list in place. A tab toggles its popup, and dismissing
 * a popup restores the tab and hides the dim overlay.
 */
package invite;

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
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.TenderGridAdpater;
import com.solvazo.Adpater.chanping_Adpater;
import com.solvazo.Adpater.paixu_Adpater;
import com.solvazo.Adpater.sheng_Adpater;
import com.solvazo.Adpater.shi_Adpater;
import com.solvazo.Info.chanpinInfo;
import com.solvazo.Info.paixuInfo;
import com.solvazo.Info.shengInfo;
import com.solvazo.Info.shiInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.tender.info.TenderGridInfo;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.ScreenUtils;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInviteTenders extends Activity {
	private TextView zhuye, faxian, wode, title_product, title_address,
			title_paixu;
	private ImageButton main_invite_esc, invite_market_img;

	private GridView invite_Gridview;
	private View darkView;
	private Animation animIn, animOut;
	private PopupWindow city_area_popupWindow;
	private PopupWindow product_popupWindow;
	private PopupWindow paixu_popupWindow;
	private ListView shengLV, shiLV;
	private ListView productLV;
	private ListView paixuLV;
	/**
	 * Arrow icons for the filter tabs: sanjiao2 while a tab's popup is open, sanjiao1 after it is
	 * dismissed.
	 */
	private Drawable sanjiao1, sanjiao2;
	private TenderGridAdpater adpater;
	/**
	 * Backing list of the grid adapter; getHttp clears and refills this same instance, so the
	 * adapter keeps seeing it.
	 */
	private List<TenderGridInfo> list = new ArrayList<TenderGridInfo>();
	private chanping_Adpater chanping_adpater;

	private sheng_Adpater sheng_adpater;

	private List<chanpinInfo> chanpinList = new ArrayList<chanpinInfo>();

	private List<shengInfo> shengList = new ArrayList<shengInfo>();
	
	/**
	 * City entries shown in the right-hand list of the area popup; updateSecondListView refills it
	 * from the chosen province.
	 */
	private List<shiInfo> shiList = new ArrayList<shiInfo>();
	
	private paixu_Adpater indexAdapter;
	/**
	 * Sort labels; the chosen label text itself is sent as orderBy, and the first label matches
	 * the default of index_choose.
	 */
	private String[] indexArr = new String[] {"字母顺序","成交量","关注度"};
	
	private List<paixuInfo> indexList = new ArrayList<paixuInfo>();

	private RequestQueue queue;
	
	/**
	 * Current filters sent with every grid request; the “全部” entries hold an empty posted value,
	 * so choosing one sends an empty string for that filter.
	 */
	private String chanpin_fanwei = "";
	private String area_sheng = "";
	private String arae_shi = "";
	private String index_choose = "字母顺序";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		ExitAppliation.getInstance().addActivity(this);
		
		// Volley delivers responses on the main thread, so the callbacks of the requests queued
		// below run only after onCreate returns, by which time initPopup has created the adapters
		// they notify.
		queue=Volley.newRequestQueue(getApplicationContext());

		itintView();
		initIndexlist();
		getBusinessScope();
		getAllAreaName();

		// First load uses the initial filters: empty scope and area, and the first sort label.
		getHttp("https://t.tender.example/api/InviteBid/InviteBidStoreList", chanpin_fanwei,area_sheng,arae_shi,index_choose);

		initPopup();
	}
	/**
	 * 加载排序数据
	 */
	private void initIndexlist(){
		// Builds one paixuInfo per label in indexArr, in order, so list position i matches
		// indexArr[i].
		for(int i=0;i<indexArr.length;i++){
			paixuInfo paixuinfo = new paixuInfo();
				paixuinfo.setPaixu(indexArr[i]);
			indexList.add(paixuinfo);
		}
	}

	public void itintView() {

		sanjiao1 = getResources().getDrawable(R.drawable.sanjiao1);
		sanjiao2 = getResources().getDrawable(R.drawable.sanjiao2);
		// setCompoundDrawables draws with the drawable's current bounds, so they are set to the
		// minimum size here; without this the arrows would have empty bounds and not show.
		sanjiao1.setBounds(0, 0, sanjiao1.getMinimumWidth(),
				sanjiao1.getMinimumHeight());
		sanjiao2.setBounds(0, 0, sanjiao2.getMinimumWidth(),
				sanjiao2.getMinimumHeight());

		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		wode = (TextView) findViewById(R.id.wode);
		title_product = (TextView) findViewById(R.id.invite_product);
		title_address = (TextView) findViewById(R.id.invite_address);
		title_paixu = (TextView) findViewById(R.id.invite_paixu);

		main_invite_esc = (ImageButton) findViewById(R.id.main_invite_esc);
		invite_market_img = (ImageButton) findViewById(R.id.invite_market_img);

		invite_Gridview = (GridView) findViewById(R.id.invite_Gridview);

		darkView = findViewById(R.id.invite_darkview);

		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

		// 设置点击底部导航栏的点击监听器
		zhuye.setOnClickListener(onClickListener);
		faxian.setOnClickListener(onClickListener);
		wode.setOnClickListener(onClickListener);
		// The adapter holds the same list object that getHttp refills, so notifyDataSetChanged is
		// enough to show new results.
		adpater = new TenderGridAdpater(this, list);
		invite_Gridview.setAdapter(adpater);
		invite_Gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position indexes list, which is only cleared and refilled in place and never
				// reassigned.
				TenderGridInfo gridInfo = list.get(position);
				Intent intent = new Intent(ActivityInviteTenders.this,
						ActivityInviteDatalis.class);
				String storeId = gridInfo.getId();
				// The store id is passed as the storeId extra to the detail screen.
				intent.putExtra("storeId", storeId);
				startActivity(intent);
			}
		});

		main_invite_esc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityInviteTenders.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
		invite_market_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityInviteTenders.this,
						ACtivityInviteJoin.class);
				startActivity(intent);
			}
		});

		// 设置点击选择卡的点击监听器
		title_product.setOnClickListener(ontitleClickListener);
		title_address.setOnClickListener(ontitleClickListener);
		title_paixu.setOnClickListener(ontitleClickListener);
	}

	/**
	 * Routes the three filter tabs to their popup toggles by view id.
	 */
	View.OnClickListener ontitleClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.invite_product:
				tab1OnClick();
				break;
			case R.id.invite_address:
				tab2OnClick();
				break;
			case R.id.invite_paixu:
				tab3OnClick();
				break;
			}
		}

	};
	/**
	 * Bottom navigation: faxian opens search, wode opens the user page when UrlTool.LOGIN is set
	 * and the login page otherwise, and zhuye opens MainActivity.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.faxian:
				Intent intentDatacenter = new Intent(
						ActivityInviteTenders.this, SearchActivity.class);
				startActivity(intentDatacenter);
				// The fade transition is applied only when MyTool.version is above 5; the login
				// branch below never applies one.
				if (MyTool.version > 5) {
					overridePendingTransition(R.anim.fade_in_anim,
							R.anim.fade_out_anim);
				}
				break;
			case R.id.wode:
				if (UrlTool.LOGIN) {
					Intent intent = new Intent(ActivityInviteTenders.this,
							UserActivity.class);
					startActivity(intent);
					if (MyTool.version > 5) {
						overridePendingTransition(R.anim.fade_in_anim,
								R.anim.fade_out_anim);
					}
				} else {
					Intent intent = new Intent(ActivityInviteTenders.this,
							LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.zhuye:
				Intent intent = new Intent(ActivityInviteTenders.this,
						MainActivity.class);
				startActivity(intent);
				if (MyTool.version > 5) {
					overridePendingTransition(R.anim.fade_in_anim,
							R.anim.fade_out_anim);
				}
				break;
			}
		}
	};

	private void tab1OnClick() {
		// A second tap dismisses the open popup, and the dismiss listener set in initPopup
		// restores the tab's colour and arrow and hides the overlay.
		if (product_popupWindow.isShowing()) {
			product_popupWindow.dismiss();
		} else {
			title_product.setTextColor(Color.BLUE);
			title_product.setCompoundDrawables(null, null, sanjiao2, null);
			// Drops the popup below the divider view and fades in the dim overlay behind it.
			product_popupWindow
					.showAsDropDown(findViewById(R.id.main_div_line));
			product_popupWindow.setAnimationStyle(-1);

			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	private void tab2OnClick() {
		// Same toggle as tab1OnClick, for the area popup.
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

	/**
	 * 获取地区数据
	 */
	private void getAllAreaName() {
		JsonObjectRequest jr=new JsonObjectRequest(Method.GET, "https://t.tender.example/api/InviteBid/getAllAreaName", null, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						   try {
								// Entity is an array of provinces, each with name, id and a city
								// array whose entries also have name and id.
								JSONArray jsonArray = obj.getJSONArray("entity");
								// Parsed into a temporary list, so a JSONException partway through
								// leaves shengList unchanged.
								List<shengInfo> child_shengList = new ArrayList<shengInfo>();
								
								// “全部” is always the first province, with an empty postName and an
								// empty city list, so tapping it takes the no-city branch in
								// initPopup and clears both area filters.
								shengInfo shenginfo_all = new shengInfo();
				                shenginfo_all.setName("全部");
				                shenginfo_all.setPostName("");
				                List<shiInfo> childall_shiList = new ArrayList<shiInfo>();
				                shenginfo_all.setList(childall_shiList);
								child_shengList.add(shenginfo_all);
								
								for(int i=0;i<jsonArray.length();i++){
									JSONObject cityobObject = jsonArray.getJSONObject(i);
									String shengName = cityobObject.getString("name");
									String shengId = cityobObject.getString("id");
								    shengInfo shenginfo = new shengInfo();
								    shenginfo.setName(shengName);
								    // The province name serves as both the display name and the
								    // posted value; the id is kept separately.
								    shenginfo.setPostName(shengName);
								    shenginfo.setAreaId(shengId);
								    List<shiInfo> child_shiList = new ArrayList<shiInfo>();
									JSONArray areaArray = cityobObject.getJSONArray("city");
								    for(int j =0;j<areaArray.length();j++){
								    	JSONObject areaObject = areaArray.getJSONObject(j);
								    	String areaName = areaObject.getString("name");
								    	String areaId = areaObject.getString("id");
								    	shiInfo shiinfo = new shiInfo();
								    	shiinfo.setName(areaName);
								    	shiinfo.setPostName(areaName);
								    	shiinfo.setDistrictId(areaId);
								    	child_shiList.add(shiinfo);
								    }
								    shenginfo.setList(child_shiList);
								    child_shengList.add(shenginfo);
								}
								// Replaced in place because sheng_adpater holds this same list.
								shengList.clear();
								shengList.addAll(child_shengList);
								sheng_adpater.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						 Log.i("zhaobiao", "请求shibai"+error);
					}
				});
		// 50 second timeout, one retry, backoff multiplier 1.0.
		jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(jr);
	}

	/**
	 * 获取产品范围数据
	 */
	private void getBusinessScope() {
		JsonObjectRequest jr=new JsonObjectRequest(Method.GET, "https://t.tender.example/api/InviteBid/BusinessScope" , null, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						   try {
								// Entity is an array of scopes, each with name and id.
								JSONArray indexArray = obj.getJSONArray("entity");
								List<chanpinInfo> child_chanpinList = new ArrayList<chanpinInfo>();
								
								// “全部” comes first with an empty postName, so choosing it sends an
								// empty bizScope.
								chanpinInfo chanpininfo_all = new chanpinInfo();
				                chanpininfo_all.setName("全部");
				                chanpininfo_all.setPostName("");
								child_chanpinList.add(chanpininfo_all);
								
								for(int i=0;i<indexArray.length();i++){
									JSONObject jsonObject = indexArray.getJSONObject(i);
									String chanpinName = jsonObject.getString("name");
									String chanpinId = jsonObject.getString("id");
								    chanpinInfo chanpininfo = new chanpinInfo();
								    chanpininfo.setName(chanpinName);
								    // The id goes into sortBy, while the name is the posted value.
								    chanpininfo.setSortBy(chanpinId);
								    chanpininfo.setPostName(chanpinName);
								    child_chanpinList.add(chanpininfo);
								}
								// Appended without clearing; onCreate is the only caller, so the
								// list is filled once per activity instance.
								chanpinList.addAll(child_chanpinList);
								chanping_adpater.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						 Log.i("zhaobiao", "成功"+error);
					}
				});
		jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(jr);
	}

	/**
	 * 根据筛选数据获取经销商信息
	 */

	private void getHttp(String url, String fanwei, String sheng, String shi,
			String paixu) {
		// Request body: the four filters plus paging.
		Map<String, String> map = new HashMap<String, String>();
		map.put("bizScope", fanwei);
		map.put("province", sheng);
		map.put("city", shi);
		map.put("orderBy", paixu);
		// Page size Integer.MAX_VALUE on page 1 asks for every matching store in a single
		// response.
		map.put("pageSize", "2147483647");
		map.put("pageIndex", "1");
		JSONObject params = new JSONObject(map);
		JsonObjectRequest jr = new JsonObjectRequest(Method.POST, url, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						System.out.println("筛选结果----" + response);
						try {
							// Code "1" marks success; any other code empties the grid, so results
							// for earlier filters are not left on screen.
							if (response.getString("code").equals("1")) {
								JSONArray array = response
										.getJSONArray("entity");
								Log.v("this", "entity" + array.toString());
								List<TenderGridInfo> child_gridList = new ArrayList<TenderGridInfo>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.optJSONObject(i);
									// getString throws when logoUri or name is missing, which
									// abandons the whole response and leaves the grid as it was; a
									// missing id only yields an empty string through optString.
									String logoUri = object
											.getString("logoUri");
									Log.v("this", "Logo" + logoUri);
									String name = object.getString("name");
									Log.i("this", "Name" + name);
									String id = object.optString("id");
									Log.i("this", "Id" + id);
									TenderGridInfo gridInfo = new TenderGridInfo();
									gridInfo.setId(id);
									// The host is prefixed to logoUri to build the image URL.
									gridInfo.setLogUrl("https://t.tender.example" + logoUri);
									gridInfo.setName(name);
									child_gridList.add(gridInfo);
								}
								// The grid list is swapped only after every entry has parsed.
								list.clear();
								list.addAll(child_gridList);
								adpater.notifyDataSetChanged();
							} else {
								list.clear();
								adpater.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("this", "请求失败" + error);
					}
				});
		jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(jr);
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopup() {
		// Area popup: provinces on the left, cities on the right.
		city_area_popupWindow = new PopupWindow(this);
		View cityarea_view = LayoutInflater.from(this).inflate(
				R.layout.popuptowitem_layout, null);
		shengLV = (ListView) cityarea_view.findViewById(R.id.pop_listview_left);
		shiLV = (ListView) cityarea_view.findViewById(R.id.pop_listview_right);

		city_area_popupWindow.setContentView(cityarea_view);
		// A background drawable together with focus lets the popup take the back key and outside
		// touches, which dismiss it and run the listener below.
		city_area_popupWindow.setBackgroundDrawable(new PaintDrawable());
		city_area_popupWindow.setFocusable(true);
		city_area_popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Full screen width, height wrapped to the list.
		city_area_popupWindow.setWidth(ScreenUtils
				.getScreenW(ActivityInviteTenders.this));
		city_area_popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						title_address.setTextColor(Color.BLACK);
						title_address.setCompoundDrawables(null, null, sanjiao1,
								null);
						darkView.startAnimation(animOut);
						darkView.setVisibility(View.GONE);
						// Scrolls both lists back to the top for the next opening; the adapters'
						// selected positions are left as they are.
						shengLV.setSelection(0);
						shiLV.setSelection(0);
					}
				});
		sheng_adpater = new sheng_Adpater(this,shengList);
		shengLV.setAdapter(sheng_adpater);
		// Local adapter over shiList; the province listener captures it to refresh the city list.
		shi_Adpater shi_adpater = new shi_Adpater(this, shiList);
		shiLV.setAdapter(shi_adpater);
		
		shengLV.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<shiInfo> cityList = shengList.get(position).getList();
               //判断选择的省份下是否存在二级选项
				if (cityList != null && cityList.size() != 0) {
					// Re-tapping the selected province does nothing; a new one is highlighted and
					// its cities are copied into the right list, and no request is sent until a
					// city is chosen.
					if (sheng_adpater.getSelectedPosition() != position) {
						sheng_adpater.setSelectedPosition(position);
						sheng_adpater.notifyDataSetChanged();
						updateSecondListView(cityList,shi_adpater);
					}

				} else {
					//没有二级选项
					city_area_popupWindow.dismiss();
					// With no cities the province alone filters: its postName is sent and the city
					// filter is cleared, so “全部” sends empty values for both.
					area_sheng = shengList.get(position).getPostName();
					arae_shi = "";
					getHttp("https://t.tender.example/api/InviteBid/InviteBidStoreList", chanpin_fanwei,area_sheng,arae_shi,index_choose);
					// The highlight returns to the first entry, which is “全部” once the area list
					// has loaded.
					sheng_adpater.setSelectedPosition(0);
					updateSecondListView(cityList,shi_adpater);
				}
			}
			
		});
		shiLV.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city_area_popupWindow.dismiss();
				// The city position indexes the selected province's own list, which lines up with
				// shiList because shiList is a copy of it; for example, with province 3 selected,
				// tapping city 0 sends province 3's name and its first city's name.
				int firstPosition = sheng_adpater.getSelectedPosition();
				// For loaded provinces getName and getPostName hold the same string, so this
				// matches what the no-city branch posts.
				area_sheng = shengList.get(firstPosition).getName();
				arae_shi = shengList.get(firstPosition).getList().get(position).getName();
				getHttp("https://t.tender.example/api/InviteBid/InviteBidStoreList", chanpin_fanwei,area_sheng,arae_shi,index_choose);
			}
			
		});

		// Scope popup: a single list over chanpinList.
		product_popupWindow = new PopupWindow(this);
		View product_view = LayoutInflater.from(this).inflate(
				R.layout.popuponeitem_layout, null);
		productLV = (ListView) product_view.findViewById(R.id.pop_listview_one);
		product_popupWindow.setContentView(product_view);
		product_popupWindow.setBackgroundDrawable(new PaintDrawable());
		product_popupWindow.setFocusable(true);
		product_popupWindow
				.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		product_popupWindow.setWidth(ScreenUtils
				.getScreenW(ActivityInviteTenders.this));
		product_popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						title_product.setTextColor(Color.BLACK);
						title_product.setCompoundDrawables(null, null, sanjiao1,
								null);
						darkView.startAnimation(animOut);
						darkView.setVisibility(View.GONE);
						productLV.setSelection(0);
					}
				});
		chanping_adpater = new chanping_Adpater(this, chanpinList);
		productLV.setAdapter(chanping_adpater);
		productLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				product_popupWindow.dismiss();
				// The tapped entry's posted value becomes the scope filter and the grid reloads
				// with all four filters; the request goes out even when the same entry is chosen
				// again.
				chanpin_fanwei = chanpinList.get(position).getPostName();
				getHttp("https://t.tender.example/api/InviteBid/InviteBidStoreList", chanpin_fanwei,area_sheng,arae_shi,index_choose);

				// The highlight changes only when a different entry is chosen.
				if (chanping_adpater.getSelectedPosition() != position) {
					chanping_adpater.setSelectedPosition(position);
					chanping_adpater.notifyDataSetChanged();
				}
			}
		});
		
		// The sort popup inflates its own copy of the single-list layout, so its ListView is
		// separate from productLV.
		paixu_popupWindow = new PopupWindow(this);
		View paixu_view = LayoutInflater.from(this).inflate(
				R.layout.popuponeitem_layout, null);
		paixuLV = (ListView) paixu_view.findViewById(R.id.pop_listview_one);
		paixu_popupWindow.setContentView(paixu_view);
		paixu_popupWindow.setBackgroundDrawable(new PaintDrawable());
		paixu_popupWindow.setFocusable(true);
		paixu_popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		paixu_popupWindow.setWidth(ScreenUtils
				.getScreenW(ActivityInviteTenders.this));
		paixu_popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						title_paixu.setTextColor(Color.BLACK);
						title_paixu.setCompoundDrawables(null, null, sanjiao1,
								null);
						darkView.startAnimation(animOut);
						darkView.setVisibility(View.GONE);
						paixuLV.setSelection(0);
					}
				});
		indexAdapter = new paixu_Adpater(this, indexList);
		paixuLV.setAdapter(indexAdapter);
		paixuLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				paixu_popupWindow.dismiss();
				// The label text itself becomes orderBy.
				index_choose = indexList.get(position).getPaixu();
				getHttp("https://t.tender.example/api/InviteBid/InviteBidStoreList", chanpin_fanwei,area_sheng,arae_shi,index_choose);

				if (indexAdapter.getSelectedPosition() != position) {
					indexAdapter.setSelectedPosition(position);
					indexAdapter.notifyDataSetChanged();
				}
			}
		});

	}
   /**
    * 刷新第二个listview的数据
    */
private void updateSecondListView(List<shiInfo> cityList,shi_Adpater secondAdapter) {
	
    // cityList is copied into shiList, so clearing shiList later never empties a province's own city
    // list.
    shiList.clear();
    shiList.addAll(cityList);
    secondAdapter.notifyDataSetChanged();
}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MainActivity and then falls through to the default handling, which still
		// closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ActivityInviteTenders.this,
					MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers when the activity is destroyed.
		queue.stop();
		super.onDestroy();
	}
}
