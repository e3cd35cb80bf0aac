/*
 * Shows a list of tenders and lets the user filter it by status. Every load goes through
 * postTender, which POSTs a status code, paging fields and cookie headers through a Volley queue.
 * It then parses the JSON reply and replaces the contents of the list field that backs the
 * adapter. onStart loads the -1 status, and the radio group's listener reloads with the code of
 * whichever button is checked. Tapping a row opens MyTenderListDetailActivity with that row's
 * invitebidID, and onDestroy stops the queue.
 */
package tender;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.MytenderListInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenderActivity extends Activity {
	private RequestQueue queue;
	/**
	 * The adapter holds this same instance, so postTender must change it in place and then call
	 * notifyDataSetChanged rather than assign a new list.
	 */
	private List<MytenderListInfo> list=new ArrayList<MytenderListInfo>();
	private ListView index_listview;
	private MyTenderListAdapter tenderListAdapter;
	private RadioButton all_Button,tostart_Button,now_Button,end_Button;
	private RadioGroup radioGroup;
	private ImageButton backButton;
	private TextView textView,my_tender_tender_whole_hint;
	/**
	 * Sent as invitebidStatus. The four values pair, in order, with the four radio buttons found
	 * in itin.
	 */
	private String invitebidStatus_all="-1";
	private String invitebidStatus_tostart="30";
	private String invitebidStatus_now="40";
	private String invitebidStatus_end="20";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tender);
		ExitAppliation.getInstance().addActivity(this); 
		queue= Volley.newRequestQueue(getApplicationContext());
		itin();
		// The button is checked before the listener is attached, so no change callback fires here
		// and no request is sent. The first load comes from onStart.
		all_Button.setChecked(true);
		radioGroup.setOnCheckedChangeListener(changeListener);
	}
	/**
	 * Sets every view field that onCreate, onStart and the listeners dereference, so it must run
	 * before any of them.
	 */
	public void itin() {

		my_tender_tender_whole_hint=(TextView)findViewById(R.id.my_tender_tender_whole_hint);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(backlistener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("我的招标");
		radioGroup=(RadioGroup)findViewById(R.id.mytender_radiogroup);
		all_Button=(RadioButton)findViewById(R.id.mytender_radiobutn1);
		tostart_Button=(RadioButton)findViewById(R.id.mytender_radiobutn2);
		now_Button=(RadioButton)findViewById(R.id.mytender_radiobutn3);
		end_Button=(RadioButton)findViewById(R.id.mytender_radiobutn4);
		
		index_listview=(ListView)findViewById(R.id.tender_whole_listView) ;
		tenderListAdapter=new MyTenderListAdapter(this, list);
		index_listview.setAdapter(tenderListAdapter);
		// ListView shows this hint whenever the adapter has no rows, for example after a reply
		// whose message is "0".
		index_listview.setEmptyView(my_tender_tender_whole_hint);
		index_listview.setOnItemClickListener(onItemClickListener);
	}
	
	

	@Override
	protected void onStart() {
		super.onStart();
		all_Button.setChecked(true);
		// This runs each time the screen becomes visible, such as on return from the detail
		// screen, so the list is refetched with the -1 status.
		postTender("https://tender.example/api/MyInviteBid/invitebidProductList",invitebidStatus_all);
	}

	public void postTender(String url, final String invitebidStatus) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("zhaobiao", "我的招标全部 成功"
							+ response);
					try {
						JSONObject jsonObject=new JSONObject(response);
						String messages=jsonObject.getString("message");
						// A message of exactly "0" empties the list. Any other value requires an
						// entity array, and a missing key throws JSONException, which is caught
						// below and leaves the shown list as it was.
						if(!messages.equals("0")){
						JSONArray entityArray=jsonObject.getJSONArray("entity");
						// Rows are built in a separate list, so a parse failure partway through
						// does not leave the displayed list half-filled.
						List<MytenderListInfo> chid_list=new ArrayList<MytenderListInfo>();
						for(int i=0;i<entityArray.length();i++){
							JSONObject entityObject=entityArray.getJSONObject(i);
							String invitebidID=entityObject.getString("invitebidID");
							String productName=entityObject.getString("productName");
							String quantity=entityObject.getString("quantity");
							String unit=entityObject.getString("unit");
							String endTime=entityObject.getString("endTime");
							String bidCount=entityObject.getString("bidCount");
							String closedealCount=entityObject.getString("closedealCount");
							
							MytenderListInfo info=new MytenderListInfo();
							info.setInvitebidId(invitebidID);
							info.setProductname(productName);
							info.setUnit("采购量:"+quantity+unit);
							// Only the first 11 characters of endTime are kept. A shorter value
							// makes substring throw StringIndexOutOfBoundsException, which the
							// JSONException handler does not catch.
							info.setEntime("截止日期:"+endTime.substring(0, 11));
							info.setBidnum("应标"+bidCount+"条");
							info.setDealnum("成交"+closedealCount+"条");
							
							chid_list.add(info);
						}
						list.clear();
						list.addAll(chid_list);
						tenderListAdapter.notifyDataSetChanged();
					}else{
						list.clear();
						tenderListAdapter.notifyDataSetChanged();
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},
			new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					Log.i("shangpu----------------", "我的招标全部 shibai "
							+ error);
				}
			}) {
			/*
			 * (non-Javadoc)
			 * 
			 * @see com.android.volley.Request#getParams()
			 */
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// 2147483647 is Integer.MAX_VALUE, so page 1 asks for every row in one reply.
				String  pageSize="2147483647", pageIndex="1"; 
				map.put("invitebidStatus", invitebidStatus);
				map.put("pageSize", pageSize);
				map.put("pageIndex", pageIndex);
				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				SharedPreferences preferences = getApplicationContext()
						.getSharedPreferences("cookie", MODE_PRIVATE);
				// A missing key gives null, which string concatenation writes into the header as
				// the text null.
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				map.put("Cookie", cookie1 + "; " + cookie2);
				return map;
			}
		};
		// The first attempt waits 50000 ms. There is one retry, and a backoff multiplier of 1.0
		// makes Volley grow the retry timeout to 100000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				1,
				1.0f));
		queue.add(stringRequest);
	}
	
	OnItemClickListener onItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes list directly because the adapter was built over this list.
			MytenderListInfo info=list.get(position);
			String inviteId=info.getInvitebidId();
			Intent intent=new Intent(TenderActivity.this, MyTenderListDetailActivity.class);
			intent.putExtra("inviteId", inviteId);
			startActivity(intent);
		}
		
	
	};
	
	OnCheckedChangeListener changeListener=new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The branches read each button's checked state instead of checkedId. The first
			// checked button in this order decides the status sent.
			if(all_Button.isChecked()){
				postTender("https://tender.example/api/MyInviteBid/invitebidProductList",invitebidStatus_all);
			}else if(tostart_Button.isChecked()){
				postTender("https://tender.example/api/MyInviteBid/invitebidProductList",invitebidStatus_tostart);
			}else if(now_Button.isChecked()){
				postTender("https://tender.example/api/MyInviteBid/invitebidProductList",invitebidStatus_now);
			}else if(end_Button.isChecked()){
				postTender("https://tender.example/api/MyInviteBid/invitebidProductList",invitebidStatus_end);
			}
		}
	};
	
	/**********************************
	 * 返回监听
	 ****************************************/
	OnClickListener backlistener = new OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so responses still pending are not delivered
		// to this finishing activity.
		queue.stop();
		super.onDestroy();
	}
}
