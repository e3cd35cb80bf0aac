/*
 * Runs the first two steps of a password reset by phone number. The code button sends a Step1 GET
 * request for an 11-character phone entry and starts a countdown on the button. The pass text
 * sends the phone and a code of four or more characters to Step2. If Step2 answers with code "1",
 * RevisePassWord opens with the phone and the returned entity as "Phone" and "Token". Both
 * requests go through one Volley queue created in onCreate. Results are shown in Toasts and
 * written to the log.
 */
package com.solvazo.user;

import android.app.Activity;
import android.content.Intent;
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
import com.solvazo.pymt.R;
import com.solvazo.utils.CountDownButtonHelper;
import com.solvazo.utils.ExitAppliation;

import org.json.JSONObject;

/*
 * 找回密码
 */
public class FymodiFyfiedcodeActivity extends Activity {
	EditText phone,validate;
	Button vailtatebtn;//获取短信验证码
	TextView pass,head;
	ImageButton backButton;//后退键
	private RequestQueue queue;
	/**
	 * telphone and Entit are set by getMobVerifiedCode and read in its response callback when the
	 * next screen's intent is built.
	 */
	String telphone,Entit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_fiedcode);
		ExitAppliation.getInstance().addActivity(this);
		// The queue is created before init() wires the listeners, because both request methods add
		// to it.
		queue = Volley.newRequestQueue(getApplicationContext());
		init();
	}
	

	
	private void init(){
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(headListener);
		head = (TextView) findViewById(R.id.area_select_text);
		head.setText("找回密码");
		phone = (EditText) findViewById(R.id.phone);
		validate = (EditText) findViewById(R.id.validate);
		vailtatebtn = (Button) findViewById(R.id.vailtatebtn);
		pass = (TextView) findViewById(R.id.pass);
		vailtatebtn.setOnClickListener(vailtatebtnListener);
		pass.setOnClickListener(passListener);
	}
	
	//监听手机返回键点击事件 
		@Override 
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish(); 
			}
			return super.onKeyDown(keyCode, event); 
		}
	
	/**
	 * Only the entry's length is checked. Exactly 11 characters sends the request, and anything
	 * else, such as a 10-digit number, shows the Toast and nothing else.
	 */
	View.OnClickListener vailtatebtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
	  	//获取短信验证码
		if(11==phone.getText().toString().length()){
			// The request goes out before the countdown starts, and the countdown runs whatever
			// the response turns out to be.
			getObtainVailtate();
			CountDownButtonHelper helper = new CountDownButtonHelper(vailtatebtn, "发送验证码",90, 1);
				// The button turns gray while counting and goes back to blue only when the helper
				// calls finish().
				vailtatebtn.setBackgroundResource(R.drawable.boder_gray);
				helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
					
					@Override
					public void finish() {
						vailtatebtn.setBackgroundResource(R.drawable.boder_blue);
					}
				});
				helper.start();
		}else{
			Toast.makeText(FymodiFyfiedcodeActivity.this, "请输入手机号后获取验证码", Toast.LENGTH_SHORT).show();
		}
		}
	};
	
	View.OnClickListener passListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// A code shorter than four characters only shows a Toast. Four or more, with no upper
			// limit, goes on to Step2.
			if(validate.getText().toString().length()<4){
				Toast.makeText(FymodiFyfiedcodeActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else{
				getMobVerifiedCode();//短信验证接口
			}
		}
	};
	
	View.OnClickListener headListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {			
			finish();
		}
	};
	//获取短信验证码
		public void getObtainVailtate() {
			    // This local telphone shadows the field, so Step1 leaves the field as it was.
			    String telphone = phone.getText().toString();
			    final String urlName = "https://t.example/api/Users/ResetPwd/Step1/"+telphone;
				JsonObjectRequest jsonreRequest = new JsonObjectRequest(
						Request.Method.GET, urlName, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								Toast.makeText(FymodiFyfiedcodeActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
								// A body without "code" does not equal "1" and falls into the else
								// branch. Both branches show the server's message, so they differ
								// only in their log lines.
								String code = jsonObject.optString("code");
								Log.i("123", code.toString());
								String Messag= jsonObject.optString("message");
								Log.i("123", Messag.toString());
			                    String uid = jsonObject.optString("entity");
			                    Log.i("123", uid.toString());
								if(code.equals("1")){
									Log.v("this", "这是1"+Messag);
									
									Toast.makeText(FymodiFyfiedcodeActivity.this, Messag, Toast.LENGTH_SHORT).show();
								}else{
									Log.v("this", "这是-1"+Messag);
									Toast.makeText(FymodiFyfiedcodeActivity.this, Messag, Toast.LENGTH_SHORT).show();
								}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// A failed Step1 request is only logged, and the countdown
									// already started keeps running.
									Log.v("this", error.toString());
								}
							});
				// Gives a 50,000 ms timeout and one retry. The backoff multiplier of 1.0 keeps the
				// retry's timeout at 50 s as well.
				jsonreRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
				queue.add(jsonreRequest);
		  }
	//短信验证接口		
	public void getMobVerifiedCode() {
		telphone = phone.getText().toString();
		String mobVerifiedCode = validate.getText().toString();
		// Phone and code are appended after Step2 as two path segments, exactly as typed.
		final String urlName = "https://t.example/api/Users/ResetPwd/Step2/"+telphone+"/"+mobVerifiedCode;
		JsonObjectRequest jsonreRequest = new JsonObjectRequest(
				Request.Method.GET, urlName, null,
				new Response.Listener<JSONObject>() {
					@Override
					
					public void onResponse(org.json.JSONObject response) {
						String code = response.optString("code");
						String Messag = response.optString("message");
						// Entit is overwritten by every Step2 response before the code is checked,
						// not only by successful ones.
						Entit = response.optString("entity");
						// Only "1" moves on to the next screen. "-210" shows the server's message,
						// and any other code is only logged.
						if (code.equals("1")) {
							Log.v("this", "Messag1" + Messag);
							Intent intent = new Intent();
							intent.putExtra("Phone", telphone);
							intent.putExtra("Token", Entit);
							intent.setClass(FymodiFyfiedcodeActivity.this,
									RevisePassWord.class);
							startActivity(intent);
						}else if(code.equals("-210")){
							Log.v("this", "Messag2" + Messag);
							Toast.makeText(FymodiFyfiedcodeActivity.this, Messag, Toast.LENGTH_SHORT).show();
						}else {
							Log.v("this", "短信验证" + Messag);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		// Same retry policy as Step1: a 50 s timeout with a single retry.
		jsonreRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
		queue.add(jsonreRequest);
	}
}
