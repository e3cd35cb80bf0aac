/*
 * Shows one order's details and lets the user act on it. onCreate reads the order id, store id,
 * status, title flag and product source from the launching Intent. It binds the views in itin,
 * then queues two cookie-carrying GET requests on one Volley queue: one for the order detail and
 * one for the track counts. itin picks the status action (cancel button, delete button or tracking
 * panel) before any data arrives. The detail response later fills the labels, sets orderid,
 * productId and invitebidId, and may hide the tracking panel. Cancel and delete build their URLs
 * from orderid, which only that response sets.
 */
package com.solvazo.My.PurchaseOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.solvazo.OrderSell.ActivityLastedTrack;
import com.solvazo.activity.market.ActivityProductDatails;
import com.solvazo.activity.shop.ActivityShopdatailc;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import invite.ActivityInviteIndexData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//点击一个订单跳转到的订单详情页
public class PurchaseOrderDatelic extends Activity {
	/**
	 * "0" selects the bought-orders title and shows the seller's name; any other value selects the
	 * sold-orders title and shows the buyer's name.
	 */
	private String titlecheck;
	private ImageButton backButton;
	private RequestQueue queue;
	/**
	 * Order id from the Intent; it is used for the detail and track-count URLs and is passed to
	 * the tracking screen.
	 */
	private String orderId;	
	/**
	 * Order number read from the detail response. Cancel and delete URLs are built from it, and it
	 * stays null until that response is parsed.
	 */
	private String orderid;

	private String storeId;
	/**
	 * Set from the detail response's productId and passed on when opening product or shop details.
	 */
	private String productId;
	private String productName;//产品民称
	
	private TextView textView;//动态显示title
	
	private TextView my_statusName;
    private TextView my_storeName;
    private TextView my_totalQuantity;
    private TextView my_productName;
    private TextView my_totalPrice;
    
    private TextView my_orderId;
    private TextView my_createdTime;
    private TextView my_modifiedTime;
    private TextView my_confirmTime;
    private TextView my_completeTime;
    private TextView my_unitPrice;
    
    /**
     * Chooses the action in itin: "100" gives a cancel button, "90" a delete button, and "102" or
     * "200" the tracking panel. Any other value leaves these views as the layout defines them.
     */
    private String status;//跳转传过来的status
    private TextView my_cancel_delete;
    
    private TextView my_dedalic;
    
    /**
     * Tracking panel. itin shows it for some statuses, and the detail response hides it again when
     * the order has no lastedTrackInfo.
     */
    private LinearLayout purchase_yingchang;
    private TextView purchase_gengzong;
    private TextView purchase_createdTime;
    private TextView purchase_payTotal;
    private TextView purchase_paymentName;
    private String paymentId;
    
    /**
     * Decides where a tap on the product name goes: "0" opens product details, "2" opens bid
     * details, and anything else opens shop details.
     */
    private String productFrom;
    private String invitebidId;//招标的id
    
