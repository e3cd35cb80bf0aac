/*
 * Order form for one product of one store, fed by the productId, storeId, orderprice and num
 * extras of the starting intent. On creation it binds the views, puts num into the quantity field
 * and fires requests on the shared Volley queue for product details, follow state (only when
 * logged in) and store details, each filling its views when it answers. A TextWatcher recomputes
 * the total as quantity times orderprice on every edit. The order button posts the product and
 * quantity with the saved cookies and, when the reply has code "1", opens the success screen. A
 * checkbox follows or unfollows the store through three POSTs that share the same parameters and
 * cookie header.
 */
package com.solvazo.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.OrderAdpater;
import com.solvazo.Info.OrderInfo;
import com.solvazo.Shop.info.ShopInfo;
import com.solvazo.activity.SucceedShopOrder_Activity;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.LoadingImgUtil;
import com.solvazo.utils.UrlTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺下订单
 */
public class Activity_shop_order extends Activity {
	
	private TextView shop_order_name;//商铺
	private TextView shop_order_area;//所在地区
	private TextView shop_order_productName;//商品名称
	private TextView shop_order_price;//商品价格
	/**
	 * Purchase quantity; its text drives the total and is sent as TotalQuantity when ordering.
	 */
	private EditText shop_order_edittext;
	/**
	 * Computed total; it is left empty when the quantity cannot be priced, and that empty text
	 * blocks the order button.
	 */
	private TextView shop_zong_textView;//总计
	private Button shop_order_order;//确定下单按钮	
	private RequestQueue queue;
	private ListView shop_order_listView;//列表
	private List<OrderInfo> list=new ArrayList<OrderInfo>();//orderinfo类
	private OrderInfo orderInfo;//orderinfo类
	private OrderAdpater orderAdpater;//适配器
	private ImageButton shop_order_esc;//退出键
	private String productId;//商品ID
	private ImageView shop_order_imgview;//商铺logo
	private String storeId;//商铺ID
	private String price;
	/**
	 * Unit price string from the intent, parsed again by the TextWatcher on every quantity edit.
	 */
	private String orderprice;
	private CheckBox order_dingdan_shangpufllowbtn;
	private String num;
	private TextView shop_num_textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_order);
		ExitAppliation.getInstance().addActivity(this);
	    // One queue for all requests of this screen; it is stopped in onDestroy.
	    queue=Volley.newRequestQueue(getApplicationContext()); 
	    Intent intent=getIntent();
	    productId = intent.getStringExtra("productId");
	    storeId=intent.getStringExtra("storeId");
	    orderprice = intent.getStringExtra("orderprice");
	    // Must run before the quantity text is set and before any request is queued, because the
	    // watcher and every response callback write to the views bound here.
	    itinView();
		
	    num = intent.getStringExtra("num");
	    Log.i("shangpupppppppppppp", "采购量"+num);
	    Log.i("shangpupppppppppppp", "价钱"+orderprice);
	    // Setting the text fires the TextWatcher, so the total is shown at once from num and
	    // orderprice; for example num "3" with orderprice "12.5" gives "37.5元".
	    shop_order_edittext.setText(num.toString());
	    getHttp();
	    checkFollow();
		getMaker();
	}
	/**
	 * 初始化
	 * */
	public void  itinView(){
		shop_order_edittext=(EditText) findViewById(R.id.shop_order_edittext);
		shop_order_esc=(ImageButton) findViewById(R.id.shop_order_esc);
		shop_order_name=(TextView) findViewById(R.id.shop_order_name);
		shop_order_area=(TextView) findViewById(R.id.shop_order_area);
		shop_order_productName=(TextView) findViewById(R.id.shop_order_productName);
		shop_order_price=(TextView) findViewById(R.id.shop_order_price);
		shop_order_imgview=(ImageView) findViewById(R.id.shop_order_imgview);
		shop_zong_textView=(TextView) findViewById(R.id.shop_order_zongji);
		order_dingdan_shangpufllowbtn=(CheckBox) findViewById(R.id.order_dingdan_shangpufllowbtn);
		shop_order_edittext.addTextChangedListener(textWatcher);
		shop_order_order=(Button) findViewById(R.id.shop_order_order);
		shop_order_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only an empty total is rejected; a total showing 面议 is not empty, so that order
				// is still placed.
				if (shop_zong_textView.getText().toString().equals("")) {
					Toast.makeText(Activity_shop_order.this, "请输入正确的采购量", Toast.LENGTH_SHORT).show();
				}else{
					postPlace("https://api.market.example/api/order/place");
				}
				
			}
		});
		
		shop_order_esc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			
				Activity_shop_order.this.finish();
			}
		});
	}
	
	//获取商品详情
	public void getHttp(){
    	// Fetches the product detail by productId and fills in the product name and price; errors
    	// are ignored.
    	JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Method.GET, 
    			"https://api.market.example/api/store/product/detail/"+productId,
    			null
    			, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("1231231231","商铺下订单请求成功---------------"+response.toString());
				
						   String productName = response.optString("productName");
						   String chanpingprice = response.optString("price");
						   String productUnit = response.optString("productUnit");
						   shop_order_productName.setText(productName);
						   // A price of exactly "0" is shown as 面议 instead of a number; any other
						   // value is shown with productUnit appended.
						   if (chanpingprice.equals("0")) {
							   shop_order_price.setText("面议");
						   }else{
							   shop_order_price.setText(chanpingprice+productUnit);
						   }
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
    	 // 50-second timeout, one retry, backoff multiplier 1.0; the same policy is used by every
    	 // request here.
    	 jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));  
         queue.add(jsonObjectRequest);
	}	

	//POST /api/order/place
	public void postPlace(String url){
		
		// Sends productId, the typed quantity and a fixed source value; the success path reads
		// code, message and the nested entity.
		StringRequest stringRequest = new StringRequest(Method.POST, url, new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
		Log.i("shangpuxiadingdan", response);
		
	
		try {
			
			 JSONObject jsonObject=new JSONObject(response);
			 String code = jsonObject.optString("code");
			 String message = jsonObject.optString("message");
			// Only code "1" counts as success; any other code shows a short failure toast.
			if (code.equals("1")) {
				 // entity holds a JSON object as text, so it is parsed a second time to reach
				 // orderId.
				 String entity = jsonObject.optString("entity");
				 JSONObject jsonObject2 = new JSONObject(entity);
				 String orderId = jsonObject2.optString("orderId");
				 Intent intent=new Intent(Activity_shop_order.this,SucceedShopOrder_Activity.class);
				 intent.putExtra("message", message);
				 // The order id travels under the extra key "productId", together with the server
				 // message.
				 intent.putExtra("productId", orderId);
				 Log.i("dingdanID", "dingdanID"+orderId);
				 startActivity(intent);
			}else{
				 Toast.makeText(Activity_shop_order.this, "下订单失败", Toast.LENGTH_SHORT).show();
			}
			
			} catch (JSONException e) {
			e.printStackTrace();
			}
		
		
		
		}
		}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
		Log.i("dingdan", error.toString());
		
		}
		}){
		 // Rebuilds the Cookie header from the two values saved in the "cookie" preferences,
		 // joined with "; "; the three follow requests below build it the same way.
		 public Map<String, String> getHeaders() throws AuthFailureError {
			    Map<String, String> headers = new HashMap<String, String>();
			    SharedPreferences cookie = getApplicationContext().getSharedPreferences("cookie",MODE_PRIVATE);
			    String cookie1 = cookie.getString("cookie1", null);
			    String cookie2 = cookie.getString("cookie2", null);
			    headers.put("Cookie",cookie1 + "; " + cookie2);
			    return headers;
			  };
		
		// Called by Volley when the request body is built, so the quantity is read as it stands at
		// send time, not when the button was pressed.
		protected Map<String, String> getParams() throws AuthFailureError {
		String TotalQuantity=shop_order_edittext.getText().toString();
		int OrderProductFrom=1;
		String orderProductFromText=OrderProductFrom+"";
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		Log.i("dingdan", "下订单的产品ID"+productId);
		params.put("TotalQuantity", TotalQuantity);
		Log.i("dingdan", "下订单的数量"+TotalQuantity);
		params.put("OrderProductFrom",orderProductFromText);
		Log.i("dingdan", "下订单   超市"+orderProductFromText);
		return params;
		};
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
		queue.add(stringRequest);
		
	}
	
	//获得商铺信息
	public void getMaker(){
		
		// Loads the store detail by storeId and fills in the name, address and logo; errors are
		// only logged.
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Method.GET, 
				"https://api.market.example/api/store/detail/"+storeId,
    			null
    			, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("guodongshangpu17777771","商铺详情页面*******************----------"+response.toString());
				
						   // This local shadows the field, so the storeId in the response never
						   // changes the one used by the follow requests.
						   String storeId = response.optString("storeId");
						   String componyAddr = response.optString("componyAddr");
						   String storeDescription = response.optString("storeDescription");
						   String storeName = response.optString("storeName");
						   String storeLogo = response.optString("storeLogo");
						   
						   ShopInfo shopInfo=new ShopInfo();
			    	        shopInfo.setStoreId(storeId);
			    	        shopInfo.setComponyAddr(componyAddr);
			    	        shopInfo.setStoreDescription(storeDescription);
			    	        // The logo comes back as a path and is prefixed with the API host
			    	        // before being loaded.
			    	        shopInfo.setStoreLogo("https://api.market.example"+storeLogo);
			    	        shopInfo.setStoreName(storeName);
			    	       
			    	        shop_order_name.setText(shopInfo.getStoreName());
			    	        shop_order_area.setText("所在地区："+shopInfo.getComponyAddr());
			        		LoadingImgUtil.loadimgAnimateOption(shopInfo.getStoreLogo(), shop_order_imgview);
						   }
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("guodongshangpu17777771","商铺详情页面****************"+error.toString());
					}
				});
    	 jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));  
         queue.add(jsonObjectRequest);
		
	}
	
	
	/**
	 * 关注
	 * */
	
	private void checkFollow() {
		// Logged-in users get the real follow state from the server; others only see the gz
		// background.
		if (UrlTool.LOGIN) {
			shopIsFollowed("https://api.market.example/api/follow/get");
		} else {
			order_dingdan_shangpufllowbtn.setBackgroundResource(R.drawable.gz);
		}
		// The listener is attached after the state query is queued; the query answers later on the
		// main thread, so its setChecked call passes through this listener.
		order_dingdan_shangpufllowbtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// While logged out, any toggle opens the login screen instead of calling
						// the server.
						if (UrlTool.LOGIN==false) {
							Intent intent=new Intent(Activity_shop_order.this,LoginActivity.class);
							startActivity(intent);
						}else{
							if (isChecked) {
								postFollow("https://api.market.example/api/follow/set");
							} else {
								cancelShopFollowGet("https://api.market.example/api/follow/unset");
							}
						}
					
					}
				});
	}
	
	/**
	 * 判断用户是否关注商铺
	 */
