/*
 * Sets up the login screen and, as soon as it is created, fetches a login token and session cookie
 * by a GET to the login endpoint, keeping both in the "xbmtxmlname" preferences. When the login
 * button is pressed and the phone and password pass local checks, a POST to the same endpoint
 * sends the phone and a password hashed with that stored token, and carries the stored cookie as a
 * header. A response code of "1" copies the user's profile into the static userInfo fields and the
 * UrlTool flags, then opens MainActivity. Any other code shows a failure toast and clears both
 * inputs. The POST also splits the session cookie into two values kept in a separate "cookie"
 * preferences file.
 */
package com.solvazo.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.AppInfo;
import com.solvazo.Info.userInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;
import com.solvazo.utils.net.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private Button login_entry_main;
	TextView phonerefisterbtn;
	TextView forgetpasswordbtn;
	EditText login_entry_phone;
	EditText login_entry_password;
	private RequestQueue queue;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Holds the "code" string from the most recent login POST response, set in onResponse before
	 * the success check.
	 */
	String code;
	/**
	 * Raw Set-Cookie header from the token GET; it is null when the response has no such header,
	 * and that null is stored as well.
	 */
	private String rawCookies;
	private Context mContext;

	TextView loginbtn;
	private String entity;
	/**
	 * One Intent shared by the register, forgot-password and login-success paths; each path calls
	 * setClass first, so the target is whatever was set last.
	 */
	Intent intent = new Intent();

	/**
	 * Opens MainActivity without logging in, and finishes this activity so Back does not return to
	 * it.
	 */
	View.OnClickListener mainClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	};
	View.OnClickListener onRegisterlistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(LoginActivity.this, RegistrActivity.class);
			startActivity(intent);

		}
	};
	View.OnClickListener onForgetpasswordlistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(LoginActivity.this,
					FymodiFyfiedcodeActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Checks run in order: phone empty, phone length not 11, password empty, and only the first
	 * failure shows a toast. For example, "1380013" (7 chars) shows the length toast and the
	 * password is never checked.
	 */
	View.OnClickListener onLoginclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String userName = login_entry_phone.getText().toString();
			String password = login_entry_password.getText().toString();
			
			if (userName.equals("")) {
				// 手机为空
				Toast.makeText(LoginActivity.this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801",
						Toast.LENGTH_SHORT).show();
			} else if (!(userName.length() == 11)) {
				Toast.makeText(LoginActivity.this, "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801",
						Toast.LENGTH_SHORT).show();
			} else if (password.equals("")) {
				// 密码为空
				Toast.makeText(LoginActivity.this, "\u8bf7\u8f93\u5165\u5bc6\u7801",
						Toast.LENGTH_SHORT).show();
			} else {
				// Same URL as the token GET in newgetLogin; here it is sent as a POST whose body
				// and headers come from getParams and getHeaders.
				postLoginHttp("https://service.example/api/Users/Login");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ExitAppliation.getInstance().addActivity(this);
		// Built on the application context and stopped in onDestroy.
		queue = Volley.newRequestQueue(this.getApplicationContext());
		// init assigns the view fields, so it has to run before the setOnClickListener calls below
		// or they would hit null fields.
		init();

		// 登陆
		loginbtn.setOnClickListener(onLoginclickListener);
		// 注册
		phonerefisterbtn.setOnClickListener(onRegisterlistener);
		// 忘记密码
		forgetpasswordbtn.setOnClickListener(onForgetpasswordlistener);

		// sharedPreferences and editor must exist before newgetLogin queues its request, because
		// both of that request's callbacks write through editor.
		sharedPreferences = this.getSharedPreferences("xbmtxmlname",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		newgetLogin();
	}

	public void init() {
		login_entry_phone = (EditText) findViewById(R.id.login_entry_phone);
		login_entry_password = (EditText) findViewById(R.id.login_entry_password);

		login_entry_main = (Button) findViewById(R.id.login_entry_main);
		login_entry_main.setOnClickListener(mainClickListener);

		loginbtn = (TextView) findViewById(R.id.loginbtn);
		phonerefisterbtn = (TextView) findViewById(R.id.phonerefisterbtn);
		forgetpasswordbtn = (TextView) findViewById(R.id.forgetpasswordbtn);
	}

	/**
	 * Fetches the token and cookie that a later login POST needs. The cookie is stored in
	 * parseNetworkResponse, which Volley runs on a worker thread before onResponse runs on the
	 * main thread, so the cookie is saved before the token.
	 */
	public void newgetLogin() {

		StringRequest stringRequest = new StringRequest(
				"https://service.example/api/Users/Login",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("this", "GET \u65b9\u6cd5\u8fd4\u56de\u7684\u6570\u636e==:   " + response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// optString gives "" when "entity" is missing, so that empty string is
							// what gets stored as the token.
							String caught_token = jsonObject.optString("entity");
							Log.i("this", "***get\u8fd4\u56de\u7684 token = " + caught_token);
							editor.putString("xbmtSetToken", caught_token);
							editor.commit();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				Response<String> superResponse = null;
				try {
					Map<String, String> responseHeaders = response.headers;
					// A null here reaches putString below, and SharedPreferences treats putString
					// with null as removing the key.
					rawCookies = responseHeaders.get("Set-Cookie");

					AppInfo.setCook(rawCookies);
					editor.putString("xbmtSetCookie", rawCookies);
					editor.commit();

					String mString = new String(response.data, "UTF-8");
					superResponse = Response.success(mString,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					// Only a failure to decode the bytes as UTF-8 becomes an error response; a
					// missing cookie does not.
					superResponse = Response.error(new ParseError(e));
				}
				return superResponse;
			}
		};
		// 5 * 10000 = 50000 ms per attempt, with one retry and a backoff multiplier of 1.0, so
		// there are at most two attempts of 50 s each.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 10000, 1, 1.0f));// 请求超时设置
		queue.add(stringRequest);
	}

	/**
	 * Sends the login. The body and headers are read from the preferences that newgetLogin filled,
	 * so the result depends on that GET having stored its token and cookie.
	 */
	public void postLoginHttp(String urlString) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, urlString,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.v("login", "POST\u6210\u529f");

						try {
							JSONObject jsonObject = new JSONObject(response);
							 code = jsonObject.optString("code");
							String entity = jsonObject.optString("entity");
							String mobile;
							String emailAddr;
							String truename;
							String idCardNum;
							String isVerified;
							String birthday;
							String gender;
							String address;
							String ownerCompanyName;
							String userName;
							String entityId;

							// Only the code string "1" counts as success. A missing code gives ""
							// and takes the failure branch.
							if (code.equals("1")) {
								// 判断账号密码正确
								JSONObject entityJsonObject = new JSONObject(
										entity);
								// optString turns a JSON null into the text "null", so each field
								// copied into userInfo is compared to "null" and replaced with "".
								if(entityJsonObject.optString("mobile").equals("null")){
									mobile = "";
								}else{
									mobile = entityJsonObject.optString("mobile");
								}
								
								if(entityJsonObject.optString("emailAddr").equals("null")){
									emailAddr = "";
								}else{
									emailAddr = entityJsonObject.optString("emailAddr");
								}
								
								if(entityJsonObject.optString("truename").equals("null")){
									truename = "";
								}else{
									truename = entityJsonObject.optString("truename");
								}
								
								idCardNum = entityJsonObject
										.optString("idCardNum");
								isVerified = entityJsonObject.optString("isVerified");

								birthday = entityJsonObject.optString("birthday");
								gender = entityJsonObject.optString("gender");
								
								if(entityJsonObject.optString("address").equals("null")){
									address = "";
								}else{
									address = entityJsonObject
											.optString("address");
								}
								
								if(entityJsonObject.optString("ownerCompanyName").equals("null")){
									ownerCompanyName = "";
								}else{
									ownerCompanyName = entityJsonObject
											.optString("ownerCompanyName");
								}
								
								userName = entityJsonObject.optString("userName");
								
								if(entityJsonObject.optString("entityId").equals("null")){
									entityId = "";
								}else{
									entityId = entityJsonObject.optString("entityId");
								}
								
								
								if (emailAddr.equals("null")) {
									emailAddr = "";
								}

								// userInfo fields are static, so these values stay visible to
								// other screens after this activity finishes.
								userInfo.emailAddr = emailAddr;
								userInfo.mobile = mobile;
								userInfo.entityId = entityId;
								userInfo.ownerCompanyName = ownerCompanyName;
								userInfo.truename = truename;
								userInfo.address = address;

								
								// 登陆成功跳转主页
								intent.setClass(LoginActivity.this,
										MainActivity.class);						
								finish();
								startActivity(intent);
								// Only "0" and "2" change ISVERIFIED. Any other value leaves the
								// flag as it was before this login.
								if (isVerified.equals("0")) {
									UrlTool.ISVERIFIED = false;
								} else if (isVerified.equals("2")) {
									UrlTool.ISVERIFIED = true;
								}
								
								//用户登录成功
								UrlTool.LOGIN = true;
								
							} else {
								// 登录失败
								Toast.makeText(LoginActivity.this, "\u767b\u5f55\u5931\u8d25",
										Toast.LENGTH_SHORT).show();
								// On a failed login both inputs are cleared, so the user must type
								// phone and password again.
								login_entry_phone.setText("");
								login_entry_password.setText("");
							}

						} catch (JSONException e) {
							// A body that is not JSON, or an entity that is not a JSON object,
							// only prints a stack trace; no toast is shown and the screen stays as
							// it is.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("this", "POST\u5931\u8d25" + error.toString());
					}
				}) {
			
			HurlStack hurlStack = new HurlStack();

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				Response<String> superResponse = null;
				try {
					Map<String, String> responseHeaders = new IdentityHashMap<String, String>();
					responseHeaders.putAll(response.headers);
					String userrawCookies = response.headers.get("Set-Cookie");
					// 没有 Set-Cookie 时会话不变，仍是登录请求所带的 cookie
					if (userrawCookies == null) {
						userrawCookies = sharedPreferences.getString("xbmtSetCookie", "");
					}
					// 两个 cookie 以换行分隔，没有换行时整个值同为两者
					String cookie1 = userrawCookies.indexOf("\n") < 0 ? userrawCookies : userrawCookies.substring(0,userrawCookies.indexOf("\n"));
					// Worked example: "a=1\nb=2" gives cookie1 "a=1" and cookie2 "b=2". With no
					// newline, indexOf returns -1 and substring(0) returns the whole value.
					String cookie2 =userrawCookies.substring(userrawCookies.indexOf("\n")+1);
					
					// Written to a separate "cookie" preferences file, not to "xbmtxmlname".
					SharedPreferences sharedPreferencescookie = LoginActivity.this.getSharedPreferences("cookie",MODE_PRIVATE);
				    SharedPreferences.Editor editorcookie =sharedPreferencescookie.edit();
                    editorcookie.putString("cookie1", cookie1);
                    editorcookie.putString("cookie2", cookie2);
                    editorcookie.commit();

					String mString = new String(response.data, "UTF-8");
					superResponse = Response.success(mString,HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					superResponse = Response.error(new ParseError(e));
				}
				return superResponse;
			}
			

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Token stored by newgetLogin; the default is null when no GET result has been
				// saved yet.
				String rawToken_share = sharedPreferences.getString("xbmtSetToken", null);
				String userName = login_entry_phone.getText().toString();
				String paw = login_entry_password.getText().toString();
				// md5(md5(密码) + token)
				String password = EncryptUtils
						.md5Encode(EncryptUtils
								.md5Encode(paw) + rawToken_share);
				Log.v("this", "***read rawToken_share = " + rawToken_share);
				Log.v("this","***name = "+userName);
				
				map.put("UserName", userName);
				map.put("Password", password);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Cookie saved by newgetLogin's parseNetworkResponse; it is sent back unchanged as
				// the Cookie header.
				String rawCookies_share = sharedPreferences.getString("xbmtSetCookie", null);
				map.put("Cookie", rawCookies_share);
				return map;
			}

		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 10000, 1, 1.0f));// 请求超时设置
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
		// Stops this activity's queue so that pending login requests do not deliver callbacks to a
		// finished screen.
		queue.stop();
		super.onDestroy();
	}
}