    private String storeName;//跳转到招标详情时传递的storeName
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchaseorderdatelicactivity);
        
        // Registers this activity with the ExitAppliation instance.
        ExitAppliation.getInstance().addActivity(PurchaseOrderDatelic.this);
        // One queue per screen carries the detail, track-count, cancel and delete requests;
        // onDestroy stops it.
        queue=Volley.newRequestQueue(getApplicationContext());
		Intent intent=getIntent();
		orderId=intent.getStringExtra("orderId");
		storeId=intent.getStringExtra("storeId");
		status=intent.getStringExtra("status");
		titlecheck=intent.getStringExtra("titlecheck");
		productFrom=intent.getStringExtra("productFrom");
		
		Log.i("shangpu----------", " 跳转传过来的status"+status);
		Log.i("shangpu----------------", " 跳转传过来的Id"+orderId);
		Log.i("shangpu----------------", " 跳转传过来的storeId"+storeId);
		
		// itin must run before the requests are queued, because the response handlers write into
		// the views it binds. It calls equals on titlecheck and status, so both extras must be
		// present or it throws.
		itin();
		getOrderDatalic();
		getTrackcounts();
		
    }
    
    public void itin(){
    	my_totalPrice = (TextView) findViewById(R.id.my_totalPrice);
        my_productName = (TextView) findViewById(R.id.my_productName);
        my_totalQuantity = (TextView) findViewById(R.id.my_totalQuantity); 
        my_storeName = (TextView) findViewById(R.id.my_storeName);
        my_statusName = (TextView) findViewById(R.id.my_statusName);
        
        my_orderId = (TextView) findViewById(R.id.my_orderId);
        my_createdTime = (TextView) findViewById(R.id.my_createdTime);
        my_modifiedTime = (TextView) findViewById(R.id.my_modifiedTime);
        my_confirmTime = (TextView) findViewById(R.id.my_confirmTime);
        my_completeTime = (TextView) findViewById(R.id.my_completeTime);
        my_unitPrice = (TextView) findViewById(R.id.my_unitPrice);
        
        backButton =(ImageButton) findViewById(R.id.back_btn);
        my_cancel_delete=(TextView) findViewById(R.id.my_cancel_delete);
        
        purchase_yingchang=(LinearLayout) findViewById(R.id.purchase_yingchang);
        purchase_gengzong =(TextView) findViewById(R.id.purchase_gengzong);
        purchase_createdTime =(TextView) findViewById(R.id.purchase_createdTime);
        purchase_payTotal =(TextView) findViewById(R.id.purchase_payTotal);
        purchase_paymentName =(TextView) findViewById(R.id.purchase_paymentName);
        my_dedalic =(TextView) findViewById(R.id.my_dedalic);
        // Tapping the product name leaves for the detail screen chosen by productFrom.
        my_dedalic.setOnClickListener(dedalicClickListener);
        backButton.setOnClickListener(backlistener);
        
        textView=(TextView) findViewById(R.id.area_select_text);
        
        if(titlecheck.equals("0")){
        	textView.setText("我买到的订单");
        }else{
        	textView.setText("我卖出的订单");
        }
        
        // The confirmation dialog posts only when its positive button is pressed; the negative
        // button has an empty handler and just closes the dialog.
        if(status.equals("100")){
        	
        	my_cancel_delete.setVisibility(View.VISIBLE);
        	my_cancel_delete.setBackgroundResource(R.drawable.qx);
        	my_cancel_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder  builder=new AlertDialog.Builder(PurchaseOrderDatelic.this);
					builder.setTitle("确定取消订单吗");
					builder.setNegativeButton("稍后", new  DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Uses orderid from the detail response, not the orderId taken from
							// the Intent.
							postCancel("https://api.orders.example/api/order/cancel/"+orderid);
						}
					});
					builder.create();
					builder.show();
				}
			});
        	
        }else if(status.equals("90")){
        	
        		// Status "90" reuses the same button, with the delete image and a delete
        		// confirmation.
        		my_cancel_delete.setVisibility(View.VISIBLE);
        		my_cancel_delete.setBackgroundResource(R.drawable.sc);
        		my_cancel_delete.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View arg0) {
    					AlertDialog.Builder  builder=new AlertDialog.Builder(PurchaseOrderDatelic.this);
    					builder.setTitle("确定删除订单吗");
    					builder.setNegativeButton("稍后", new  DialogInterface.OnClickListener() {
    						
    						@Override
    						public void onClick(DialogInterface arg0, int arg1) {
    							
    						}
    					});
    					builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
    						
    						@Override
    						public void onClick(DialogInterface arg0, int arg1) {
    							postDelete("https://api.orders.example/api/order/delete/"+orderid);
    						}
    					});
    					builder.create();
    					builder.show();
    				}
    			});
        	
        }else if(status.equals("102")||status.equals("200")){
        	// Shown now, before the detail arrives; getOrderDatalic hides it again if the order
        	// has no latest track entry.
        	purchase_yingchang.setVisibility(View.VISIBLE);
        	purchase_gengzong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
						Intent intent =new Intent(PurchaseOrderDatelic.this,ActivityLastedTrack.class);
						// The tracking screen receives this order's Intent id under the extra name
						// paymentId.
						intent.putExtra("paymentId", orderId);
						startActivity(intent);
				}
			});
        }
        
    }
    
    
    
    /**
     * Fetches the order detail and fills every label. The body is expected as {"entity": {...}}.
     * entity is read as a string and parsed again, so a missing entity gives "", and parsing ""
     * throws a JSONException that is only printed, leaving every label unset.
     */
    public void getOrderDatalic(){
		String getStoreDetail="https://api.orders.example/api/order/detail/"+orderId;
		//获取网络请求内容
		StringRequest stringrequest = new StringRequest(Request.Method.GET,getStoreDetail,
		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("maichuqudingdan----------------","订单 详情界面的数据 "+response);
			
				try{
					JSONObject object=new JSONObject(response);
					String entity = object.optString("entity");
					JSONObject entity2=new JSONObject(entity);
					
					// optJSONObject returns null both for a missing key and for a value that is
					// not an object, and either case hides the tracking panel.
					JSONObject lastedTrackInfo = entity2.optJSONObject("lastedTrackInfo");
					if(lastedTrackInfo==null){
						purchase_yingchang.setVisibility(View.GONE);
					}else{
						String infoName = lastedTrackInfo.optString("infoName");
						// infoName decides what the panel shows. Payment info sets the amount and
						// payment method, settlement info sets only the amount, and any other name
						// is treated as delivery, with the quantity in tons and the delivery
						// method.
						if(infoName.equals("付款信息")){
							String payTotal = lastedTrackInfo.optString("payTotal");
							String paymentName = lastedTrackInfo.optString("paymentName");
							
							purchase_payTotal.setText("支付额:"+payTotal+"元");
							purchase_paymentName.setText("支付方式:"+paymentName);
							
						}else if(infoName.equals("结算信息")){
							String settleTotal = lastedTrackInfo.optString("settleTotal");
							
							// purchase_paymentName is not written in this branch, so it keeps
							// whatever text it already had.
							purchase_payTotal.setText("结算额:"+settleTotal+"元");
						}else{
							String deliveryQuantity = lastedTrackInfo.optString("deliveryQuantity");
							String deliveryName = lastedTrackInfo.optString("deliveryName");
							
							purchase_payTotal.setText("交收量:"+deliveryQuantity+"吨");
							purchase_paymentName.setText("交收方式:"+deliveryName);
						}
						String createdTime = lastedTrackInfo.optString("createdTime");
						
						purchase_createdTime.setText(createdTime);
										
					}
					// Stored in the field so the cancel and delete dialogs can build their URLs
					// later.
					orderid=entity2.optString("orderId");
					invitebidId = entity2.optString("invitebidId");//招标id
                    
					
					Log.i("dingdanbianhao",orderid);
					String unitPrice=entity2.optString("unitPrice");//单价
					String totalPrice=entity2.optString("totalPrice");//总额
					String totalQuantity=entity2.optString("totalQuantity");//采购量
					
					String buyerName = entity2.optString("buyerName");//买家名称
					String storeName=entity2.optString("storeName");//卖家名称
					productName=entity2.optString("productName");//产品名称
					String statusName=entity2.optString("statusName");//状态
					
					
					String createdTime;//创建时间
					// org.json's optString turns a JSON null into the text "null". This check
					// therefore maps {"createdTime": null} to an empty label, while a missing key
					// already yields "".
					if(entity2.optString("createdTime").equals("null")){
						createdTime="";
					}else{
						createdTime=entity2.optString("createdTime");
					}
					if(!entity2.optString("modifiedTime").equals("null")){
						entity2.optString("modifiedTime");
					}
					
					String trader;
					if(entity2.optString("trader").equals("null")){
						trader="";
					}else{
						trader=entity2.optString("trader");
					}
					String confirmedTime;
					if(entity2.optString("confirmTime").equals("null")){
						confirmedTime="";
					}else{
						confirmedTime=entity2.optString("confirmTime");
					}
					String completeTime;
					if(entity2.optString("completeTime").equals("null")){
						completeTime="";
					}else{
						completeTime=entity2.optString("completeTime");
					}
					
					 // Unlike the optString calls, getString throws when productId is missing. The
					 // catch then skips every setText below, so none of the order labels are
					 // filled.
					 productId=entity2.getString("productId"); 
					
					 // The test compares exact text: "0" shows as negotiable, but "0.0" or "0.00"
					 // would print as an amount in yuan.
					 if(totalPrice.equals("0")){
	                    	my_totalPrice.setText("总额:面议");//总价
	                    }else{
	                    	my_totalPrice.setText("总额:"+totalPrice+"元");//总价
	                    }
	                    my_productName.setText("产品名称:"+productName);//产品名称
	                    
	                    my_totalQuantity.setText("采购量:"+totalQuantity+"吨");//采购量
	                    // Uses the same titlecheck rule as the title: a bought order shows the
	                    // seller, a sold order shows the buyer.
	                    if(titlecheck.equals("0")){
	                    	my_storeName.setText("卖家:"+storeName);//卖家
	                    }else{
	                    	my_storeName.setText("买家:"+buyerName);
	                    }//买家
	                   my_statusName.setText("订单状态:"+statusName);//订单状态
	                   
	                   my_orderId.setText("订单编号:"+orderid);//订单编号
	                   my_createdTime.setText("下订单时间:"+createdTime);//下单时间
	                   
	                   if(unitPrice.equals("0")){
	                	   my_unitPrice.setText("单价:面议");//单价
	                   }else{
	                	   my_unitPrice.setText("单价:"+unitPrice+"元/吨");//单价
	                   }
	                   // Labels follow their text, not the view names: my_modifiedTime shows the
	                   // confirm time, my_confirmTime the completion time, and my_completeTime the
	                   // trader.
	                   my_modifiedTime.setText("订单确认时间:"+confirmedTime);//确认时间
	                   
	                   my_confirmTime.setText("订单完成时间:"+completeTime);//成交时间
	                   my_completeTime.setText("交易员:"+trader);//交易员
					
					
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("shangpu----------------","订单 详情界面的数据 shibai"+arg0);
			}
		})
		{
	            @Override  
	            public Map<String, String> getHeaders() throws AuthFailureError {  
				// Every request here sends the two saved cookies joined by "; ". A cookie absent
				// from preferences is concatenated as the text "null".
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sp = getApplicationContext().getSharedPreferences("cookie",Activity.MODE_PRIVATE);
				String cookie1 = sp.getString("cookie1", null);
				String cookie2 = sp.getString("cookie2", null);
				Log.i("guanzhu", "cookie1"+(cookie1 != null));
				Log.i("guanzhu", "cookie2"+(cookie2 != null));
				headers.put("Cookie",cookie1 + "; " + cookie2);
				return headers;
				}
		};
		//设置超时，失败重试
		stringrequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		// Queued after the retry policy is set. The policy allows 50000 ms and one retry; with
		// backoff 1.0 the retry's timeout becomes 50000 + 50000 × 1.0 = 100000 ms, so a silent
		// server delays the error listener by about 150 s.
		queue.add(stringrequest);//添加网络请求
    }
    
    View.OnClickListener backlistener=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Closes the screen without touching any requests still queued.
			finish();
		}
	}; 
	
	/**
	 * 点击产品名称跳转到产品详情中
	 */
	View.OnClickListener dedalicClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
        	// Each branch starts its target screen and then finishes this one, so pressing back
        	// skips the order detail. productId, productName and invitebidId come from the detail
        	// response and are null if it has not been parsed yet.
        	if(productFrom.equals("0")){
        		Intent intent = new Intent(PurchaseOrderDatelic.this,ActivityProductDatails.class);
            	intent.putExtra("productId", productId);
            	intent.putExtra("productName", productName);
            	startActivity(intent);
            	finish();
        	}else if(productFrom.equals("2")){//招标
        		Intent intent = new Intent(PurchaseOrderDatelic.this,ActivityInviteIndexData.class);
            	intent.putExtra("bidId", invitebidId);
            	Log.i("ididididid", orderId);
            	intent.putExtra("storeId", storeId);
            	intent.putExtra("storeName", storeName);
            	startActivity(intent);
            	finish();
        	}else{
        		Intent intent = new Intent(PurchaseOrderDatelic.this,ActivityShopdatailc.class);
            	intent.putExtra("productId", productId);
            	intent.putExtra("storeId", storeId);
            	startActivity(intent);
            	finish();
        	}
        	
        	
		}
	};
    
    /**
     * post取消订单
     * 
     */
    public void postCancel(String url){
        // Cancels the order. On code "1" the same button becomes the delete button with the delete
        // confirmation, so the user can delete without reloading. Any other code shows a "request
        // failed" toast, and a body that is not JSON is only printed.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	try {
							JSONObject object=new JSONObject(response);
							String code = object.optString("code");
							// optString turns a numeric 1 into "1", so both a number and a string
							// code pass this check.
							if(code.equals("1")){
								my_cancel_delete.setBackgroundResource(R.drawable.sc);
								my_cancel_delete.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										AlertDialog.Builder  builder=new AlertDialog.Builder(PurchaseOrderDatelic.this);
										builder.setTitle("确定删除订单吗");
										builder.setNegativeButton("稍后", new  DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												
											}
										});
										builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												postDelete("https://api.orders.example/api/order/delete/"+orderid);
											}
										});
										builder.create();
										builder.show();
									}
								});
								
							}else{
								Toast.makeText(PurchaseOrderDatelic.this, "请求失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            	// A network or HTTP failure is only logged, and the button keeps its cancel
            	// action.
            	Log.i("shangpu----------------","取消订单失败 "+volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                SharedPreferences sp = getApplicationContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
                String cookie1 = sp.getString("cookie1", null);
                String cookie2 = sp.getString("cookie2", null);
                Log.i("guanzhu", "cookie1" + (cookie1 != null));
                Log.i("guanzhu", "cookie2" + (cookie2 != null));
                headers.put("Cookie", cookie1 + "; " + cookie2);
                return headers;
            }
    	//设置超时时间
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }
    
    /**
     * post删除订单
     * 
     */
    public void postDelete(String url){
        // Deletes the order and closes the screen when the response code is "1". Other codes show
        // a toast, and network failures are only logged, so the screen stays open.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	Log.i("shangpu----------------","删除订单成成功"+response);
                    	try {
							JSONObject object=new JSONObject(response);
							String code = object.optString("code");
							if(code.equals("1")){
								finish();
							}else{
								Toast.makeText(PurchaseOrderDatelic.this, "请求失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            	Log.i("shangpu----------------","删除订单失败 "+volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                SharedPreferences sp = getApplicationContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
                String cookie1 = sp.getString("cookie1", null);
                String cookie2 = sp.getString("cookie2", null);
                Log.i("guanzhu", "cookie1" + (cookie1 != null));
                Log.i("guanzhu", "cookie2" + (cookie2 != null));
                headers.put("Cookie", cookie1 + "; " + cookie2);
                return headers;
            }
    	//设置超时时间
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }
    
    /**
     * Requests the track count for the Intent's orderId. The response is only logged and changes
     * no view.
     */
    public void getTrackcounts(){
    	StringRequest stringrequest;
    	stringrequest = new StringRequest(Request.Method.GET,
    			"https://api.orders.example/api/order/trackcounts/"+orderId,
    			new Response.Listener<String>() {
    			@Override
    			public void onResponse(String response) {
    				Log.i("dingdan gengzong","成功"+response);
    			}
    		},
    		new Response.ErrorListener() {
    			@Override
    			public void onErrorResponse(VolleyError arg0) {
    				Log.i("dingdan gengzong","失败"+arg0);
    			}
    		}) {
    			@Override  
    			public Map<String, String> getHeaders() throws AuthFailureError {  
    				Map<String, String> headers = new HashMap<String, String>();
    				SharedPreferences sp = getApplicationContext().getSharedPreferences("cookie",Activity.MODE_PRIVATE);
    				String cookie1 = sp.getString("cookie1", null);
    				String cookie2 = sp.getString("cookie2", null);
    				Log.i("guanzhu", "cookie1"+(cookie1 != null));
    				Log.i("guanzhu", "cookie2"+(cookie2 != null));
    				headers.put("Cookie",cookie1 + "; " + cookie2);
    				return headers;
    			}
    	};
		stringrequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringrequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of this screen's queue before the activity is destroyed.
        queue.stop();
        super.onDestroy();
    }
}