public void shopIsFollowed(String url) {

// Asks whether the current user follows storeId and mirrors the answer in the checkbox.
StringRequest stringRequest = new StringRequest(Method.POST, url, new Response.Listener<String>() {

@Override
public void onResponse(String response) {
Log.i("guodong1111111111", "用户是否呗关注 ----- chenggon "+response);
try {
JSONObject jsonObject = new JSONObject(response);
// getString throws when entity is missing, which lands in the catch and leaves the checkbox as it
// was.
String entity = jsonObject.getString("entity");
// The entity is compared as text, so only the exact string "true" checks the box.
if (entity.equals("true")) {
// setChecked fires the change listener only when the state actually changes, so a "true" answer on
// an unchecked box also sends the follow request.
order_dingdan_shangpufllowbtn.setChecked(true);
} else {
order_dingdan_shangpufllowbtn.setChecked(false);
}
} catch (JSONException e) {
e.printStackTrace();
}

}
}, new Response.ErrorListener() {

@Override
public void onErrorResponse(VolleyError error) {
Log.i("guodong1111111111", "用户是否呗关注 ----- shibai !!!!!!"+error);

}
}) {

// storeId with fixed TenantType "2" and MarketType "102"; the set and unset requests send the same
// three values.
protected Map<String, String> getParams() throws AuthFailureError {

String ObjectId = storeId;//商铺ID
String TenantType = "2";
String MarketType = "102";

Map<String, String> params = new HashMap<String, String>();
params.put("ObjectId", ObjectId);
params.put("TenantType", TenantType);
params.put("MarketType", MarketType);
return params;
}

public Map<String, String> getHeaders() throws AuthFailureError {
Map<String, String> headers = new HashMap<String, String>();
SharedPreferences cookie = getApplicationContext()
.getSharedPreferences("cookie", MODE_PRIVATE);
String cookie1 = cookie.getString("cookie1", null);
String cookie2 = cookie.getString("cookie2", null);
headers.put("Cookie", cookie1 + "; " + cookie2);
return headers;
};

};
stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
queue.add(stringRequest);
}
	
	/**
	 * 关注商铺
	 */
