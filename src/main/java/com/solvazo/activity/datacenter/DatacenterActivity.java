/*
 * Shows market data in three tabs (price, remaining amount and index) as an expandable list whose
 * groups are category names, and opens a detail dialog when an item is tapped. onCreate builds the
 * views, checks the price tab, then sends one GET request whose response fills all three tabs at
 * once. Each tab has a list of group names plus a map from each name to that group's items.
 * MyAdapter reads the pair for the checked tab by reference, so filling the pair and calling
 * notifyDataSetChanged redraws the current tab. Each group has a single child row holding a
 * SubListView of its items, and a tap there fetches that item's details by id.
 */
package com.solvazo.activity.datacenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatacenterActivity extends Activity {
	private ExpandableListView mainlistview=null;
	private ImageButton back_btn;
	private RadioGroup radioGroup;
	private RadioButton price_rb,zhishu_rb;
	public static RadioButton remain_rb;
	private MyAdapter myAdapter;
	/**价格类数据列表*/
	private List<String> price_parent = new ArrayList<String>();
	/**剩余量数据列表*/
	private List<String> remain_parent = new ArrayList<String>();
	/**指数类数据列表*/
	private List<String> zhishu_parent = new ArrayList<String>();
	
	/**
	 * Keyed by the group names held in price_parent; the adapter finds a group's items by looking
	 * up parent.get(position) here, so every name in a list needs an entry in its map. Two
	 * categories with the same name would add the name twice to the list, but the map would keep
	 * only the later item list.
	 */
	private Map<String, List<DatecenterDetalisInfo>> price_map = new ArrayMap<String, List<DatecenterDetalisInfo>>();
	/**
	 * Same shape as price_map, filled from the second section of the response.
	 */
	private Map<String, List<DatecenterDetalisInfo>> remain_map = new ArrayMap<String, List<DatecenterDetalisInfo>>();
	/**
	 * Same shape as price_map, filled from the third section of the response.
	 */
	private Map<String, List<DatecenterDetalisInfo>> zhishu_map = new ArrayMap<String, List<DatecenterDetalisInfo>>();
	
	/**
	 * One Volley queue shared by the list request and every detail request, created in onCreate
	 * and stopped in onDestroy.
	 */
	private RequestQueue queue;
	private TextView zhuye;
	private TextView faxian;
	private TextView wode;
	/**
	 * Reused by the home and search buttons; each tap overwrites its target class before starting
	 * it.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datacenter_activity);	
		ExitAppliation.getInstance().addActivity(this);
		intent=new Intent();
		queue=Volley.newRequestQueue(getApplicationContext()); 
		initView();
		getGetData();
	}
	private void initView(){
		mainlistview=(ExpandableListView)findViewById(R.id.datacenter_ExpandableListView);
		/**
		 * 取消视图自带的小三角
		 */
		mainlistview.setGroupIndicator(null);
		back_btn=(ImageButton)findViewById(R.id.datacen_whole_back_btn);
		radioGroup=(RadioGroup)findViewById(R.id.datacen_whole_radiogroup);
		price_rb=(RadioButton)findViewById(R.id.datacen_whole_rb1);
		remain_rb=(RadioButton)findViewById(R.id.datacen_whole_rb2);
		zhishu_rb=(RadioButton)findViewById(R.id.datacen_whole_rb3);
		// The listener must be set before price_rb is checked. That check runs changeListener,
		// which creates myAdapter over the price lists, and the response handler in getGetData
		// calls myAdapter.notifyDataSetChanged without a null check.
		radioGroup.setOnCheckedChangeListener(changeListener);
		price_rb.setChecked(true);
		// The on-screen back button behaves like the hardware back key and finishes this screen.
		back_btn.setOnClickListener(clickListener);
		
		zhuye=(TextView)findViewById(R.id.zhuye);
		faxian=(TextView)findViewById(R.id.faxian);
		wode=(TextView)findViewById(R.id.wode);
		zhuye.setOnClickListener(zhuyeListener);
		faxian.setOnClickListener(faxianListener);
		wode.setOnClickListener(wodeListener);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly and consumes the key; every other key goes to the
		// default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
   /**
    * RadioButton的切换
    */
	OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// The three checks are independent, but a RadioGroup keeps only one button checked, so
			// one branch runs per change. Each branch builds a fresh adapter over that tab's
			// collections. A new adapter starts with its groups collapsed, hence the loop that
			// expands every group again.
			if(price_rb.isChecked()){
				myAdapter=new MyAdapter(price_parent,price_map);
				mainlistview.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				/**
				 * 展开所有分组
				 */
				for(int i=0;i<myAdapter.getGroupCount();i++){
					mainlistview.expandGroup(i);
				}
			}
			// Before the response arrives the remain collections are empty, so this tab shows no
			// groups; afterwards they are full, because getGetData fills these same objects in
			// place.
			if(remain_rb.isChecked()){
				myAdapter=new MyAdapter(remain_parent,remain_map);
				mainlistview.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				/**
				 * 展开所有分组
				 */
				for(int i=0;i<myAdapter.getGroupCount();i++){
					mainlistview.expandGroup(i);
				}
			}
			if(zhishu_rb.isChecked()){
				myAdapter=new MyAdapter(zhishu_parent,zhishu_map);
				mainlistview.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				/**
				 * 展开所有分组
				 */
				for(int i=0;i<myAdapter.getGroupCount();i++){
					mainlistview.expandGroup(i);
				}
			}
			
		}
	};
	OnClickListener clickListener = new  OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Finishes this screen, the same as the hardware back key.
			DatacenterActivity.this.finish();
		}
	};
	OnClickListener zhuyeListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			intent.setClass(DatacenterActivity.this, MainActivity.class);
			startActivity(intent);
			// The fade transition is applied only when MyTool.version is above 5; otherwise the
			// default animation is used.
			if(MyTool.version>5){
				overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
			}
		}
	};
	OnClickListener faxianListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			intent.setClass(DatacenterActivity.this, SearchActivity.class);
			startActivity(intent);	
			if(MyTool.version>5){
				overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
			}
					
		}
	};
	OnClickListener wodeListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// With UrlTool.LOGIN true the user page opens with a fade; otherwise the login page
			// opens with the default animation.
			if(UrlTool.LOGIN){
				Intent intent=new Intent(DatacenterActivity.this, UserActivity.class);
				startActivity(intent);
				if(MyTool.version>5){
					overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
				}
			}else{
				Intent intent=new Intent(DatacenterActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			
		}
	};
	/**
	 * 获取所有数据
	 */
	public void getGetData(){
		// The response carries entity.partName, an array read by position: entry 0 holds price
		// categories, entry 1 remaining amounts and entry 2 indexes. Each entry has a category
		// array whose objects give a group name and an item array.
		StringRequest request=new StringRequest(Method.GET, "https://t.pricefeed.example/api/datacenter/GetData", new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object=new JSONObject(response);
					JSONObject entityObject = object.optJSONObject("entity");
					JSONArray partNameArray = entityObject.optJSONArray("partName");
					/**
					 * 获取价格数据
					 */
					JSONObject priceObject = partNameArray.optJSONObject(0);
					JSONArray categoryArray = priceObject.optJSONArray("category");
					List<String> child_price_parent=new ArrayList<String>();
					Map<String, List<DatecenterDetalisInfo>> child_price_map=new ArrayMap<String, List<DatecenterDetalisInfo>>();
					// Category order in the response sets group order on screen, and each item
					// array keeps its order within its group.
					for(int i=0;i<categoryArray.length();i++){
						JSONObject categoryObject = categoryArray.optJSONObject(i);
						String name = categoryObject.optString("name");
						
						JSONArray itemArray = categoryObject.optJSONArray("item");
						List<DatecenterDetalisInfo> detalist=new ArrayList<DatecenterDetalisInfo>();
						for(int j=0;j<itemArray.length();j++){
							JSONObject itemObject = itemArray.optJSONObject(j);
							String id = itemObject.optString("id");
							String value = itemObject.optString("value");
							String unit = itemObject.optString("unit");
							String provider = itemObject.optString("provider");
							float wave= Float.valueOf(itemObject.optString("wave"));
							DatecenterDetalisInfo detalisInfo=new DatecenterDetalisInfo();
							detalisInfo.setProductId(id);
							// Value and unit are joined with no space, so value "350" and unit
							// "kg" give the title "350kg". A missing key reads as an empty string
							// through optString.
							detalisInfo.setTitle(value+unit);
							detalisInfo.setWave(wave);
							detalisInfo.setCompanyName(provider);
							detalist.add(detalisInfo);
						}
						child_price_parent.add(name);
						child_price_map.put(name, detalist);
					}
					// Appended into the existing list and map rather than replaced, because the
					// adapter holds these exact objects. Assigning new ones would leave the
					// adapter showing the old, empty ones.
					price_parent.addAll(child_price_parent);
					price_map.putAll(child_price_map);
					// myAdapter is whichever tab is checked when the response lands, and the loop
					// expands that adapter's groups. At this point only the price collections hold
					// data; the other tabs expand their groups when they are selected.
					myAdapter.notifyDataSetChanged();
					for(int i=0;i<myAdapter.getGroupCount();i++){
						mainlistview.expandGroup(i);
					}
					/**
					 * 获取剩余量数据
					 */
					JSONObject remainObject = partNameArray.optJSONObject(1);
					JSONArray remaincategoryArray = remainObject.optJSONArray("category");
					List<String> child_remain_parent=new ArrayList<String>();
					Map<String, List<DatecenterDetalisInfo>> child_remain_map=new ArrayMap<String, List<DatecenterDetalisInfo>>();
					for(int i=0;i<remaincategoryArray.length();i++){
						JSONObject categoryObject = remaincategoryArray.optJSONObject(i);
						String name = categoryObject.optString("name");
						
						JSONArray itemArray = categoryObject.optJSONArray("item");
						List<DatecenterDetalisInfo> detalist=new ArrayList<DatecenterDetalisInfo>();
						for(int j=0;j<itemArray.length();j++){
							JSONObject itemObject = itemArray.optJSONObject(j);
							String id = itemObject.optString("id");
							String value = itemObject.optString("value");
							String unit = itemObject.optString("unit");
							String provider = itemObject.optString("provider");
							float wave= Float.valueOf(itemObject.optString("wave"));
							String dayConsume = itemObject.optString("dayConsume");
							String consumeUnit = itemObject.optString("consumeUnit");
							String validDays = itemObject.optString("validDays");
							DatecenterDetalisInfo detalisInfo=new DatecenterDetalisInfo();
							detalisInfo.setProductId(id);
							detalisInfo.setTitle(value+unit);
							detalisInfo.setCompanyName(provider);
							detalisInfo.setWave(wave);
							// Example: dayConsume "12", consumeUnit "t" and validDays "30" give
							// "12t日耗  可用30天", which is the daily use followed by the days of
							// supply left.
							String remainunit=dayConsume+consumeUnit+"日耗"+"  "+"可用"+validDays+"天";
							detalisInfo.setRemainUnit(remainunit);
							detalist.add(detalisInfo);
						}
						child_remain_parent.add(name);
						child_remain_map.put(name, detalist);
					}
					remain_parent.addAll(child_remain_parent);
					remain_map.putAll(child_remain_map);
					// Refreshes whichever tab is shown. If the remain tab is already checked, its
					// groups appear now, but this call does not expand them.
					myAdapter.notifyDataSetChanged();
					
					/**
					 * 获取指数
					 */
					JSONObject zhishuObject = partNameArray.optJSONObject(2);
					JSONArray zhishucategoryArray = zhishuObject.optJSONArray("category");
					List<String> child_zhishu_parent=new ArrayList<String>();
					Map<String, List<DatecenterDetalisInfo>> child_zhishu_map=new ArrayMap<String, List<DatecenterDetalisInfo>>();
					for(int i=0;i<zhishucategoryArray.length();i++){
						JSONObject categoryObject = zhishucategoryArray.optJSONObject(i);
						String name = categoryObject.optString("name");
						
						JSONArray itemArray = categoryObject.optJSONArray("item");
						List<DatecenterDetalisInfo> detalist=new ArrayList<DatecenterDetalisInfo>();
						for(int j=0;j<itemArray.length();j++){
							JSONObject itemObject = itemArray.optJSONObject(j);
							String id = itemObject.optString("id");
							String value = itemObject.optString("value");
							String unit = itemObject.optString("unit");
							// Index items take their company name from the item's name key, not
							// from provider as in the other two sections.
							String provider = itemObject.optString("name");
							float wave= Float.valueOf(itemObject.optString("wave"));
							DatecenterDetalisInfo detalisInfo=new DatecenterDetalisInfo();
							detalisInfo.setProductId(id);
							detalisInfo.setWave(wave);
							detalisInfo.setTitle(value+unit);
							detalisInfo.setCompanyName(provider);
							detalist.add(detalisInfo);
						}
						child_zhishu_parent.add(name);
						child_zhishu_map.put(name, detalist);
					}
					zhishu_parent.addAll(child_zhishu_parent);
					zhishu_map.putAll(child_zhishu_map);
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			// Network failures are ignored, and the lists keep whatever they already held.
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
		// The first timeout is 50 000 ms with one retry. Volley's backoff adds the timeout times
		// the multiplier 1.0, so the retry waits up to 100 000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}
	/**
	 * 获取单个数据
	 */
	private void getDetailsData(String id){
		// Each tap sends a new request and, on success, builds and shows a new dialog, unless the
		// screen has been left by then.
		StringRequest request=new StringRequest(Method.GET, "https://t.pricefeed.example/api/datacenter/DataDetail/"+id, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The dialog needs a live activity window, so a response that arrives after the
				// screen has started finishing is dropped.
				if(isFinishing()){
					return;
				}
				try {
					JSONObject object=new JSONObject(response);
					JSONObject entityObject = object.optJSONObject("entity");
					String name = entityObject.optString("name");
					String intruduction = entityObject.optString("introduction");
					String risedown = entityObject.optString("wave");
					String updatetime = entityObject.optString("publishTime");
					String unit = entityObject.optString("unit");
					View dialogview;
					AlertDialog.Builder builder=new AlertDialog.Builder(DatacenterActivity.this);
					dialogview=LayoutInflater.from(DatacenterActivity.this).inflate(R.layout.datacenterdetails_activity,null);
					builder.setView(dialogview);
					TextView name_tv=(TextView)dialogview.findViewById(R.id.datacenterdetails_detailsname);
					TextView discrib_tv=(TextView)dialogview.findViewById(R.id.datacenterdetails_discrib);
					TextView risedown_tv=(TextView)dialogview.findViewById(R.id.datacenterdetails_risedown);
					TextView time_tv=(TextView)dialogview.findViewById(R.id.datacenterdetails_time);
					name_tv.setText(name);
					discrib_tv.setText("说明:"+intruduction);
					// Wave and unit are joined as text, so "-2" and "%" show as "涨跌:-2%".
					risedown_tv.setText("涨跌:"+risedown+""+unit);
					time_tv.setText("更新时间:"+updatetime);
					builder.create();
					builder.show();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}
	/**
	 * Reads group names from parent and items from map under each name. Both are the activity's
	 * own collections, so later additions appear after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseExpandableListAdapter{
		private List<String> parent;
		private Map<String, List<DatecenterDetalisInfo>> map;
		
		public MyAdapter(List<String> parent,Map<String, List<DatecenterDetalisInfo>> map){
			this.parent = parent;
			this.map = map;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return map.get(key).get(childPosition);	
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup viewgruop) {
			String key = parent.get(groupPosition);
			// All items of the group go into one child row, which matches getChildrenCount
			// returning 1.
			final List<DatecenterDetalisInfo> child_list = map.get(key);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_children, null);
			}
			// A new inner adapter and click listener are set on each bind, so a recycled row shows
			// this group's items even if it last showed another group.
			DataCenterDetailsAdapter centerDetailsAdapter=new DataCenterDetailsAdapter(DatacenterActivity.this, child_list);
			SubListView listView = (SubListView) convertView.findViewById(R.id.second_listview);
			listView.setAdapter(centerDetailsAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// child_list is captured for this bind, so the click resolves against the
					// group this row was last bound to.
					DatecenterDetalisInfo datecenterDetalisInfo = child_list.get(position);
					String id = datecenterDetalisInfo.getProductId();
					/**
					 * 点击进去后的详情
					 */
					getDetailsData(id);
				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child, the nested list showing every item of the group; an empty group
			// still shows an empty child row.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return parent.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup viewgruop) {
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = inflater.inflate(R.layout.layout_parent, null);
			}
			ImageView arrow = (ImageView)convertView.findViewById(R.id.parent_arrow);
			TextView tv = (TextView)convertView.findViewById(R.id.parent_textview);
			tv.setText(parent.get(groupPosition));
			// The arrow image is set on every bind, because a recycled view may still carry the
			// other image.
			if(isExpanded){
				arrow.setBackgroundResource(R.drawable.sanjiao_s);
			}else{
				arrow.setBackgroundResource(R.drawable.sanjiao_x);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}	
	}

	@Override
	protected void onDestroy() {
		// Stops the shared queue so that no further queued list or detail requests are dispatched
		// once the screen is gone.
		queue.stop();
		super.onDestroy();
	}
}
