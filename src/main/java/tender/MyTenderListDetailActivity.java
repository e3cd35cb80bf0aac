/*
 * Shows one tender's details fetched by a GET request on the id from the intent, then lets the
 * user open the list of bids received. The response fills the text views and stores `iI_nID`,
 * which the check button later passes to MyGetbidActivity. Views must be bound before the request
 * is sent, because the response writes to them.
 */
package tender;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @描述：我的招标列表详情
 *
 */
public class MyTenderListDetailActivity extends Activity {
	private TextView productname_tv , starttime_tv , endtime_tv , unit_tv,
						address_tv , introduction_tv , getdeal_tv , check_tv ;
	private ImageButton back_btn;
	
	/**
	 * Id passed in by the caller and appended to the detail URL.
	 */
	private String inviteId ;
	/**
	 * Stays null until a response has been parsed; the check button forwards it as is.
	 */
	private String iI_nID ;
	
	
	  /**
     * 请求队列
     */
    private RequestQueue queue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytenderlistdetail_activity);
		ExitAppliation.getInstance().addActivity(this);
		// Stopped in `onDestroy`.
		queue = Volley.newRequestQueue(getApplicationContext());
		initView();
		
		Intent intent = getIntent();
		inviteId = intent.getStringExtra("inviteId");
		// Runs after `initView` so the text views exist when the response arrives on the main
		// thread.
		getProductDetail(UrlTool.INVITEPRODUCT_DETILS, inviteId);
	}
	private void initView(){
		back_btn = (ImageButton) findViewById(R.id.mytenderdetail_backbtn);
		productname_tv = (TextView) findViewById(R.id.mytenderdetail_productname);
		starttime_tv = (TextView) findViewById(R.id.mytenderdetail_starttime);
		endtime_tv = (TextView) findViewById(R.id.mytenderdetail_endtime);
		unit_tv = (TextView) findViewById(R.id.mytenderdetail_num);
		address_tv = (TextView) findViewById(R.id.mytenderdetail_address);
		introduction_tv = (TextView) findViewById(R.id.mytenderdetail_discribe);
		getdeal_tv = (TextView) findViewById(R.id.mytenderdetail_recivebid);
		check_tv = (TextView) findViewById(R.id.mytenderdetail_bidcheck);
		
		back_btn.setOnClickListener(onClickListener);
		check_tv.setOnClickListener(onClickListener);
	}
	/**
	 * A single listener serves both buttons and branches on the clicked view's id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mytenderdetail_backbtn:
				finish();
				break;
			case R.id.mytenderdetail_bidcheck:
				/**收到应标*/
				Intent intent = new Intent(MyTenderListDetailActivity.this, MyGetbidActivity.class);
				// Tapped before a successful response, this forwards null, and the bids screen
				// then posts a null InvitebidID.
				intent.putExtra("iI_nID", iI_nID);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	public void getProductDetail(String url,String id){
		// The id is appended straight onto the URL; no query parameter name is added here.
		StringRequest stringRequest =new StringRequest(Request.Method.GET, url+id, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				try {
					JSONObject jsonobj = new JSONObject(response);
						// A missing "entity" or missing field throws and stops the filling. Fields
						// set before it keep their values, and `iI_nID` is stored first so the
						// button still works if a later field fails.
						JSONObject jb = jsonobj.getJSONObject("entity");
						iI_nID = jb.getString("iI_nID");
						productname_tv.setText(jb.getString("iI_cIntProdName"));
						starttime_tv.setText(jb.getString("iI_tStartTime"));
						endtime_tv.setText(jb.getString("iI_tEndTime"));
						unit_tv.setText(jb.getString("iI_nQuantity")+jb.getString("iI_cUnit"));
						address_tv.setText(jb.getString("iI_cDeliveryArea"));
						introduction_tv.setText(jb.getString("iI_cProductDescription"));
						// With bidCount "3" and closedealCount "1" this shows "收到应标(3)条
						// 成交(1)条".
						getdeal_tv.setText("收到应标("+jb.getString("bidCount")+")条    成交("+jb.getString("closedealCount")+")条");
				} catch (JSONException e) {
					// Parse failures are only printed, leaving the views with whatever they held.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}){
		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			HashMap<String, String> headers = new HashMap<String, String>();
			SharedPreferences sharedPreferences = getApplicationContext()
					.getSharedPreferences("cookie", MODE_PRIVATE);
			String cookie1 = sharedPreferences.getString("cookie1", null);
			String cookie2 = sharedPreferences.getString("cookie2", null);
			headers.put("Cookie", cookie1 + "; " + cookie2);
			return headers;
		}
	};
	// 50000 ms timeout with one retry; with multiplier 1.0 the retry waits up to 100000 ms.
	stringRequest.setRetryPolicy(new DefaultRetryPolicy
			(50000, 1, 1.0f));
	queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads of this screen's queue when the activity is destroyed.
		queue.stop();
		super.onDestroy();
	}
}
