/*
 * Shows one of the user's bids, lets the user cancel or delete it, and links to the related
 * invitation. onCreate reads the bid number and status from the launching intent. itin binds the
 * views and picks the action button by that status, then getMyBidDetail fetches the detail with
 * Volley and fills the text views. The cancel and delete actions each send a GET request with the
 * bid number in the path and two saved cookies in the header. A successful cancel rewires the
 * button to delete, and a successful delete closes the screen.
 */
package com.solvazo.Bid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
 * 我的英标详情界面
 * 
 *
 */

public class Bid_MyBidDetail extends Activity{
	private ImageButton backButton;
	private TextView textView;
	/**
	 * These views are filled from the detail response, except my_bid_cancel, which is the action
	 * button whose image and click handler depend on the bid status.
	 */
	private TextView my_bid_productName,my_bid_totalPrice,my_bid_totalQuantity,
	my_bid_unitPrice,my_bid_storeName,my_bid_statusName,my_bid_orderId,my_bid_createdTime
	,my_bid_modifiedTime,my_bid_confirmTime,my_bid_cancel;
	private TextView my_did_dedalic;
	/**
	 * The order rows are made visible only for status "50" or "60", though the order number text
	 * is set from every successful detail response.
	 */
	private TextView shengchengdiangdan_tv,dingdanbianhao_tv;
	private String bidId;//招标ID
	/**
	 * One queue per activity, created in onCreate and stopped in onDestroy; all three requests go
	 * through it.
	 */
	private RequestQueue queue;
	private String storeName;//企业名称
	private String storeID;//企业iD
	private String bI_NID;//竞标编号
	private String bI_nBidStatus;//英标状态
	
