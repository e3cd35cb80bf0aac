/*
 * Hub for the "my" tab: init binds the bottom tabs and menu rows, and each navigation listener
 * opens its screen through the one shared Intent field. The version row offers a download page
 * only when UrlTool.VEREION is true, choosing a dialog, a direct download or a settings prompt
 * from CheckNetworkState. The certification row runs getVerifiedcompany: a GET carrying cookies
 * from the private "cookie" preferences sets the static UrlTool.ISVERIFIED from the response code
 * and then opens Authentication. The Volley queue is created in onCreate, carries that request and
 * is stopped in onDestroy.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemActivity extends Activity {

	/**
	 * Shared by every navigation listener; each one calls setClass before startActivity, which
	 * replaces only the target component, so one object serves all tabs and menu rows.
	 */
	Intent intent = new Intent();

	private TextView zhuye, faxian;

	// 我的
	private TextView wode;

	ImageButton backbtn;
	// 个人资料
	TextView tradeButton;
	// 公司认证
	private RelativeLayout myauthentication;
	private RelativeLayout mysms;
	// 关于
	private RelativeLayout myset;

	private TextView newversoin;
	private TextView versoin_tims;

	private RelativeLayout relativelayout_versoin;

	/**
	 * Created in onCreate before init binds any click that can reach getVerifiedcompany; stopped
	 * in onDestroy.
	 */
	private RequestQueue queue;

	TextView area_select_text;
	View.OnClickListener layouListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// When VEREION is false the row only shows a toast saying the app is already the
			// latest version.
			if (UrlTool.VEREION) {
				// 0 (mobile data) asks before opening the download page, 1 (wifi) opens it
				// straight away, and 2 (no connection) offers the network settings.
				if (CheckNetworkState() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SystemActivity.this);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle("网络状态");
					builder.setMessage("当前网络为G网,是否继续?");
					builder.setPositiveButton("下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri url = Uri
											.parse("https://fusion.qq.com/app_download?appid=YOUR_APP_ID&platform=qzone&via=QZ.MOBILEDETAIL.QRCODE&u=YOUR_USER_ID");
									intent.setData(url);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					builder.create();
					builder.show();
				} else if (CheckNetworkState() == 1) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri url = Uri
							.parse("https://fusion.qq.com/app_download?appid=YOUR_APP_ID&platform=qzone&via=QZ.MOBILEDETAIL.QRCODE&u=YOUR_USER_ID");
					intent.setData(url);
					startActivity(intent);

				} else {
					showTips();
				}
			} else {
				Toast.makeText(SystemActivity.this, "当前为最新版本",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	View.OnClickListener backbtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	View.OnClickListener tradeButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(SystemActivity.this, UserActivity.class);
			startActivity(intent);
			// The fade transition is applied only when MyTool.version is above 5; otherwise the
			// default animation is used.
			if (MyTool.version > 5) {
				overridePendingTransition(R.anim.fade_in_anim,
						R.anim.fade_out_anim);
			}
		}
	};
	View.OnClickListener myauthenticationListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			getVerifiedcompany();
		}

	};

	View.OnClickListener mysmsListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(SystemActivity.this, DetailsActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener mysetListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(SystemActivity.this, AboutActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener zhuyeListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(SystemActivity.this, MainActivity.class);
			startActivity(intent);
			if (MyTool.version > 5) {
				overridePendingTransition(R.anim.fade_in_anim,
						R.anim.fade_out_anim);
			}
		}
	};
	View.OnClickListener faxianListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(SystemActivity.this, SearchActivity.class);
			startActivity(intent);
			if (MyTool.version > 5) {
				overridePendingTransition(R.anim.fade_in_anim,
						R.anim.fade_out_anim);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_system);
		ExitAppliation.getInstance().addActivity(this);

		queue = Volley.newRequestQueue(getApplicationContext());

		area_select_text = (TextView) findViewById(R.id.area_select_text);
		area_select_text.setText("我的");

		init();

		// Must follow init, which binds newversoin; the label stays as the layout defines it
		// unless VEREION is true.
		if (UrlTool.VEREION) {
			newversoin.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		zhuye.setOnClickListener(zhuyeListener);
		faxian.setOnClickListener(faxianListener);
		wode = (TextView) findViewById(R.id.wode);
		wode.setBackgroundResource(R.drawable.wode1);

		backbtn = (ImageButton) findViewById(R.id.back_btn);
		tradeButton = (TextView) findViewById(R.id.mybutton1);

		mysms = (RelativeLayout) findViewById(R.id.mysms);
		mysms.setOnClickListener(mysmsListener);
		myauthentication = (RelativeLayout) findViewById(R.id.myauthentication);
		myauthentication.setOnClickListener(myauthenticationListener);
		myset = (RelativeLayout) findViewById(R.id.myset);
		myset.setOnClickListener(mysetListener);

		backbtn.setOnClickListener(backbtnListener);
		tradeButton.setOnClickListener(tradeButtonListener);

		newversoin = (TextView) findViewById(R.id.newversoin);
		versoin_tims = (TextView) findViewById(R.id.versoin_tims);

		relativelayout_versoin = (RelativeLayout) findViewById(R.id.relativelayout_versoin);
		relativelayout_versoin.setOnClickListener(layouListener);

		// Reads the app's own versionName into the version row; a NameNotFoundException is only
		// printed, leaving the layout's default text.
		PackageManager packageManager = this.getPackageManager();

		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			String version = packInfo.versionName;
			versoin_tims.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	// 0: mobile network, 1: wifi, 2: no connection
	public int CheckNetworkState() {
		// Mobile is tested first, so with mobile and wifi both CONNECTED the result is 0; the
		// starting value 1 is always overwritten by one of the three branches.
		int flag = 1;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		// 没有移动网络的设备（如只有 wifi 的平板）上为 null
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device with no mobile network returns null here; mapping it to UNKNOWN makes the
		// mobile test fail and falls through to wifi.
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
		NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		// CONNECTING counts the same as CONNECTED, so a link still being set up already selects
		// that branch.
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			flag = 0;
		} else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			flag = 1;
		} else {
			flag = 2;
		}
		return flag;
	}

	private void showTips() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("网络状态");
		builder.setMessage("当前网络不可用,是否设置网络?");
		builder.setPositiveButton("设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system settings root screen rather than a specific network
						// page.
						startActivity(new Intent(
								Settings.ACTION_SETTINGS));
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void getVerifiedcompany() {

		StringRequest stringRequest = new StringRequest(Method.GET,
				"https://api.example/api/users/verifiedcompany",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.optString("code");
							// The test is on the last character of the code: "1" sets ISVERIFIED
							// to true, "0" or a missing code ("" from optString) sets false.
							if (code.endsWith("1")) {
								UrlTool.ISVERIFIED = true;
							} else {
								UrlTool.ISVERIFIED = false;
							}

							// Authentication opens in both branches once the flag is set; a body
							// that is not JSON, or a network error, leaves the flag as it was and
							// opens nothing.
							intent.setClass(SystemActivity.this,
									Authentication.class);
							startActivity(intent);

						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("vivivi", "是否公司认证 请求数据失败" + error);

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext()
						.getSharedPreferences("cookie", Context.MODE_PRIVATE);

				String cookie1 = preferences.getString("cookie1", null);

				String cookie2 = preferences.getString("cookie2", null);

				map.put("Cookie", cookie1 + "; " + cookie2);
				return map;
			}
		};
		// Same policy as the other requests: 50000 ms, one retry, and the retry timeout doubles to
		// 100000 ms with multiplier 1.0.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatcher threads, so a certification request still waiting
		// in the queue is no longer sent once the screen is destroyed.
		queue.stop();
		super.onDestroy();
	}
}
