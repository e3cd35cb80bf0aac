/*
 * Shows the tracking history of one order payment, whose id arrives as the paymentId intent extra,
 * in three tabs chosen by a radio group: delivery, settlement and payment. Checking a tab shows or
 * hides the total fields and sends a GET request on this activity's Volley queue. The response
 * listener parses the entity object, fills the header totals, and rebuilds both the adapter's list
 * and a parallel rows list of detail intents. Because the listener is attached before itin checks
 * the third button, opening the screen loads the payment tab first. Tapping a row starts the
 * intent at the same position in rows, and the back button finishes the activity.
 */
package com.solvazo.OrderSell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.solvazo.My.Info.LastedTrackAdpater;
import com.solvazo.My.Info.LastedTrackInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLastedTrack extends Activity {

	private ImageButton backButton;
	private TextView textView;
	private RequestQueue queue;
	private RadioGroup lasted_sell_whole_radiogroup;
	private RadioButton lasted_sell_whole_rb1;
	private RadioButton lasted_sell_whole_rb2;
	private RadioButton lasted_sell_whole_rb3;
	private ListView lasted_listview;
	/**
	 * Backing list handed to the adapter in onCreate; each fetch refills this same instance with
	 * clear and addAll, then calls notifyDataSetChanged.
	 */
	private List<LastedTrackInfo> list=new ArrayList<LastedTrackInfo>();
	private LastedTrackAdpater adpater;
	private TextView lasted_sell_message;
	private TextView lasted_sell_totalprice;
	private TextView lasted_sell_totalunit;
	private LinearLayout lasted_sell_layout;
	private TextView lasted_sell_whole_hint;
	
	/**
	 * Values of the row currently being parsed, per tab: the J fields are set by the delivery
	 * fetch, S by settlement and Z by payment. Each parse loop overwrites them for every item, and
	 * detail() reads them at once, so they only mean something for the row being built.
	 */
	private String Jtv1,Jtv2,Jtv3,Jtv4;
	private String Ztv1,Ztv2,Ztv3;
	private String Stv1,Stv2,Stv3,Stv4;
	private String Jremark,Sremark;
	private String Jid,Zid,Sid;
	private String JcreatedTime,ScreatedTime,ZcreatedTime,StotalPrice,Sjidu,SsettlementName;
	/**
	 * Tab code put into the detail intent: 1 for delivery, 2 for settlement, 3 for payment.
	 */
	private String jiaoshou;
	private String paymentId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitylastedtrack);
		ExitAppliation.getInstance().addActivity(this);//使用ExitApplication管理Activity
		// A queue of its own for this activity; onDestroy stops it.
		queue=Volley.newRequestQueue(getApplicationContext());
		
		paymentId=getIntent().getStringExtra("paymentId");
		Log.i("dingdangengzong", paymentId);
		// itin checks the third radio button, which fires the change listener and queues the first
		// request. Volley delivers the response on the main thread, so it cannot run before
		// onCreate returns, and by then the adapter below has been set.
		itin();
		adpater=new LastedTrackAdpater(ActivityLastedTrack.this, list);
		lasted_listview.setAdapter(adpater);
	}
	public void itin(){
		lasted_sell_whole_radiogroup=(RadioGroup) findViewById(R.id.lasted_sell_whole_radiogroup);
		lasted_sell_whole_rb1=(RadioButton) findViewById(R.id.lasted_sell_whole_rb1);
		lasted_sell_whole_rb2=(RadioButton) findViewById(R.id.lasted_sell_whole_rb2);
		lasted_sell_whole_rb3=(RadioButton) findViewById(R.id.lasted_sell_whole_rb3);
		lasted_listview=(ListView) findViewById(R.id.lasted_listview);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		textView = (TextView) findViewById(R.id.area_select_text);
		lasted_sell_message=(TextView) findViewById(R.id.lasted_sell_message);
		lasted_sell_totalprice=(TextView) findViewById(R.id.lasted_sell_totalprice);
		lasted_sell_totalunit=(TextView) findViewById(R.id.lasted_sell_totalunit);
		lasted_sell_layout=(LinearLayout) findViewById(R.id.lasted_sell_layout);
		lasted_sell_whole_hint=(TextView) findViewById(R.id.lasted_sell_whole_hint);
		
		lasted_listview.setOnItemClickListener(clickListener);//ListView点击监听器对象
		backButton.setOnClickListener(listener);
		textView.setText("我的订单");

		// The listener must be attached before setChecked on the next line, or the initial check
		// would not trigger a load.
		lasted_sell_whole_radiogroup.setOnCheckedChangeListener(changeListener);//单选按钮改变了监听器
		lasted_sell_whole_rb3.setChecked(true);
		
	}
	
	/**
	 * Parallel to list: rows.get(i) is the detail intent for list item i, because both are
	 * appended in the same loop iteration of each fetch.
	 */
	private List<Intent> rows=new ArrayList<Intent>();//每行记录的详情
	AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() {//ListView点击监听器
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the clicked position, used directly as an index into rows.
			startActivity(rows.get(arg2));
		}
	};
	/**
	 * Picks its branch from whichever tab button is checked at call time and copies the shared
	 * fields of the current row into the extras. Every branch opens LastedTrack_Jiaoshou; only the
	 * extras and the jiaoshou code differ. Settlement passes four values plus remark, total price,
	 * quarter and method; payment passes three values and no remark.
	 */
	private Intent detail(){//当前记录的详情
			if (lasted_sell_whole_rb1.isChecked()) {//交收
				jiaoshou="1";
				Intent intent=new Intent(ActivityLastedTrack.this,LastedTrack_Jiaoshou.class);
				intent.putExtra("jiaoshou", jiaoshou);
				intent.putExtra("Jtv1", Jtv1);
				intent.putExtra("Jtv2", Jtv2);
				intent.putExtra("Jtv3", Jtv3);
				intent.putExtra("Jtv4", Jtv4);
				intent.putExtra("Jremark", Jremark);
				intent.putExtra("Jid", Jid);
				intent.putExtra("JcreatedTime", JcreatedTime);
				return intent;
			} else if (lasted_sell_whole_rb2.isChecked()) {//结算
				jiaoshou="2";
				Intent intent=new Intent(ActivityLastedTrack.this,LastedTrack_Jiaoshou.class);
				intent.putExtra("jiaoshou", jiaoshou);
				intent.putExtra("Stv1", Stv1);
				intent.putExtra("Stv2", Stv2);
				intent.putExtra("Stv3", Stv3);
				intent.putExtra("Stv4", Stv4);
				intent.putExtra("Sremark", Sremark);
				intent.putExtra("Sid", Sid);
				intent.putExtra("ScreatedTime", ScreatedTime);
				intent.putExtra("StotalPrice", StotalPrice);
				intent.putExtra("Sjidu", Sjidu);
				intent.putExtra("SsettlementName", SsettlementName);
				return intent;
			} else { //支付
				jiaoshou="3";
				Intent intent=new Intent(ActivityLastedTrack.this,LastedTrack_Jiaoshou.class);
				intent.putExtra("jiaoshou", jiaoshou);
				intent.putExtra("Ztv1", Ztv1);
				intent.putExtra("Ztv2", Ztv2);
				intent.putExtra("Ztv3", Ztv3);
				intent.putExtra("Zid", Zid);
				intent.putExtra("ZcreatedTime", ZcreatedTime);
				return intent;
			}	
	}
	RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Within a RadioGroup one button is checked at a time, so at most one of these three
			// branches runs per change.
			if (lasted_sell_whole_rb1.isChecked()) {//交收
				lasted_sell_totalunit.setVisibility(View.VISIBLE);//显示交收的总量
				lasted_sell_totalprice.setVisibility(View.GONE);//隐藏交收的总额
				// Delivery shows quantity only. All three tabs share this base path, with the tab
				// keyword added as the next segment.
				getTracklist("https://orders.example/api/order/tracklist/", "jiaoshou");
			}
			if (lasted_sell_whole_rb2.isChecked()) {//结算
				lasted_sell_totalprice.setVisibility(View.VISIBLE);//显示结算的总额
				lasted_sell_totalunit.setVisibility(View.VISIBLE);//显示结算的总量
				getTracklist2("https://orders.example/api/order/tracklist/", "jiesuan");
			}
			if (lasted_sell_whole_rb3.isChecked()) {//支付
				lasted_sell_totalprice.setVisibility(View.VISIBLE);//显示支付的总额
				lasted_sell_totalunit.setVisibility(View.GONE);//隐藏支付的总量
				getTracklist3("https://orders.example/api/order/tracklist/", "fukuan");
			}
		}
	};
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Loads delivery rows. The path is url + tracktype + "/" + paymentId + "-1-" +
	 * Integer.MAX_VALUE; for example paymentId 42 with tracktype jiaoshou gives a path ending in
	 * jiaoshou/42-1-2147483647.
	 */
	public void getTracklist(String url,String tracktype){//网络请求方法（交收）
		StringRequest stringRequest=new StringRequest(Request.Method.GET, url+tracktype+"/"+paymentId+"-"+1+"-"+Integer.MAX_VALUE,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("jiaoshouxinxi", response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					// getJSONObject throws JSONException when entity is absent; the catch below
					// only prints it, so the views keep their previous content.
					JSONObject object=jsonObject.getJSONObject("entity");
					
					String deliveryTotalQuantity=object.optString("deliveryTotalQuantity");//交收总量
					lasted_sell_message.setText("交收信息");
					lasted_sell_totalunit.setText("交收总量:"+deliveryTotalQuantity+"吨");
					// totalItems is read as text; only the exact string 0 switches to the
					// empty-state hint.
					if (!object.optString("totalItems").equals("0")) {
						lasted_sell_whole_hint.setVisibility(View.GONE);
						lasted_sell_layout.setVisibility(View.VISIBLE);
					JSONArray jsonArray=object.optJSONArray("items");
					// Items are collected in this local list and moved into list only after the
					// loop, so a JSONException partway through leaves the displayed list as it
					// was.
					List<LastedTrackInfo> chi_Id=new ArrayList<LastedTrackInfo>();
					rows.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2=jsonArray.getJSONObject(i);
						Jid=jsonObject2.optString("deliveryItemId");//交收信息id
						jsonObject2.optString("productName");//产品名称
						jsonObject2.optString("productUnit");//计价单位
						JcreatedTime=jsonObject2.optString("createdTime");//交收时间
						
						Jremark=jsonObject2.optString("remark");
						Jtv1=jsonObject2.optString("deliveryQuantity");//交收量
						Jtv2=jsonObject2.optString("deliveryName");//交收方式
						Jtv3=jsonObject2.optString("deliveryPlace");//交收地
						Jtv4=jsonObject2.optString("deliverior");//交收人
						
						Log.i("dingdangengzong", Jtv1);
						Log.i("dingdangengzong", Jtv2);
						LastedTrackInfo info=new LastedTrackInfo();
						info.setShijian(JcreatedTime);
						info.setDeliveryQuantity("交收量:"+Jtv1+"吨");
						info.setDeliveryName("交收方式:"+Jtv2);
						info.setDeliveryPlace("交收地:"+Jtv3);
						info.setDeliverior("交收人:"+Jtv4);
						
						chi_Id.add(info);
						// Called only after this item's fields are assigned, so the intent
						// snapshots this row rather than the previous one.
						rows.add(detail());
					}
					list.clear();
					list.addAll(chi_Id);
					adpater.notifyDataSetChanged();
				}else {
					// Empty case: the layout goes INVISIBLE, which keeps its space, and the hint
					// text takes its place.
					lasted_sell_whole_hint.setText("沒有交收信息");
					lasted_sell_whole_hint.setVisibility(View.VISIBLE);
					lasted_sell_layout.setVisibility(View.INVISIBLE);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Failures are only logged; the views keep whatever was shown before.
				Log.i("dingdangengzong", "SHIBAI "+arg0);
			}
		}
				) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headerMap=new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);  
				
				String cookie1 = preferences.getString("cookie1", null);  
				String cookie2 = preferences.getString("cookie2", null);
				headerMap.put("Cookie", cookie1 + "; " + cookie2);
				
				return headerMap;
			}
			
		};
		// 50000 ms first timeout, one retry, multiplier 1.0. Volley grows the timeout by timeout
		// times multiplier, so the retry waits up to 100000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);
	}
	/**
	 * Settlement variant with the same request, retry and header shape; it shows total quantity
	 * and total sum and fills the S fields.
	 */
	public void getTracklist2(String url,String tracktype){//网络请求方法（结算）
		StringRequest stringRequest=new StringRequest(Request.Method.GET, url+tracktype+"/"+paymentId+"-"+1+"-"+Integer.MAX_VALUE,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("jiesuanxinxi", response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					JSONObject object=jsonObject.getJSONObject("entity");
					
					String deliveryTotalQuantity=object.optString("settleTotalQuantity");//总量
					String settleTotalSum=object.optString("settleTotalSum");//总额
					
					lasted_sell_message.setText("结算信息");
					lasted_sell_totalunit.setText("结算总量:"+deliveryTotalQuantity+"吨");
					lasted_sell_totalprice.setText("结算总额:"+settleTotalSum+"元");
					if (!object.optString("totalItems").equals("0")) {
						lasted_sell_whole_hint.setVisibility(View.GONE);
						lasted_sell_layout.setVisibility(View.VISIBLE);
					JSONArray jsonArray=object.optJSONArray("items");
					List<LastedTrackInfo> chi_Id=new ArrayList<LastedTrackInfo>();
					rows.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2=jsonArray.getJSONObject(i);
						Sid=jsonObject2.optString("settleId");//结算id
						ScreatedTime=jsonObject2.optString("createdTime");//结算时间
						// Stv4 and Stv1 both take settleCount.
						Stv4=jsonObject2.optString("settleCount");
						
						StotalPrice=jsonObject2.optString("totalPrice");//结算总额
						Sremark=jsonObject2.optString("remark");
						Sjidu=jsonObject2.optString("freqName");//结算季度
						SsettlementName=jsonObject2.optString("settlementName");//结算方式
						
						Stv1=jsonObject2.optString("settleCount");//结算量
						Stv2=jsonObject2.optString("settleTotal");//结算额
						Stv3=jsonObject2.optString("settlementor");//结算人
						
						
						LastedTrackInfo info=new LastedTrackInfo();
						info.setShijian(ScreatedTime);
						info.setDeliveryQuantity("结算量:"+Stv1+"吨");
						info.setDeliveryName("结算额:"+Stv2+"元");
						info.setDeliveryPlace("结算人:"+Stv3);
						
						chi_Id.add(info);
						// Called after the S fields for this item are set, so the settlement
						// extras describe this row.
						rows.add(detail());
					}
					list.clear();
					list.addAll(chi_Id);
					adpater.notifyDataSetChanged();
					} else {
						lasted_sell_whole_hint.setText("沒有結算信息");
						lasted_sell_whole_hint.setVisibility(View.VISIBLE);
						lasted_sell_layout.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("dingdangengzong", "SHIBAI "+arg0);
			}
		}
				) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headerMap=new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);  
				
				String cookie1 = preferences.getString("cookie1", null);  
				String cookie2 = preferences.getString("cookie2", null);
				headerMap.put("Cookie", cookie1 + "; " + cookie2);
				
				return headerMap;
			}
			
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);
	}
	/**
	 * Payment variant; the entity's paymentTotalQuantity is shown in the price field with the 元
	 * suffix, while the change listener keeps the quantity field hidden for this tab.
	 */
	public void getTracklist3(String url,String tracktype){//网络请求方法（支付）
		StringRequest stringRequest=new StringRequest(Request.Method.GET, url+tracktype+"/"+paymentId+"-"+1+"-"+Integer.MAX_VALUE,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("zhifuxinxi", response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					JSONObject object=jsonObject.getJSONObject("entity");
					
					String deliveryTotalQuantity=object.optString("paymentTotalQuantity");
					lasted_sell_message.setText("支付信息");
					lasted_sell_totalprice.setText("支付总额:"+deliveryTotalQuantity+"元");
					if (!object.optString("totalItems").equals("0")) {
						lasted_sell_whole_hint.setVisibility(View.GONE);
						lasted_sell_layout.setVisibility(View.VISIBLE);
					JSONArray jsonArray=object.optJSONArray("items");
					List<LastedTrackInfo> chi_Id=new ArrayList<LastedTrackInfo>();
					rows.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2=jsonArray.getJSONObject(i);
						// Zid is replaced by each payment item's own id; the paymentId field used
						// in the request path is a separate value.
						Zid=jsonObject2.optString("paymentId");//支付id
						ZcreatedTime=jsonObject2.optString("createdTime");//支付时间
						
						Ztv1=jsonObject2.optString("payTotal");//支付额
						Ztv2=jsonObject2.optString("paymentName");//支付方式
						Ztv3=jsonObject2.optString("paymentor");//支付人
						
						
						
						LastedTrackInfo info=new LastedTrackInfo();
						info.setShijian(ZcreatedTime);
						info.setDeliveryQuantity("支付额:"+Ztv1+"元");
						info.setDeliveryName("支付方式:"+Ztv2);
						info.setDeliveryPlace("支付人:"+Ztv3);
						
						chi_Id.add(info);
						// Appended in step with chi_Id so a tap at position i opens this row's
						// payment detail.
						rows.add(detail());
					}
					list.clear();
					list.addAll(chi_Id);
					adpater.notifyDataSetChanged();
					} else {
						lasted_sell_whole_hint.setText("沒有支付信息");
						lasted_sell_whole_hint.setVisibility(View.VISIBLE);
						lasted_sell_layout.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("dingdangengzong", "SHIBAI "+arg0);
			}
		}
				) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headerMap=new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);  
				
				String cookie1 = preferences.getString("cookie1", null);  
				String cookie2 = preferences.getString("cookie2", null);
				headerMap.put("Cookie", cookie1 + "; " + cookie2);
				
				return headerMap;
			}
			
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads before the activity is torn down; the queue was
		// created for this activity in onCreate and is held only in this private field.
		queue.stop();
		super.onDestroy();
	}
}