private void postFollow(String url) {

// Marks storeId as followed; the reply is only logged.
StringRequest stringRequest = new StringRequest(Method.POST, url,
		new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("this", "关注成功" + response);
				try {
					JSONObject json = new JSONObject(response);
					String code = json.optString("code");
				
		
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("this", "关注失败" + error);

			}
		}) {

	protected Map<String, String> getParams() throws AuthFailureError {
		
		String ObjectId = storeId;//商铺ID
		String TenantType = "2";
		String MarketType = "102";
	
		Map<String, String> params = new HashMap<String, String>();
		params.put("ObjectId", ObjectId);
		params.put("TenantType", TenantType);
		params.put("MarketType", MarketType);
		return params;
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		SharedPreferences cookie = getApplicationContext()
				.getSharedPreferences("cookie", MODE_PRIVATE);
		String cookie1 = cookie.getString("cookie1", null);
		String cookie2 = cookie.getString("cookie2", null);
		headers.put("Cookie", cookie1 + "; " + cookie2);
		return headers;
	};

};
stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
queue.add(stringRequest);
}
	
	/**
	 * 取消关注
	 * */
	public void cancelShopFollowGet(String url) {
		// Removes the follow on storeId; a successful reply is not inspected.
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("guodong1111111111", "用户是否呗关注 ----- shibai !!!!!!"+error);
					}
				}) {

			protected Map<String, String> getParams() throws AuthFailureError {

				String ObjectId = storeId;//商铺ID
				String TenantType = "2";
				String MarketType = "102";

				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);
				return params;
			}

			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences cookie = getApplicationContext()
						.getSharedPreferences("cookie", MODE_PRIVATE);
				String cookie1 = cookie.getString("cookie1", null);
				String cookie2 = cookie.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			};

		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
		queue.add(stringRequest);
	}


	/*
	 * 退出键
	 * */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	if(keyCode==KeyEvent.KEYCODE_BACK){  
		finish();
	}  
	return super.onKeyDown(keyCode, event);  
	} 
	//计算总价
	TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Blank input or a leading '.' clears the total, so for example ".5" is not priced
			// even though it would parse.
			if (shop_order_edittext.getText().toString().equals("")||shop_order_edittext.getText().toString().substring(0,1).equals(".")) {
				shop_zong_textView.setText("");
			}else{
				// Text that Double.valueOf cannot parse, such as "1.2.3", throws
				// NumberFormatException here; orderprice must also parse.
				double amount = Double.valueOf(shop_order_edittext.getText().toString());
		        double price = Double.valueOf(orderprice);
		        // Groups thousands with commas and keeps at most three decimals, for example
		        // 1234.5 × 2 gives "2,469".
		        DecimalFormat df = new DecimalFormat( "###,###.###" );
		        // A product that formats to "0", such as price 0 or 0.0001 × 1, is shown as 面议
		        // instead of "0元".
		        if (df.format(amount*price).equals("0")) {
		        	shop_zong_textView.setText("面议");
				}else{
					  shop_zong_textView.setText(df.format(amount*price)+"元");
				}
			  
			}
			
			
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers when the screen is destroyed, so requests still waiting
		// are no longer sent.
		queue.stop();
		super.onDestroy();
	}
}
