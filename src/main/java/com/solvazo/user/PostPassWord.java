/*
 * Final step of registration. It reads the phone number and PromoCode from the launching Intent,
 * asks for a password twice, and once the two match and are at least 6 characters long, posts a
 * JSON body with the mobile, the md5 of the password and the promo code. A response code of "1"
 * with message "1" opens a dialog where a promo code can be sent to a second endpoint or skipped.
 * A code of "1" with any other message goes straight to LoginActivity. Other codes and mismatches
 * are reported with toasts.
 */
package com.solvazo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.net.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostPassWord extends Activity {
	TextView textView;
	LinearLayout register_imagebut_confirm;
	EditText register_entry_password;
	EditText register_again_enter_password;
	private RequestQueue queue;
	private String phone;
	/**
	 * Taken from the "PromoCode" extra; it is null when the extra is absent and is put into the
	 * request map as it is.
	 */
	private String PromoCode;
	/**
	 * Assigned only when the promo dialog is inflated; the dialog's submit listener reads it at
	 * click time.
	 */
	private EditText joincodeET;

	
	ImageButton backButton;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();

		}
	};
	TextView agreement;

	View.OnClickListener agreementlistener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(PostPassWord.this, AgreementActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postpassword);
		ExitAppliation.getInstance().addActivity(this);

		queue = Volley.newRequestQueue(this.getApplicationContext());
		Intent intent = getIntent();
		// Used as "Mobile" in the registration body and as "UserName" in submitpro.
		phone = intent.getStringExtra("phone");
		PromoCode =intent.getStringExtra("PromoCode");
		Log.v("this", "\u4f20\u9012\u8fc7\u6765\u7684\u624b\u673a\u53f7"+PromoCode);
		register_entry_password = (EditText) findViewById(R.id.register_entry_password);
		register_again_enter_password = (EditText) findViewById(R.id.register_again_enter_password);

		register_imagebut_confirm = (LinearLayout) findViewById(R.id.register_imagebut_confirm);
		register_imagebut_confirm.setOnClickListener(postLisstener);

		agreement = (TextView) findViewById(R.id.agreement);
		agreement.setOnClickListener(agreementlistener);
		
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView)findViewById(R.id.area_select_text);
		textView.setText("\u8bbe\u7f6e\u5bc6\u7801");
	}

	/**
	 * Length is checked before equality. For example, "abc12" (5 chars) gets the length toast,
	 * while "abcdef" against "abcdeg" gets the mismatch toast, and only equal passwords of 6 or
	 * more characters reach postRegister.
	 */
	View.OnClickListener postLisstener = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (register_entry_password.getText().toString().length() < 6) {
				// 密码位数不足6
				Toast.makeText(PostPassWord.this, "\u8bf7\u8f93\u5165\u5305\u542b6\u4f4d\u548c6\u4f4d\u4ee5\u4e0a\u7684\u5bc6\u7801",
						Toast.LENGTH_SHORT).show();
			} else if (register_entry_password.getText().toString()
					.equals(register_again_enter_password.getText().toString())
					&& register_entry_password.getText().toString().length() >= 6) {
				postRegister("https://service.example/api/Users/Register/Step3");
			} else {
				Toast.makeText(PostPassWord.this, "\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u5339\u914d",
						Toast.LENGTH_SHORT).show();
				// 两次密码不相同
			}
		}
	};

	/**
	 * The empty checks here only show toasts and do not return, so the equality test below alone
	 * decides whether the request is sent. When called from postLisstener both inputs are already
	 * equal and non-empty.
	 */
	public void postRegister(String urlstring) {
		String one_userpassword = register_entry_password.getText().toString();
		String two_userpassword = register_again_enter_password.getText().toString();
		
		if (one_userpassword.equals("")) {
			// 密码为空
			Toast.makeText(PostPassWord.this, "\u8bf7\u8f93\u5165\u5bc6\u7801", Toast.LENGTH_SHORT)
					.show();
		} else if (two_userpassword.equals("")) {
			Toast.makeText(PostPassWord.this, "\u8bf7\u8f93\u5165\u5bc6\u7801", Toast.LENGTH_SHORT)
					.show();
		}

		if (one_userpassword.equals(two_userpassword)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Mobile", phone);
			// Only a single md5 of the plain password is sent here, with no token, unlike the
			// hashing in LoginActivity's getParams.
			String password = EncryptUtils.md5Encode(one_userpassword);
			map.put("password", password);
			map.put("PromoCode", PromoCode);
			Log.i("this", "\u4e0a\u4f20\u9080\u8bf7\u7801" + PromoCode);

			// JsonObjectRequest sends this object as the JSON request body, not as form fields.
			final JSONObject jsonparam = new JSONObject(map);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlstring,jsonparam,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									Log.i("\u6ce8\u518c\u5b8c\u6210", response.toString());

									String code,Messag;
									
									code = response.optString("code");
									Messag = response.optString("message");
									String entity = response.optString("entity");									
									
									// A code of "1" is success; message "1" on top of that selects
									// the promo-code dialog instead of going straight to login.
									if (code.equals("1")) {
										if (Messag.equals("1")) {
											
											AlertDialog.Builder builder = new AlertDialog.Builder(PostPassWord.this);
											View dialogview = LayoutInflater.from(
													PostPassWord.this).inflate(R.layout.joincode_dialog_layout, null);
											builder.setView(dialogview);
											joincodeET = (EditText)dialogview.findViewById(R.id.joincod_check);
											Button skipButton = (Button)dialogview.findViewById(R.id.joincod_recheckbtn);
											Button submitButton = (Button)dialogview.findViewById(R.id.joincod_goonbtn);
											skipButton.setOnClickListener(new Button.OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													Intent intent = new Intent();
													intent.setClass(PostPassWord.this, LoginActivity.class);
													startActivity(intent);
												}
											});
											submitButton.setOnClickListener(new Button.OnClickListener() {
												@Override
												public void onClick(View arg0) {
												// Sends whatever text is in the dialog's field when
												// submit is pressed, including an empty string.
												submitpro("https://service.example/api/users/SubmitPromo", joincodeET.getText().toString());	
												}
											});
											
											builder.create();
											builder.show();
										}else {
											
											Toast.makeText(PostPassWord.this, "\u6ce8\u518c\u6210\u529f", Toast.LENGTH_SHORT).show(); 
											Intent intent = new Intent();
											intent.setClass(PostPassWord.this, LoginActivity.class);
											startActivity(intent);
										}
							
									} else {
										Toast.makeText(PostPassWord.this, "\u6ce8\u518c\u5931\u8d25", Toast.LENGTH_SHORT).show(); 
									}
								}

							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Log.v("this", error.toString());					
								}
							});
			// 5 * 10000 = 50000 ms timeout, with one retry and a backoff multiplier of 1.0.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 10000, 1, 1.0f));// 请求超时设置
			queue.add(jsonObjectRequest);
		} else {
			Toast.makeText(PostPassWord.this, "\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Posts UserName and PromoCode as form fields. Any successful response, whatever its body,
	 * shows the success toast and opens LoginActivity; network errors do nothing.
	 */
	private void submitpro(String  path,final String promo){
		StringRequest stringRequest = new StringRequest(Request.Method.POST, path,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("dingdan", response);
						Toast.makeText(PostPassWord.this, "\u6ce8\u518c\u6210\u529f", Toast.LENGTH_SHORT).show(); 
						Intent intent = new Intent();
						intent.setClass(PostPassWord.this, LoginActivity.class);
						startActivity(intent);	
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("UserName", phone);
				map.put("PromoCode", promo);
				return map;
			}
		};
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(5 * 10000, 1, 1.0f));
		queue.add(stringRequest);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity, and the key is still passed on to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue so that pending registration or promo requests do not call back into a
		// finished activity.
		queue.stop();
		super.onDestroy();
	}
}
