/*
 * Shows a company profile for the "companyId" extra: one GET returns an entity with company, sell
 * and invitebid objects. These fill the header, one sales entry and one purchase entry, and an
 * entry whose productName is empty is hidden. One click listener serves the back button and both
 * entry layouts, switching on the view ID. The sales entry opens the store details screen with the
 * store ID saved from the reply, while the purchase entry and the back button close the page.
 */
package invite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.activity.shop.ActivityShopDatails;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.LoadingImgUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteYellowPageActivity extends Activity {

	private RequestQueue queue;
	private ImageButton back_btn; //返回按钮
	private ImageView logo_img;
	private TextView titlename_tv,name_tv,modle_tv,zhuying_tv,addr_tv,dealprice_tv,dealnum_tv,
	companyinfo_tv,productname1_tv,productprice1_tv,productname2_tv,productprice2_tv; //标题,企业名称,经营模式,主营行业,地址,成交总额,成交笔数,公司信息,产品名称,产品价格,采购品名,需求量
	/**
	 * Read once in onCreate and used only to build the request path.
	 */
	private String companyId;
	private LinearLayout xiaoshouinfolayout,caigouinfolayout; //销售信息布局,采购信息布局
	/**
	 * Set only when the sales entry has a product name; otherwise that layout is hidden, so its
	 * click handler never runs before this is assigned.
	 */
	private String poststoreId; //储存动态id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_yellowpage);
		ExitAppliation.getInstance().addActivity(this); //将activity放入容器统一管理
		queue = Volley.newRequestQueue(getApplicationContext()); //创建消息队列
		//获得商家ID
		companyId = getIntent().getStringExtra("companyId"); //商家ID
		Log.i("黄页", companyId);
		initView();
		getHttpData(companyId);
	}
	
	/**
	 * 得到控件
	 */
	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.inviteyellowpage_esc);
		logo_img = (ImageView) findViewById(R.id.inviteyellowpage_circleImageView);
		titlename_tv = (TextView) findViewById(R.id.inviteyellowpage_title);
		name_tv = (TextView) findViewById(R.id.inviteyellowpage_name);
		modle_tv = (TextView) findViewById(R.id.inviteyellowpage_modle);
		zhuying_tv = (TextView) findViewById(R.id.inviteyellowpage_hangye);
		addr_tv = (TextView) findViewById(R.id.inviteyellowpage_addr);
		dealprice_tv = (TextView) findViewById(R.id.inviteyellowpage_dealprice);
		dealnum_tv = (TextView) findViewById(R.id.inviteyellowpage_dealnum);
		companyinfo_tv = (TextView) findViewById(R.id.inviteyellowpage_companyinfo);
		productname1_tv = (TextView) findViewById(R.id.inviteyellowpage_productname1);
		productprice1_tv = (TextView) findViewById(R.id.inviteyellowpage_productprice1);
		productname2_tv = (TextView) findViewById(R.id.inviteyellowpage_productname2);
		productprice2_tv = (TextView) findViewById(R.id.inviteyellowpage_productprice2);
		xiaoshouinfolayout = (LinearLayout) findViewById(R.id.inviteyellowpage_xiaoshouinfolayout);
		caigouinfolayout = (LinearLayout) findViewById(R.id.inviteyellowpage_caigouinfolayout);
		
		back_btn.setOnClickListener(clickListener);
		xiaoshouinfolayout.setOnClickListener(clickListener); //销售信息监听
		caigouinfolayout.setOnClickListener(clickListener); //采购信息监听
		
	}
	
	/**
	 * 获取服务器上数据
	 * @param companyId
	 */
	private void getHttpData(String companyId) {
		JsonObjectRequest objectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, "https://api.market.example/api/InviteBid/YellowPage/"+companyId, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("黄页", response.toString());
				try {
					// getJSONObject throws when entity is missing, which skips every view update
					// below.
					JSONObject entity = response.getJSONObject("entity");
					JSONObject company = entity.optJSONObject("company"); //公司信息
					// The company name fills both the page title and the name field.
					titlename_tv.setText(company.optString("componyName")); //标题
					name_tv.setText(company.optString("componyName")); //公司名称
					modle_tv.setText("经营模式:" + company.optString("businessMode")); //经营模式
					zhuying_tv.setText("主营行业:" + company.optString("mainIndustry")); //主营行业
					addr_tv.setText("所在地区:" +company.optString("componyAddr")); //所在地区
					dealprice_tv.setText("成交总额:" + company.optString("amountMoney")); //成交金额
					// Strips everything from the first dot, so a count of "12.0" shows as "12",
					// while amountMoney is shown exactly as sent.
					dealnum_tv.setText("成交笔数:" + company.optString("amountQuantity").replaceAll("\\..*", "")); //成交笔数
					companyinfo_tv.setText(company.optString("summary")); //公司信息
					// logoUri is a path on the API host, so the host is prefixed to form the full
					// image URL.
					LoadingImgUtil.loadimgAnimateOption("https://api.market.example" + company.optString("logoUri"), logo_img);
					
					JSONObject sell = entity.optJSONObject("sell"); //销售信息
					String sellproductName = sell.optString("productName");
					// optString returns "" for a missing key, so a missing or empty productName
					// hides the whole sales block.
					if (sellproductName.equals("")) {
						xiaoshouinfolayout.setVisibility(View.GONE); //如果为空,则隐藏
					} else {
						productname1_tv.setText(sellproductName); //品名
						productprice1_tv.setText("价格:" + sell.optString("price") + "元/吨"); //价格
						poststoreId = sell.optString("storeID"); //获取动态ID
					}
					
					JSONObject invitebid = entity.optJSONObject("invitebid"); //采购信息
					String inviteproductName = invitebid.optString("productName");
					if (inviteproductName.equals("")) {
						caigouinfolayout.setVisibility(View.GONE); //如果为空,则隐藏
					} else {
						productname2_tv.setText(inviteproductName); //品名
						// optInt gives 0 when quantity is missing, so that case shows "需求量:0吨"; a
						// quantity of 30 shows "需求量:30吨".
						productprice2_tv.setText("需求量:" + invitebid.optInt("quantity") + "吨"); //需求量
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// Errors are ignored, so the views keep their layout defaults.
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}){
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> map = new HashMap<String,String>();
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1",null);
				String cookie2 = preferences.getString("cookie2",null);
				map.put("Cookie", cookie1 + "; " + cookie2);
				return map;
			}
		};
		objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
		queue.add(objectRequest);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// All three clickable views share this listener, so the view ID decides the action.
			switch (v.getId()) {
			case R.id.inviteyellowpage_esc: //返回
				finish();
				break;
				
				case R.id.inviteyellowpage_xiaoshouinfolayout: //销售信息,跳转动态
					Intent intent = new Intent(InviteYellowPageActivity.this, ActivityShopDatails.class);//动态详情
					// Passes the store ID saved from the sales entry under the key storeId.
					intent.putExtra("storeId", poststoreId); //商家ID
					startActivity(intent);
					break;
					
				// The purchase entry does not open a new screen; it closes this page and returns
				// to the previous one.
				case R.id.inviteyellowpage_caigouinfolayout: //采购信息,返回
					finish();
					break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops this activity's queue so its dispatcher threads end with the screen.
		queue.stop();
		super.onDestroy();
	}
}
