/*
 * Profile edit screen: init fills the name, email and address fields and the greeting texts from
 * the static userInfo values. A tap on the update row calls postUpdate, which posts those fields
 * and the mobile number as JSON. On response code "1" the edited values are copied back into
 * userInfo, the screen finishes and DetailsActivity starts; any other code shows a failure toast.
 * onCreate builds the Volley queue before init binds the click, so postUpdate always has a queue.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.solvazo.utils.ExitAppliation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateActivity extends Activity {

	ImageButton backbtn;
	TextView username;
	TextView my_phone;
	TextView xiugai_name;
	TextView area_select_text;
	EditText my_myname;
	EditText my_mail;
	EditText my_address;
	LinearLayout updateuser;

	private String entityId;

	private RequestQueue queue;
	
	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	View.OnClickListener updateListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// 修改个人资料
			postUpdate("https://api.example/api/Users/ChangeInfo");

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_updateuser);
		ExitAppliation.getInstance().addActivity(this);

		// Built from the application context and used only by postUpdate.
		queue = Volley.newRequestQueue(getApplicationContext());

		entityId = getIntent().getStringExtra("entityId");

		backbtn = (ImageButton) findViewById(R.id.back_btn);
		backbtn.setOnClickListener(backListener);

		area_select_text = (TextView) findViewById(R.id.area_select_text);
		area_select_text.setText("修改个人资料");
		init();
	}

	private void init() {
		my_myname = (EditText) findViewById(R.id.my_myname);
		my_phone = (TextView) findViewById(R.id.my_phone);
		// The mobile number is shown in a plain TextView and cannot be edited here; postUpdate
		// also sends it from userInfo, not from this view.
		my_phone.setText(userInfo.mobile);
		my_mail = (EditText) findViewById(R.id.my_mail);
		my_address = (EditText) findViewById(R.id.my_address);
		username = (TextView) findViewById(R.id.username);
		username.setText("用户名:" + userInfo.mobile);

		backbtn = (ImageButton) findViewById(R.id.back_btn);
		backbtn.setOnClickListener(backListener);
		updateuser = (LinearLayout) findViewById(R.id.updateuser);
		updateuser.setOnClickListener(updateListener);
		xiugai_name = (TextView) findViewById(R.id.xiugai_name);
		// The greeting uses the static userInfo.entityId, not the entityId extra stored in
		// onCreate.
		xiugai_name.setText("您好！" + userInfo.entityId);

		my_myname.setText(userInfo.truename);
		my_mail.setText(userInfo.emailAddr);
		my_address.setText(userInfo.address);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void postUpdate(String url) {
		Map<String, String> map_par;
		map_par = new HashMap<String, String>();

		map_par.put("Mobile", userInfo.mobile);
		map_par.put("EmailAddr", my_mail.getText().toString());
		map_par.put("Truename", my_myname.getText().toString());
		// IdCardNum, Birthday and Gender are put into the map with null values, so the request
		// never takes them from this screen.
		map_par.put("IdCardNum", null);
		map_par.put("Birthday", null);
		map_par.put("Gender", null);
		map_par.put("Address", my_address.getText().toString());

		JSONObject jsonparam = new JSONObject(map_par);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, url,
				jsonparam, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("xiugai", "修改个人星系" + response);

						String code = response.optString("code");
						response.optString("message");
						response.optString("entity");

						// As elsewhere, success is the string "1"; a missing code becomes "" and
						// gives the failure toast.
						if (code.equals("1")) {
							Intent intent = new Intent();
							intent.setClass(UpdateActivity.this,
									DetailsActivity.class);

							// The values are read from the fields again when the response arrives,
							// so userInfo gets what the fields hold at that moment.
							userInfo.emailAddr = my_mail.getText().toString();
							userInfo.truename = my_myname.getText().toString();
							userInfo.address = my_address.getText().toString();

							// finish() only marks this screen for removal; the next line still
							// runs, so DetailsActivity takes its place instead of stacking on top.
							finish();
							startActivity(intent);
						} else {
							Toast.makeText(UpdateActivity.this, "用户信息修改失败",
									Toast.LENGTH_SHORT).show();

						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {};
		// 50000 ms first timeout and one retry; with multiplier 1.0 the retry waits 100000 ms.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(jsonRequest);
		
	}
}
