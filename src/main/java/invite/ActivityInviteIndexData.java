/*
 * Shows the details of one invitation to bid and lets the user follow the issuing store, open the
 * list of received bids, contact support, place a call or start a bid. onCreate reads bidId,
 * storeId and storeName from the intent, then fires a detail GET request. Its response fills the
 * text views and the fields inviteId, productName, quantity and address, and sets bidable_flag
 * through timeCheck. checkFollow loads the follow state into isbid_flag. The follow and unfollow
 * requests update it again, sending cookies kept in the "cookie" SharedPreferences. The shared
 * click listener reads these fields, so a tap made before a response arrives sees null strings or
 * false flags. All requests go through one Volley queue, which is stopped in onDestroy.
 */
package invite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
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
import com.solvazo.activity.Lianxixiaomi;
import com.solvazo.activity.my.Authentication;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招标详细资料类
 */
public class ActivityInviteIndexData extends Activity {
	/**
	 * Single Volley queue shared by every request on this screen; created in onCreate before any
	 * request is added.
	 */
	private RequestQueue queue;
	private ImageButton back_btn;
	private TextView invate_name, invate_follow, starttime, endtime,
			productname, productnum, productaddress, discribe, recivebid,
			check, xiangqing, call, phone, over;
    /**
     * True only after timeCheck sees status "40"; stays false until the detail response arrives,
     * and blocks the bid button while false.
     */
    private boolean bidable_flag;
    /**
     * All except storeName are filled from the detail response, and they are forwarded to
     * InviteBidList and CommitInviteActivity.
     */
    private String inviteId,storeName,productName,quantity,address;//从详情界面得到的数据
    private String storeId;//招标方店铺的ID
    /**
     * Whether the user currently follows the store; decides whether a tap on the follow view
     * unfollows or follows. It is written by the follow-state, follow and unfollow responses.
     */
    private boolean isbid_flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inviteindexdata);
		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(getApplicationContext());
		// Views must be bound before invate_name is set and before checkFollow and setListner
		// attach listeners to them.
		initView();
		Intent intent = getIntent();
		String bidId = intent.getStringExtra("bidId");
		storeId = intent.getStringExtra("storeId");
		storeName = intent.getStringExtra("storeName");
		invate_name.setText(storeName);
		Log.i("yingbiao chuan ID", "接到的storeName"+storeName);
		// The bid id is appended raw to the path, so a missing extra produces a path ending in
		// "null".
		getDataHttp("https://api.example/api/InviteBid/InviteBidProductDetail/" + bidId);
		// The follow check and the detail request run in parallel on the queue, and their
		// responses may arrive in either order.
		checkFollow();
	   setListner();
	}

	/**
	 * Sets the initial follow icon and the follow toggle. A logged-out user gets the unfollowed
	 * icon with no request sent. The listener re-reads UrlTool.LOGIN on each tap, so logging in
	 * later takes effect without rebuilding the screen.
	 */
	private void checkFollow() {
		if (UrlTool.LOGIN) {// 已经登录
			isBidHttp("https://api.example/api/InviteBid/isAttention/" + storeId);
		}else{
			invate_follow.setBackgroundResource(R.drawable.gz);
		}
		invate_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!UrlTool.LOGIN) {// 未登录跳转登录界面
					Intent intent = new Intent(ActivityInviteIndexData.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// The icon changes only when the server replies; isbid_flag keeps its old
					// value until then, so a quick double tap sends the same request twice.
					if (isbid_flag) {
						cancelFollow("https://api.example/api/InviteBid/unAttention/" + storeId);
					} else {
						bidFollow("https://api.example/api/InviteBid/attention/" + storeId);
					}
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.inviteindexdata_backbtn);
		invate_name = (TextView) findViewById(R.id.inviteindexdata_storename);
		invate_follow = (TextView) findViewById(R.id.inviteindexdata_follow);
		starttime = (TextView) findViewById(R.id.inviteindexdata_starttime);
		endtime = (TextView) findViewById(R.id.inviteindexdata_endtime);
		productname = (TextView) findViewById(R.id.inviteindexdata_proname);
		productnum = (TextView) findViewById(R.id.inviteindexdata_num);
		productaddress = (TextView) findViewById(R.id.inviteindexdata_address);
		discribe = (TextView) findViewById(R.id.inviteindexdata_discribe);
		recivebid = (TextView) findViewById(R.id.inviteindexdata_recivebid);
		check = (TextView) findViewById(R.id.inviteindexdata_bidcheck);
		xiangqing = (TextView) findViewById(R.id.inviteindexdata_xiangqing);
		call = (TextView) findViewById(R.id.inviteindexdata_xiaomi);
		phone = (TextView) findViewById(R.id.inviteindexdata_phone);
		over = (TextView) findViewById(R.id.inviteindexdata_zhaobiaojieshu);
	}

	/**
	 * 为控件添加监听器
	 */
	private void setListner() {
		back_btn.setOnClickListener(onClickListener);
		check.setOnClickListener(onClickListener);
		call.setOnClickListener(onClickListener);
		phone.setOnClickListener(onClickListener);
		over.setOnClickListener(onClickListener);
	}

	/**
	 * 把控件点击规则写在了这里
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.inviteindexdata_backbtn:// 返回
				finish();
				break;
			case R.id.inviteindexdata_bidcheck:/* 查看已收到的应标 */
				if (!UrlTool.LOGIN) {
					Intent intent = new Intent(ActivityInviteIndexData.this,
							LoginActivity.class);
					startActivity(intent); 	
				}else {
					Intent InviteBidListintent = new Intent(ActivityInviteIndexData.this,
							InviteBidList.class);
					// inviteId comes from the detail response; if it has not arrived yet, a null
					// extra is passed.
					InviteBidListintent.putExtra("inviteId", inviteId);
					startActivity(InviteBidListintent); 	
				}
				break;
			case R.id.inviteindexdata_xiaomi:
				Intent xiaomiintent = new Intent();
				xiaomiintent.setClass(ActivityInviteIndexData.this,
						Lianxixiaomi.class);
				startActivity(xiaomiintent);// 联系小秘
				break;
			case R.id.inviteindexdata_phone:
				// ACTION_CALL dials immediately instead of opening the dialer, which on Android
				// needs the CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:"+UrlTool.PHONECALL));
				startActivity(callIntent);
				break;
			//应标按钮
			case R.id.inviteindexdata_zhaobiaojieshu:
				// The bid button has three gates in order: a logged-out user goes to login, an
				// unverified user gets a dialog offering company verification, and only then does
				// bidable_flag decide between opening CommitInviteActivity and a toast.
				if (!UrlTool.LOGIN) {//未登录
					Intent intent = new Intent(ActivityInviteIndexData.this,LoginActivity.class);
					startActivity(intent);
					}else {//登录状态
						if (!UrlTool.ISVERIFIED) {// 未认证
							AlertDialog.Builder  builder = new AlertDialog.Builder(ActivityInviteIndexData.this);
							builder.setTitle("您还未通过公司认证，立即认证！");
							// The negative button has an empty handler, so it only closes the
							// dialog.
							builder.setNegativeButton("稍候再去", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							});
							builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent(ActivityInviteIndexData.this,Authentication.class);
								startActivity(intent);
								}
							});
							builder.create();
							builder.show();
						}else{
							// Here only bidable_flag can still be false, because the two enclosing
							// branches already required login and verification.
							if (UrlTool.LOGIN && UrlTool.ISVERIFIED && bidable_flag) {// 已经登录和已经认证且可以应标
								Intent intent = new Intent(
										ActivityInviteIndexData.this,
										CommitInviteActivity.class);
								intent.putExtra("storeName", storeName);
								intent.putExtra("productName", productName);
								intent.putExtra("quantity", quantity);
								intent.putExtra("address", address);
								intent.putExtra("inviteId", inviteId);
								startActivity(intent);
							}else {
								Toast.makeText(ActivityInviteIndexData.this, "目前不能应标", Toast.LENGTH_SHORT).show();
							}
						}
					}
				break;
			}
		}
	};

	/**
	 * 请求数据 访问网络
	 */
	private void getDataHttp(String url) {
		// Parses the "entity" object of the detail response. getString throws on the first missing
		// key, and the catch then leaves that field and every later one unset, skips the setText
		// calls and never calls timeCheck, so bidable_flag stays false.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						Log.i("yiyiyiyiyi", obj+"");
						try {
							System.out.println("时间------"+obj.toString());
							JSONObject data = obj.getJSONObject("entity");
							 inviteId = data.getString("iI_nID");
							String starttime_new = data.getString("iI_tStartTime");
							String  endtime_new= data.getString("iI_tEndTime");
							productName = data.getString("iI_cIntProdName");
							// Amount and unit are joined with no separator, e.g. "500" and "kg"
							// give "500kg".
							quantity = data.getString("iI_nQuantity")+data.getString("iI_cUnit");
							address  = data.getString("iI_cDeliveryArea");
							String describe = data.getString("iI_cProductDescription");
							String bidCount = data.getString("bidCount");
							String bidxiangqign = data.getString("iI_cIntSummary");
							String Status = data.getString("iI_nInvStatus");
							starttime.setText(starttime_new);
							endtime.setText(endtime_new);
							productname.setText(productName);
							productnum.setText(quantity);
							productaddress.setText(address);
							discribe.setText(describe);
							// Wraps the count in the display text, e.g. a bidCount of "3" shows 3
							// inside the parentheses.
							recivebid.setText("已收到应标("+bidCount+")条");
							xiangqing.setText(bidxiangqign);
							timeCheck(Status);
							} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		// 50000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits up to 50
		// seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,1, 1.0f));
		queue.add(request);

	}
	/**
	 * 根据招标状态设置应标按钮
	 * @param Status
	 */
	private void timeCheck(String Status) {
		if (Status.equals("40")) {
			over.setBackgroundColor(Color.argb(100, 62, 151, 255));
			bidable_flag = true;
		}else if (Status.equals("30")) {
			over.setBackgroundColor(Color.GRAY);
			over.setText("即将开始");
			bidable_flag = false;
		}else if (Status.equals("20")) {
			over.setBackgroundColor(Color.GRAY);
			over.setText("招标结束");
			bidable_flag = false;
		}else if (Status.equals("10")) {
			over.setBackgroundColor(Color.GRAY);
			over.setText("招标终止");
			bidable_flag = false;	
		}
	
	}
	/**
	 * 判断用户是否已关注该店铺
	 */
	private void isBidHttp(String url) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("是否关注——————"+response);
						try {
							String flag = response.getString("entity");
							if (flag.equals("true")) {
								isbid_flag = true;
								invate_follow.setBackgroundResource(R.drawable.ygz);
							} else {
								isbid_flag = false;
								invate_follow.setBackgroundResource(R.drawable.gz);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext()
						.getSharedPreferences("cookie", MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000,1, 1.0f));
        queue.add(request);
	}
	/**确定关注
	 * @param url
	 */
	private void bidFollow(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("this", "关注成功" + response);
						try {
							JSONObject jObject = new JSONObject(response);
							String flag = jObject.optString("entity");
							if (flag.equals("true")) {
								isbid_flag = true;
								invate_follow.setBackgroundResource(R.drawable.ygz);
							} else {
								isbid_flag = false;
								invate_follow.setBackgroundResource(R.drawable.gz);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("this", "关注失败" + error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext()
						.getSharedPreferences("cookie", MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000,1, 1.0f));
        queue.add(request);
	}
	/**取消关注
	 * @param url
	 */
	private void cancelFollow(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// This log text is the same as in bidFollow, so the two calls cannot be
						// told apart in logs.
						Log.i("this", "关注成功" + response);
						try {
							JSONObject jObject = new JSONObject(response);
							String flag = jObject.optString("entity");
							if (flag.equals("true")) {
								isbid_flag = false;
								invate_follow.setBackgroundResource(R.drawable.gz);
							} else {
								isbid_flag = true;
								invate_follow.setBackgroundResource(R.drawable.ygz);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("this", "关注失败" + error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext()
						.getSharedPreferences("cookie", MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				headers.put("Cookie", cookie1 + "; " + cookie2);
				return headers;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000,1, 1.0f));
        queue.add(request);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() is called, and the key event is still passed on to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers when the screen goes away, so no further queued requests
		// are sent.
		queue.stop();
		super.onDestroy();
	}
}
