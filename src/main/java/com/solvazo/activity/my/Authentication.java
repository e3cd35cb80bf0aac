/*
 * Shows a company-verification screen in one of two layouts, chosen in onCreate by the static
 * UrlTool.ISVERIFIED flag. The verified layout has company name and address fields; the unverified
 * one has a contact link and a phone-call link. Either way the activity registers with
 * ExitAppliation, binds its views, then sends one GET request whose response fills in the name and
 * address. The response handler relies on my_firm_name being null when the unverified layout was
 * bound, because only fimeitin assigns it.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.activity.Lianxixiaomi;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication extends Activity {

	private TextView authentication_lianxixiaomi,authentication_phonecall;
	TextView area_select_text;
	ImageButton backbtn;
	private TextView my_firm_name,my_firm_area;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(UrlTool.ISVERIFIED){
			setContentView(R.layout.my_firm);
			ExitAppliation.getInstance().addActivity(this);
			fimeitin();
			verifiedcompanyinfo();

		}else{
			setContentView(R.layout.activity_authentication);
			ExitAppliation.getInstance().addActivity(this);
			itin();
			verifiedcompanyinfo();
		}

	}

	
	/**
	 * Binds the verified layout's views, so it must run after setContentView(R.layout.my_firm);
	 * the id lookups depend on that layout being set.
	 */
	public void fimeitin(){
		my_firm_name = (TextView) findViewById(R.id.my_firm_name);
		my_firm_area = (TextView) findViewById(R.id.my_firm_area);
		area_select_text = (TextView) findViewById(R.id.area_select_text);
		area_select_text.setText("公司认证");
		backbtn = (ImageButton) findViewById(R.id.back_btn);
		backbtn.setOnClickListener(backbtnListener);
		
	}
	/**
	 * Binds the unverified layout: the phone link dials UrlTool.PHONECALL and the contact link
	 * opens Lianxixiaomi.
	 */
	public void itin() {
		authentication_lianxixiaomi = (TextView) findViewById(R.id.authentication_lianxixiaomi);
		authentication_phonecall = (TextView) findViewById(R.id.authentication_phonecall);
		area_select_text = (TextView) findViewById(R.id.area_select_text);
		area_select_text.setText("公司认证");
		backbtn = (ImageButton) findViewById(R.id.back_btn);
		backbtn.setOnClickListener(backbtnListener);

		authentication_phonecall.setOnClickListener(dianhuaClickListener);
		authentication_lianxixiaomi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Authentication.this,Lianxixiaomi.class);
				startActivity(intent);
			}
		});

	}

	View.OnClickListener dianhuaClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// ACTION_CALL places the call directly rather than opening the dialer, which requires
			// the CALL_PHONE permission.
			Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ UrlTool.PHONECALL));
			startActivity(intent);
		}
	};
	View.OnClickListener backbtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	/**
	 * Builds a fresh Volley queue on each call and queues a GET that carries the stored session
	 * cookies; Volley delivers the response on the main thread, so the views are set directly in
	 * the listener.
	 */
	public void verifiedcompanyinfo(){
		final RequestQueue queue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://api.backend.example/api/users/verifiedcompanyinfo",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("vivivi", "是否公司认证 请求数据成功---------------"+ response);
						try {
							JSONObject jsonobj = new JSONObject(response);
							// 未认证的界面没有公司名称和地址
							if (my_firm_name != null && !jsonobj.optString("code").equals("-240")) {
								JSONObject jo = jsonobj.getJSONObject("entity");
								String componyName,componyAddr;
								// optString returns an empty string for a missing or empty
								// componyName, which is then shown as the fixed label instead;
								// componyAddr has no such fallback and can print empty.
								if(jo.optString("componyName").equals("")){
									componyName="未认证";
								}else{
									componyName=jo.optString("componyName");
								}
								componyAddr=jo.optString("componyAddr");
								my_firm_name.setText("公司名称："+componyName);
								my_firm_area.setText("公司地址："+componyAddr);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("vivivi", "是否公司认证 请求数据shibai-------------"+error);
			}
		})
		{		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// Both cookies are read from the cookie preferences and joined with a semicolon into
			// one Cookie header, e.g. a=1 and b=2 become a=1; b=2.
			Map<String, String> headers = new HashMap<String, String>();
			SharedPreferences prefs = getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
			String cookies1 = prefs.getString("cookie1", null);
			String cookies2 = prefs.getString("cookie2", null);
			headers.put("Cookie", cookies1 + "; " + cookies2);
			return headers;
		}
		};
		// 50-second timeout with one retry; Volley adds timeout times the 1.0 multiplier before
		// retrying, so the retry waits up to 100 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1,
				1.0f));
		queue.add(stringRequest);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}
}
