/*
 * Lists the bids received for one tender, filtered by status, and opens a bid's detail screen when
 * a row is tapped. Checking a radio button posts the tender id and that tab's status code with
 * `postTender`. A successful response rebuilds the shared `list`, which the adapter then redraws.
 * The static `iI_nID` and `storeId` are written here and read by other screens, so the latest
 * instance's values win.
 */
package tender;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.MyGetbidlistInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @描述：我的招标-收到应标
 *
 */
public class MyGetbidActivity extends Activity {

	
	/**
	 * Wraps the same `list` instance owned by this activity, so it only redraws after
	 * `notifyDataSetChanged` is called following a change to `list`.
	 */
	private MyGetbidListAdapter getbidListAdapter ;
	
	/**
	 * Each status string is sent verbatim as the "Status" form parameter, one per radio button.
	 */
	private String mygetbidStatus_all = "-1";
	private String mygetbidStatus_wait = "40";
	private String mygetbidStatus_xiadan = "50";
	private String mygetbidStatus_havedone = "60";
	
	private ImageButton backButton;
	private ListView index_listview;
	private RadioGroup radioGroup;
	private RadioButton all_Button,wait_Button,xiadan_Button,havedone_Button;
	private TextView my_tender_whole_hint;
	/**
	 * Static so that MyTenderOrderSuccessActivity can reopen this screen for the same tender. Each
	 * `onCreate` overwrites it from the intent.
	 */
	public static String iI_nID;
	/**
	 * Set by each successful response (empty if the field is absent) and forwarded to the detail
	 * screen when a row is tapped.
	 */
	public static String storeId ;
	/**
	 * Never reassigned, only cleared and refilled, because the adapter holds this exact reference.
	 */
	private List<MyGetbidlistInfo> list = new ArrayList<MyGetbidlistInfo>();
	/**
	 * 请求队列
	 */
	private RequestQueue queue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygetbid_activity);
		ExitAppliation.getInstance().addActivity(this);
		// Built on the application context and stopped in `onDestroy`.
		queue = Volley.newRequestQueue(getApplicationContext());
		// Must be read before the first request, since checking the first tab fires `postTender`
		// with this id.
		iI_nID = this.getIntent().getStringExtra("iI_nID");
		initView();
		// When the button was not already checked, this fires `changeListener` and starts the
		// first load. The adapter is created after this call, but Volley delivers the response
		// later on the main thread, after `onCreate` has returned, so the adapter exists by then.
		all_Button.setChecked(true);
		getbidListAdapter = new MyGetbidListAdapter(MyGetbidActivity.this, list);
		

		index_listview.setAdapter(getbidListAdapter);
		
		//列表为空时显示提示
		index_listview.setEmptyView(my_tender_whole_hint);
	}
	
	private void initView(){
		my_tender_whole_hint = (TextView) findViewById(R.id.my_tender_whole_hint);
		backButton =(ImageButton) findViewById(R.id.mygetbid_backbtn);
		index_listview = (ListView) findViewById(R.id.mygetbid_listView);
		radioGroup = (RadioGroup) findViewById(R.id.mygetbid_radiogroup);
		all_Button = (RadioButton) findViewById(R.id.mygetbid_radiobutn1);
		wait_Button = (RadioButton) findViewById(R.id.mygetbid_radiobutn2);
		xiadan_Button = (RadioButton) findViewById(R.id.mygetbid_radiobutn3);
		havedone_Button = (RadioButton) findViewById(R.id.mygetbid_radiobutn4);
		
		index_listview.setOnItemClickListener(itemClickListener);
		radioGroup.setOnCheckedChangeListener(changeListener);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/*
	     设置一个RadioGroup的事件监听RadioGroup.OnCheckedChangeListener, 
	     当RadioGroup的某个子对象被选取时触发该事件。
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		// `checkedId` is ignored: the buttons are tested in order and the first checked one picks
		// the status code, so every tab change triggers a fresh request.
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			 if(all_Button.isChecked()){
				 postTender(UrlTool.INVITE_MYGETBID,mygetbidStatus_all,iI_nID);
				} else if(wait_Button.isChecked()){
					postTender(UrlTool.INVITE_MYGETBID,mygetbidStatus_wait,iI_nID);
				} else if(xiadan_Button.isChecked()){
					postTender(UrlTool.INVITE_MYGETBID,mygetbidStatus_xiadan,iI_nID);
				} else if(havedone_Button.isChecked()){
					postTender(UrlTool.INVITE_MYGETBID,mygetbidStatus_havedone,iI_nID);
				}
		}
	};

	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// `position` indexes `list` directly, which matches the adapter because both share the
			// same list.
			MyGetbidlistInfo getbidlistInfo = list.get(position);
			String bidId = getbidlistInfo.getBidId();
			String bidStaus = getbidlistInfo.getBidstatus();
			

			Intent intent = new Intent(MyGetbidActivity.this, GetbidDetilsActivity.class);
			intent.putExtra("bidId", bidId);
			intent.putExtra("bidStaus", bidStaus);
			intent.putExtra("storeId", storeId);
			startActivity(intent);
		}
	};
	
	/**
	 * Sends a POST with form fields Status and InvitebidID plus cookie headers. A response code of
	 * "1" replaces the rows, any other code empties them, a parse failure leaves them as they
	 * were, and network errors are ignored.
	 */
	public void postTender(String url,final String invitebidStatus,final String id){
		StringRequest stringRequest =new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("zhaobiao", "我的招标全部 成功--------"+response );
				try {
					JSONObject jb = new JSONObject(response);
					String code =jb.getString("code");
					if(code.equals("1")){
						MyGetbidlistInfo getbidlistInfo;
						// Rows are built into a separate list first, so a JSONException or an
						// unparsable number partway through leaves the displayed list unchanged.
						List<MyGetbidlistInfo> child_list = new ArrayList<MyGetbidlistInfo>();
						
						// `optString` returns "" instead of throwing when the key is missing,
						// unlike the `getString` calls below.
						storeId = jb.optString("storeId");
							JSONArray array = jb.getJSONArray("entity");
							for (int i = 0; i < array.length(); i++) {
								JSONObject intJB = array.getJSONObject(i);
								String id = intJB.getString("bI_NID");
								String companyId = intJB.getString("bI_nCompanyID");
								String companyname = intJB.getString("bI_cCompanyName");
								String jiaqian = intJB.getString("bI_fBidUnitPrice");
								String caigou = intJB.getString("bI_nBidQuantity");
								// Throws NumberFormatException for non-numeric text. That
								// exception is caught below, so the whole response is discarded.
								Double caigousum = Double.valueOf(caigou);
								Double jiaqiansum = Double.valueOf(jiaqian);
								// Groups thousands and keeps at most three decimals, e.g. quantity
								// 1200 × price 3.5 = 4200.0 → "4,200", and 2.25 × 1.5 = 3.375 →
								// "3.375".
								DecimalFormat df = new DecimalFormat("###,###.###");
								
								String unit = intJB.getString("bI_cUnit");
								String bidstatus = intJB.getString("bI_nBidStatus");

								getbidlistInfo = new MyGetbidlistInfo();
								getbidlistInfo.setBidId(id);
								getbidlistInfo.setCompanyId(companyId);
								getbidlistInfo.setCompanyname(companyname);
								// With price "3.5" and unit "kg" this gives "报价:3.5元/kg".
								getbidlistInfo.setPrice("报价:"+jiaqian+"元/"+unit);
								getbidlistInfo.setUnit("应标:"+caigou+unit);
								getbidlistInfo.setBidstatus(bidstatus);
								// The total is computed in doubles from the parsed quantity and
								// price, not taken from the server.
								getbidlistInfo.setTotalprice("总额:"+df.format(caigousum*jiaqiansum)+"元");
								child_list.add(getbidlistInfo);
							}

						// Swapped in only after every row parsed, keeping the adapter's list
						// reference intact.
						list.clear();
						list.addAll(child_list);
						getbidListAdapter.notifyDataSetChanged();
					}
					else{
							// Any code other than "1" empties the list, which reveals the
							// empty-view hint.
							list.clear();
							getbidListAdapter.notifyDataSetChanged();
						}
						
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Status", invitebidStatus);
			map.put("InvitebidID", id);
			
			return map;
	}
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
		// Volley waits 50000 ms and retries once; with multiplier 1.0 the retry's timeout grows to
		// 50000 + 50000 = 100000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy
				(50000, 1, 1.0f));
		queue.add(stringRequest);
		
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads, so no further requests from this queue are
		// processed after the activity ends.
		queue.stop();
		super.onDestroy();
	}
}
