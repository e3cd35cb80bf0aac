/*
 * Shows the signed-in user's profile from the static userInfo fields, asks the server whether the
 * user's company is verified, and links to password change, profile editing and logout. The text
 * views are filled in itinView and again in onStart. The company line is filled only by the
 * response to verifiedcompanyinfo, which sends the stored cookies like the other pages' requests.
 * Logout clears userInfo.entityId and UrlTool.LOGIN before opening MainActivity.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.solvazo.Info.userInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料  二级页面
 *
 */
public class DetailsActivity extends Activity {

	private LinearLayout passwordDetais;
	private TextView details_finsh,details_revise,username,name,my_phone,my_mail,my_myname,my_address,my_password,my_company;
	/**
	 * Values copied from the launching intent; of these only entityId is passed on, to
	 * UpdateActivity.
	 */
	private String entityId,mypassword,ownerCompanyName,emailAddr,mobile;
	int context;
	ImageButton backButton;
	private SharedPreferences sharedPreferences;
	TextView textView;
	private RequestQueue queue;
	List<userInfo> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_details);
		ExitAppliation.getInstance().addActivity(this);
		// Queue owned by this page; onDestroy stops it.
		queue=Volley.newRequestQueue(getApplicationContext());
		itinView();
		Intent intent=getIntent();
		entityId = intent.getStringExtra("entityId");
		mobile = intent.getStringExtra("mobile");
		mypassword = intent.getStringExtra("mypassword");;
		ownerCompanyName = intent.getStringExtra("ownerCompanyName");
		emailAddr = intent.getStringExtra("emailAddr");
		backButton=(ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView=(TextView) findViewById(R.id.area_select_text);
		textView.setText("我的资料");
		// Called after itinView so my_company is already bound when the response arrives.
		verifiedcompanyinfo();
	}
           //控件初始化
	public void itinView() {
		passwordDetais = (LinearLayout) findViewById(R.id.password);
		name = (TextView) findViewById(R.id.name);
		username = (TextView) findViewById(R.id.username);
		my_password = (TextView) findViewById(R.id.my_password);
		my_company = (TextView) findViewById(R.id.my_company);
		my_myname = (TextView) findViewById(R.id.my_myname);
		my_phone = (TextView) findViewById(R.id.my_phone);
		my_mail = (TextView) findViewById(R.id.my_mail);
		my_address = (TextView) findViewById(R.id.my_address);
		details_revise = (TextView) findViewById(R.id.details_revise);
		details_finsh = (TextView) findViewById(R.id.details_finsh);
		details_finsh.setOnClickListener(detailsfinshClickListener);
		passwordDetais.setOnClickListener(passwordListener);
		details_revise.setOnClickListener(updateuserListener);
		name.setText("您好！"+userInfo.entityId);
		username.setText("帐户名："+userInfo.mobile);
		// The password is never shown; a fixed row of asterisks stands in its place.
		my_password.setText("密码：***********");
		my_phone.setText("电话："+userInfo.mobile);
		my_mail.setText("邮箱："+userInfo.emailAddr);
		my_myname.setText("姓名："+userInfo.truename);
		my_address.setText("地址："+userInfo.address);
	}
	@Override
	protected void onStart() {
		super.onStart();
			// Repeats the texts set in itinView, so values changed in userInfo while another page
			// was on top appear when this page becomes visible again.
			name.setText("您好！"+userInfo.entityId);
			username.setText("帐户名："+userInfo.mobile);
			my_password.setText("密码：***********");
			my_phone.setText("电话："+userInfo.mobile);
			my_mail.setText("邮箱："+userInfo.emailAddr);
			my_myname.setText("姓名："+userInfo.truename);
			my_address.setText("地址："+userInfo.address);
	}
	/**
	 * 跳转返回
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * 监听返回手机的返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this page and also passes the key on to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
   /**
    * 退出登录返回主页
    */
	View.OnClickListener detailsfinshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears the user id and the login flag that other pages check, such as the comment
			// button in CollectionDaralisActivity. This page is not finished and stays below
			// MainActivity.
			userInfo.entityId=null;
			UrlTool.LOGIN = false;
			Toast.makeText(DetailsActivity.this, "您已退出登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(DetailsActivity.this, MainActivity.class);
			startActivity(intent);
		}
	};
	//跳转密码界面
	View.OnClickListener passwordListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(DetailsActivity.this, PassWordActivity.class);
			startActivity(intent);
		}
	};
	//修改个人资料
	View.OnClickListener updateuserListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(DetailsActivity.this, UpdateActivity.class);
			intent.putExtra("entityId", entityId);
			// This page finishes before UpdateActivity starts, so backing out of UpdateActivity
			// does not return to this instance.
			finish();
			startActivity(intent);
		}
	};
	/**
	 * Sends no parameters, only the Cookie header, so the answer depends on the session cookies
	 * stored in the "cookie" preferences.
	 */
	public void verifiedcompanyinfo(){
		StringRequest request=new StringRequest(Request.Method.GET, "https://service.example/api/users/verifiedcompanyinfo", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("vivivi", "是否公司认证 请求数据成功---------------"+response);
				try {
					JSONObject companyInfo=new JSONObject(response);
					// A missing or non-object "entity" is shown as not verified; otherwise its
					// "componyName" is shown, or an empty string if that field is absent.
					if(companyInfo.optJSONObject("entity")==null){
						my_company.setText("公司:"+"未认证");
					}else {
						JSONObject company=companyInfo.optJSONObject("entity");
						my_company.setText("公司:"+company.optString("componyName"));
					}
				} catch (JSONException e) {
					// A body that is not JSON leaves the company line with the layout's text.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure the company line also keeps the layout's text.
				Log.i("vivivi", "是否公司认证 请求数据shibai-------------"+error);
			}
		}){
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cookie", MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);	
				// A cookie that was never stored is sent as the text "null".
				map.put("Cookie", cookie1 + "; " + cookie2);
				return map;
			};
		};
		// First timeout of 50000 ms, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
		
	}

	@Override
	protected void onDestroy() {
		queue.stop();
		super.onDestroy();
	}
}
