/*
 * Final step of a password reset: onCreate keeps the token from the launching Intent and binds the
 * two password fields. The confirm button checks that both entries are at least six characters and
 * equal, then postUpdate sends the mobile number, token and encoded password as JSON. onCreate
 * must run before any click, because the listener and postUpdate read the fields it fills. A
 * response code of "1" opens LoginActivity; every code, "1" included, shows the server message in
 * a toast.
 */
package com.solvazo.activity.my;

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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.userInfo;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.net.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PassWordTrueActivity extends Activity {

	ImageButton backButton;
	TextView textView;

	EditText entry_password;
	EditText again_enter_password;
	Button confirm_revise;

	/**
	 * Token taken from the "Token" extra in onCreate and sent unchanged; getStringExtra gives null
	 * when the launcher set no such extra.
	 */
	String Entit;

	/**
	 * Set by postUpdate just before each request is built.
	 */
	String newpassword;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	View.OnClickListener confirm_reviseListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Length is checked before equality, so "12345" typed twice gets the six-character
			// toast, not the mismatch toast.
			if (entry_password.getText().toString().length() >= 6
					&& again_enter_password.getText().toString().length() >= 6) {
				if (entry_password
						.getText()
						.toString()
						.equals(again_enter_password.getText().toString())
						&& entry_password.getText().toString().length() >= 6) {

					postUpdate("https://api.example/api/Users/ResetPwd/Step3");

				} else {
					Toast.makeText(PassWordTrueActivity.this, "两次输入密码不匹配",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PassWordTrueActivity.this, "请输入包含6位和6位以上的密码",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_confirmpassword);
		ExitAppliation.getInstance().addActivity(this);

		Entit = getIntent().getStringExtra("Token");
		Log.v("this", "短信验证成功传过来的Token");

		entry_password = (EditText) findViewById(R.id.entry_password);
		again_enter_password = (EditText) findViewById(R.id.again_enter_password);
		confirm_revise = (Button) findViewById(R.id.confirm_revise);
		confirm_revise.setOnClickListener(confirm_reviseListener);

		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("确认密码");

	}

	public void postUpdate(String url) {

		// Encodes the confirmation field; the click listener only calls this after checking that
		// it equals the first field.
		newpassword = EncryptUtils.md5Encode(again_enter_password.getText()
				.toString());

		RequestQueue requestQueue = Volley.newRequestQueue(this);

		Map<String, String> map_par;
		map_par = new HashMap<String, String>();

		// Mobile number comes from the static userInfo field, not from anything on this screen.
		map_par.put("Mobile", userInfo.mobile);
		map_par.put("Token", Entit);
		map_par.put("newpwd", newpassword);

		JSONObject jsonparam = new JSONObject(map_par);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, url,
				jsonparam, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.v("this", "知道密码修改密码Post");
						String code = response.optString("code");
						String Messag = response.optString("message");
						// This local Entit shadows the field, so logging the response entity
						// leaves the stored token untouched.
						String Entit = response.optString("entity");
						Log.v("this", code);
						Log.v("this", Messag);
						Log.v("this", Entit);
						// The code is compared as a string; a missing "code" gives "" through
						// optString and takes the else branch.
						if (code.equals("1")) {
							Intent intent = new Intent();
							intent.setClass(PassWordTrueActivity.this,
									LoginActivity.class);
							startActivity(intent);
							Toast.makeText(PassWordTrueActivity.this, Messag,
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(PassWordTrueActivity.this, Messag,
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// 50000 ms first timeout, one retry, multiplier 1.0: Volley adds timeout × multiplier, so
		// the retry waits 50000 + 50000 = 100000 ms.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		requestQueue.add(jsonRequest);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes the screen and still passes the key on to the default handling.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
