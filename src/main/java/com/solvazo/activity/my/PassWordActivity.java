/*
 * Runs the first step of resetting the password by SMS code for the mobile number held in
 * userInfo. The code button requests a code through the Step1 URL and starts a countdown on
 * itself. The next button sends the number and the typed code to the Step2 URL and, on code "1",
 * opens PassWordTrueActivity with the returned entity as the "Token" extra. Both GET requests put
 * their values into the URL path with Uri.encode and share one Volley queue that onDestroy stops.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.userInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.CountDownButtonHelper;
import com.solvazo.utils.ExitAppliation;

import org.json.JSONObject;

/**
 * 修改密码界面
 * 
 */
public class PassWordActivity extends Activity {
	Button vailtate;
	Button updatepwd;
	ImageButton backbtn;
	TextView headertext;
	TextView phone;
	EditText entry_validate;
	private RequestQueue queue;
    /**
     * Entit keeps the last entity returned by Step2, which is passed on as the token.
     */
    String  Entit,huoquEntit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_password);
		ExitAppliation.getInstance().addActivity(this);
		queue=Volley.newRequestQueue(getApplicationContext());
		phone=(TextView) findViewById(R.id.phone);
		// The number comes from userInfo and is not typed on this page; both requests read it back
		// from this TextView.
		phone.setText(userInfo.mobile);
		entry_validate=(EditText) findViewById(R.id.entry_validate);
		headertext=(TextView) findViewById(R.id.area_select_text);
		headertext.setText("密码修改");
		vailtate=(Button) findViewById(R.id.vailtate);
		vailtate.setOnClickListener(vailtateListener);
		updatepwd=(Button) findViewById(R.id.next);
		updatepwd.setOnClickListener(updatepwdListener);
		backbtn=(ImageButton) findViewById(R.id.back_btn);
		backbtn.setOnClickListener(backbtnListener);
	}
	/**
	 * 返回按钮
	 */
	View.OnClickListener backbtnListener=new View.OnClickListener() {
		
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
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 监测下一步按钮
	 */
	View.OnClickListener updatepwdListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {			
			// An empty code is refused here, without sending any request.
			if(entry_validate.getText().toString().equals("")){
				Toast.makeText(PassWordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			getMobVerifiedCode();
		}
	};
	/**
	 * 获取验证码
	 */
	View.OnClickListener vailtateListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the length is checked: any text of exactly 11 characters passes.
			if(phone.getText().toString().length()!=11){
				Toast.makeText(PassWordActivity.this, "请输入手机号后获取验证码", Toast.LENGTH_SHORT).show();
			}else{
				getObtainVailtate();
				// Gray background while the countdown runs; the finish listener below restores the
				// blue one.
				vailtate.setBackgroundResource(R.drawable.boder_gray);
				CountDownButtonHelper helper = new CountDownButtonHelper(vailtate, "发送验证码", 90, 1);
				helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
					@Override
					public void finish() {
						vailtate.setBackgroundResource(R.drawable.boder_blue);
					}
				});
				helper.start();
			}
		}
	};
	/**
	 * 
	 * 
	 * 获取验证码
	 */
	public void getObtainVailtate(){
		// Uri.encode keeps characters in the number from changing the path.
		final String  telphone=phone.getText().toString();
		JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET,
				"https://service.example/api/Users/ResetPwd/Step1/"+Uri.encode(telphone),null, new Response.Listener<JSONObject>() {
					
					@Override
					public void onResponse(JSONObject response) {
						// This toast appears for every JSON reply, before its code is checked.
						Toast.makeText(PassWordActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
						String code=response.optString("code");
						Log.i("123",code.toString());
						String Messag =response.optString("message");
						Log.i("123",Messag.toString());
						String  huoquEntit=response.optString("entity");
						// Code "1" shows the server's message in a long toast.
						if(code.equals("1")){
							Log.v("this","这是1"+Messag);
							Toast.makeText(PassWordActivity.this, Messag, Toast.LENGTH_LONG).show();
						}else if(entry_validate.getText().toString().equals(huoquEntit)){
							Toast.makeText(PassWordActivity.this, "请输入正确验证码", Toast.LENGTH_SHORT).show();	
						}
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only logged; the countdown keeps running regardless.
						Log.v("this", error.toString());
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}
	/**
	 * 
	 * 校验短信验证码
	 */
	public void getMobVerifiedCode(){
		final String  telphone=phone.getText().toString();
		final String  mobVerifiedCode=entry_validate.getText().toString();
		JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET,
				"https://service.example/api/Users/ResetPwd/Step2/"+Uri.encode(telphone)+"/"+Uri.encode(mobVerifiedCode),null, new Response.Listener<JSONObject>() {
					
					@Override
					public void onResponse(JSONObject response) {
						
						String code=response.optString("code");
						String Messag =response.optString("message");
						Entit=response.optString("entity");
						 // Code "1" moves to PassWordTrueActivity; this page is not finished and
						 // stays below it.
						 if(code.equals("1")){
								Log.v("this","Messag1"+Messag);
								Intent intent=new Intent();
								intent.putExtra("Token", Entit);
									intent.setClass(PassWordActivity.this, PassWordTrueActivity.class);
									startActivity(intent);
							}else if(code.equals("-210")){
								Log.v("this","Messag2"+Messag);
								Toast.makeText(PassWordActivity.this, Messag, Toast.LENGTH_SHORT).show();
							}else{
								Log.v("this","短信验证"+Messag);	
							}
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		// First timeout of 50000 ms, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	@Override
	protected void onDestroy() {
		queue.stop();
		super.onDestroy();
	}
}