	/**
	 * Both intent values must be read before itin runs, because itin branches on the status and
	 * every request puts bI_NID in its URL. itin must also run before getMyBidDetail so the
	 * response has views to write into. bI_nBidStatus must be present, since itin calls equals on
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybiddetail);
		ExitAppliation.getInstance().addActivity(this);
		queue= Volley.newRequestQueue(getApplicationContext());
		Intent intent =getIntent();
		bI_NID=intent.getStringExtra("bI_NID");
		bI_nBidStatus=intent.getStringExtra("bI_nBidStatus");
		Log.i("2323232323","英标详情界面接受的 bI_NID" +bI_nBidStatus);
		Log.i("yingbiao", "英标详情界面接受的 bI_NID" +bI_NID);
		itin();
		getMyBidDetail();
	}
	/**
	 * After binding the views, the action button is chosen by status. "40" gives the cancel image
	 * and a dialog that calls getCancelBid, and "30" gives the delete image and a dialog that
	 * calls getDeleteBid. "50" or "60" hides the button and shows the order rows, and any other
	 * value only hides the button. INVISIBLE keeps the button's space in the layout.
	 */
	public void itin(){
		my_bid_productName=(TextView) findViewById(R.id.my_bid_productName);
		my_bid_totalPrice=(TextView) findViewById(R.id.my_bid_totalPrice);
		my_bid_totalQuantity=(TextView) findViewById(R.id.my_bid_totalQuantity);
		my_bid_unitPrice=(TextView) findViewById(R.id.my_bid_unitPrice);
		my_bid_storeName=(TextView) findViewById(R.id.my_bid_storeName);
		my_bid_statusName=(TextView) findViewById(R.id.my_bid_statusName);
		my_bid_orderId=(TextView) findViewById(R.id.my_bid_orderId);
		my_bid_createdTime=(TextView) findViewById(R.id.my_bid_createdTime);
		my_bid_modifiedTime=(TextView) findViewById(R.id.my_bid_modifiedTime);
		my_bid_confirmTime=(TextView) findViewById(R.id.my_bid_confirmTime);
		my_did_dedalic=(TextView) findViewById(R.id.my_did_dedalic);
		my_bid_cancel=(TextView) findViewById(R.id.my_bid_cancel);
		shengchengdiangdan_tv=(TextView) findViewById(R.id.my_bid_shengcheng);
		dingdanbianhao_tv=(TextView) findViewById(R.id.my_bid_bianhao);
		
		//根据应标状态显示不同的内容
		if (bI_nBidStatus.equals("40")) {
			
			my_bid_cancel.setBackgroundResource(R.drawable.qx);
			//点击取消应标
			my_bid_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder =new AlertDialog.Builder(Bid_MyBidDetail.this);
					builder.setTitle("确定取消应标吗");
					// The negative button has an empty handler, so choosing it only closes the
					// dialog.
					builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							getCancelBid();
						}
					});
					// The result of create() is not kept; show() builds and displays its own
					// dialog.
					builder.create();
					builder.show();
				}
			});
			
		}else if (bI_nBidStatus.equals("30")) {
			my_bid_cancel.setBackgroundResource(R.drawable.sc);
			//点击删除应标
			my_bid_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder =new AlertDialog.Builder(Bid_MyBidDetail.this);
					builder.setTitle("确定删除应标吗");
					builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							getDeleteBid();
						}
					});
					builder.create();
					builder.show();
				}
			});
			
		}else if (bI_nBidStatus.equals("50") || bI_nBidStatus.equals("60")) {
			//隐藏按钮并显示订单信息
			my_bid_cancel.setVisibility(View.INVISIBLE);
			shengchengdiangdan_tv.setVisibility(View.VISIBLE);//生成订单
			dingdanbianhao_tv.setVisibility(View.VISIBLE);//订单编号
		}else {
			//其他应标状态时，隐藏按钮
			my_bid_cancel.setVisibility(View.INVISIBLE);
		}
		my_did_dedalic.setOnClickListener(dedalicListener);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView)findViewById(R.id.area_select_text);
		textView.setText("我的应标");
		
	}
	/**
	 * Back button handler, which only finishes the activity.
	 */
	OnClickListener listener = new OnClickListener(){
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * 查看招标详情
	 */
	
	OnClickListener  dedalicListener= new OnClickListener() {
		
		// These extras come from fields that the detail response sets, so a tap before that
		// response arrives passes null values.
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(Bid_MyBidDetail.this,ActivityInviteIndexData.class);
			//将获取的招标ID存到里面
			intent.putExtra("storeId", storeID);
			intent.putExtra("storeName", storeName);
			intent.putExtra("bidId", bidId);
			startActivity(intent);
		}
	};
	
	/**
	 * 取消应标
	 */
	public void getCancelBid(){
		// Only an entity equal to the exact string "true" counts as success. The button then
		// switches to the delete image and a delete dialog, matching what itin sets up for status
		// "30". Any other entity leaves the button unchanged, and network errors are only logged.
		StringRequest request =new StringRequest(Request.Method.GET,
				"https://bid.example/api/MyInviteBid/CancelBid/" + bI_NID,
				new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						Log.i("yingbiaoquxiao", response);
						try {
							JSONObject jsonObject=new JSONObject(response);
							String entity=jsonObject.optString("entity");
								//取消成功后按钮改为删除应标
							if (entity.equals("true")) {
								my_bid_cancel.setBackgroundResource(R.drawable.sc);
								my_bid_cancel.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										AlertDialog.Builder builder =new AlertDialog.Builder(Bid_MyBidDetail.this);
										builder.setTitle("确定删除应标吗");
										builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												
											}
										});
										
										builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												//点击确定
												getDeleteBid();
											}
										});
										builder.create();
										builder.show();
									}
								});
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("yingbiaoquxiao", "shibai "+error);
						
					}
				}){
			// Volley calls this each time it sends the request. It reads cookie1 and cookie2 from
			// the private "cookie" preferences and joins them with "; " into one Cookie header.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers =new HashMap<String, String>();
				SharedPreferences sharedPreferences =getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 =sharedPreferences.getString("cookie1", null);
				String cookie2 =sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		// The first attempt has a 50 s timeout, with one retry allowed. Volley grows the timeout
		// by timeout × 1.0 before retrying, so the second attempt waits 100 s.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
		queue.add(request);
	}
	/**
	 * 删除应标
	 */
	public void getDeleteBid(){
		// An entity of "true" finishes this activity, and any other entity shows a failure toast.
		// A body that is not JSON, or a network error, is only logged, so the user sees nothing.
		StringRequest request =new StringRequest(Request.Method.GET,
				"https://bid.example/api/MyInviteBid/deleteBid/" + bI_NID,
				new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject=new JSONObject(response);
							String entity=jsonObject.optString("entity");
							if (entity.equals("true")) {
								finish();
							}else {
								Toast.makeText(Bid_MyBidDetail.this, "删除失败", Toast.LENGTH_SHORT).show();
							}
						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("shanchubingbiao", "失败的"+error);
						
					}
				}){
			// The Cookie header is built the same way as in getCancelBid.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers =new HashMap<String, String>();
				SharedPreferences sharedPreferences =getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 =sharedPreferences.getString("cookie1", null);
				String cookie2 =sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
		queue.add(request);
	}
	/**
	 * 解析数据
	 */
	public void getMyBidDetail(){
		// The response is parsed in three steps: its entity is a string that is itself JSON, and
		// inside that, bid is a JSON string again.
		StringRequest request =new StringRequest(Request.Method.GET,
				"https://bid.example/api/MyInviteBid/MyBidDetail/" + bI_NID,
				new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						Log.i("vivivi", response);
						try {
							JSONObject jsonObject=new JSONObject(response);
							//获取返回的entity里面的data内容
							String entity =jsonObject.optString("entity");
							//转换为JSONObject
							JSONObject entityObject=new JSONObject(entity);
							//获取企业名称
							storeName = entityObject.optString("companyName");
							//获取产品名称
							String productName =entityObject.optString("productName");
							//获取企业ID
							storeID =entityObject.optString("storeID");
							//获取bid
							String bid=entityObject.optString("bid");
							//转换为JSONObject
							JSONObject bidJsonObject=new JSONObject(bid);
							//获取 bI_fBidUnitPrice内的数据
							String bI_fBidUnitPrice=bidJsonObject.optString("bI_fBidUnitPrice");
							//获取应标的状态中的数据
							String bI_nBidStatus=bidJsonObject.optString("bI_nBidStatus");
							//竞标编号
							String bI_NID=bidJsonObject.optString("bI_NID");
							//bI_nBidQuantity
							String bI_nBidQuantity =bidJsonObject.optString("bI_nBidQuantity");
							//应标的状态
							String bidStatus=bidJsonObject.optString("bidStatus");
							Log.i("zhuangtai", bidStatus);
							
							//应标日期bI_tBidDate
							String bI_tBidDate=bidJsonObject.optString("bI_tBidDate");
							//bI_cUnit
							String bI_cUnit=bidJsonObject.optString("bI_cUnit");
							//下单时间orderTime 订单编号bI_nOrderID
							 String orderTime =bidJsonObject.optString("orderTime");
							//成交时间 closeDealTime
							String closeDealTime=bidJsonObject.optString("closeDealTime");
							// bidId keeps the invitation ID used by the detail link. The local
							// bI_nBidStatus and bI_NID above shadow the fields, so the intent
							// values that picked the button and build the URLs stay unchanged.
							bidId =bidJsonObject.optString("bI_NINVITID");
							
							//计算总价格
							double price=Double.valueOf(bI_fBidUnitPrice);
							// Price and quantity are parsed before any view is set. An empty or
							// non-numeric value throws NumberFormatException, which is caught
							// below and leaves every field unfilled.
							double num =Double.valueOf(bI_nBidQuantity);
							DecimalFormat df=new DecimalFormat("###,###.###");  
							// Example: unit price "1234.5" times quantity "10" gives 12345.0,
							// which the pattern formats as "12,345元". Up to three fraction digits
							// are kept, so 7.25 prints as "7.25".
							String total =df.format(price*num)+"元";
							my_bid_productName.setText(productName);
							// The unit-price line always says 元/吨, while the quantity line appends
							// the bI_cUnit sent by the server.
							my_bid_totalPrice.setText("报价:"+bI_fBidUnitPrice+"元/吨");
							my_bid_unitPrice.setText("应标:"+ bI_nBidQuantity+bI_cUnit);
							my_bid_totalQuantity.setText("总额:"+total);
							my_bid_storeName.setText("招标买家:"+storeName);
							// Status "10" gets a fixed label, and every other status shows the
							// server's bidStatus text.
							if (bI_nBidStatus.equals("10")) {
								my_bid_statusName.setText("应标状态:"+"已拒绝");
							}else {
								my_bid_statusName.setText("应标状态:"+bidStatus);	
							}
							dingdanbianhao_tv.setText("订单编号:"+bidJsonObject.optString("bI_nOrderID"));
							my_bid_orderId.setText("应标编号:"+bI_NID);
							my_bid_createdTime.setText("提交时间:"+bI_tBidDate);
							my_bid_modifiedTime.setText("下单时间:"+orderTime);
							my_bid_confirmTime.setText("成交时间:"+closeDealTime);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the error is only logged and the fields stay unfilled.
						Log.i("yingbao", "英标详情界面请求数据成功``````````"+error);
					}
				}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers =new HashMap<String, String>();
				SharedPreferences sharedPreferences =getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 =sharedPreferences.getString("cookie1", null);
				String cookie2 =sharedPreferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		// Same timeout and single retry as the cancel and delete requests.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
		queue.add(request);
	}

	/**
	 * Stops the queue created in onCreate so its worker threads end with this screen.
	 */
	@Override
	protected void onDestroy() {
		queue.stop();
		super.onDestroy();
	}
}
