/*
 * Home screen that wires ten entry views to one click listener, which picks a target activity by
 * view id, plus two bottom-bar views that open search and the user page. While UrlTool.LOGIN is
 * false at click time, the user page and order tracking go to LoginActivity instead. All three
 * listeners share one Intent. onCreate also starts a background version check that can set
 * UrlTool.VEREION.
 */
package com.solvazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.My.PurchaseOrder.OrderActivity;
import com.solvazo.activity.datacenter.DatacenterActivity;
import com.solvazo.activity.market.ActivitySupermarket;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.activity.shop.ActivityShop;
import com.solvazo.evreydaynews.EveryNewsActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

import org.json.JSONObject;

import invite.ActivityInviteTenders;

public class MainActivity extends Activity {
	TextView zhuye, faxian, wode;
	/**
	 * Shared by all three listeners; each click sets the target class before startActivity, and no
	 * extras are put on it here.
	 */
	Intent intent = new Intent();

	View.OnClickListener entryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every id registered in onCreate's entries array has a case here, so the target is
			// always set; an id added there without a case would relaunch whatever class the
			// previous click chose.
			switch (v.getId()) {
			case R.id.market_textView:
				intent.setClass(MainActivity.this, ActivitySupermarket.class);
				break;
			case R.id.shop_textView:
				intent.setClass(MainActivity.this, ActivityShop.class);
				break;
			case R.id.invite_textView:
				intent.setClass(MainActivity.this, ActivityInviteTenders.class);
				break;
			case R.id.lianxixiaomi:
				intent.setClass(MainActivity.this, Lianxixiaomi.class);
				break;
			case R.id.main_meiribobao:
				intent.setClass(MainActivity.this, EveryNewsActivity.class);
				break;
			case R.id.main_hangqing:
				intent.setClass(MainActivity.this, DatacenterActivity.class);
				break;
			case R.id.main_tool:
				intent.setClass(MainActivity.this, ToolActivity.class);
				break;
			case R.id.main_financialservice:
				intent.setClass(MainActivity.this, FinancialServiceActivity.class);
				break;
			case R.id.main_logistics:
				intent.setClass(MainActivity.this, LogisticsActivity.class);
				break;
			case R.id.main_dingdangengzong:
				// Chooses OrderActivity when UrlTool.LOGIN is true at the moment of the click, and
				// LoginActivity otherwise.
				intent.setClass(MainActivity.this, UrlTool.LOGIN ? OrderActivity.class : LoginActivity.class);
				break;
			}
			startActivity(intent);
		}
	};
	View.OnClickListener faxianListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent.setClass(MainActivity.this, SearchActivity.class);
			startActivity(intent);
			// overridePendingTransition must directly follow startActivity to affect it; the fade
			// is applied only when MyTool.version is greater than 5.
			if (MyTool.version > 5) {
				overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
			}
		}
	};
	View.OnClickListener wodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (UrlTool.LOGIN) {
				intent.setClass(MainActivity.this, UserActivity.class);
				startActivity(intent);
				if (MyTool.version > 5) {
					overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
				}
			} else {
				intent.setClass(MainActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ExitAppliation.getInstance().addActivity(this);
		int[] entries = { R.id.market_textView, R.id.shop_textView, R.id.invite_textView, R.id.lianxixiaomi,
				R.id.main_meiribobao, R.id.main_hangqing, R.id.main_tool, R.id.main_financialservice,
				R.id.main_logistics, R.id.main_dingdangengzong };
		for (int id : entries) {
			findViewById(id).setOnClickListener(entryListener);
		}
		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		wode = (TextView) findViewById(R.id.wode);
		zhuye.setBackgroundResource(R.drawable.zhuye1);
		faxian.setOnClickListener(faxianListener);
		wode.setOnClickListener(wodeListener);
		// Runs on every onCreate, so each recreation of the activity sends another version
		// request.
		getVersion();
	}

	// 版本更新：服务器的版本号比本应用的 versionCode 新时置 UrlTool.VEREION
	private void getVersion() {
		RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
		// A null request body makes Volley send this as a GET to UrlTool.ANDROID; the listeners
		// run later, on the main thread.
		JsonObjectRequest request = new JsonObjectRequest(UrlTool.ANDROID, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// optJSONObject returns null when entity is missing or not an object,
						// which the check below guards against.
						JSONObject entity = response.optJSONObject("entity");
						try {
							int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
							// optInt gives 0 for a missing or non-numeric versionCode, so such a
							// reply never sets the flag. A server value of 12 against an installed
							// 11 sets it; 11 against 11 does not.
							if (entity != null && entity.optInt("versionCode") > versionCode) {
								// Only ever set to true here; nothing in this class resets it.
								UrlTool.VEREION = true;
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// A failed request is ignored and leaves UrlTool.VEREION as it was.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(request);
	}
}
