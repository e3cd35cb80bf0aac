/*
 * Lists the bids placed on one tender, whose ID arrives as the "inviteId" extra. onCreate queues a
 * GET for that ID, then binds the shared list to the adapter and sets an empty-state view. Volley
 * delivers the reply on the main thread after onCreate returns, so the adapter already exists when
 * the callback fills the list. Each bid becomes an InviteBidList_Info whose display texts already
 * carry their labels. The back button and the Back key both just finish the screen.
 */
package invite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.InviteBidList_Adpater;
import com.solvazo.Info.InviteBidList_Info;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteBidList extends Activity{

	
	private ListView inviteBid_ListView;
	private InviteBidList_Adpater adpater;
	private TextView empty_tv;
	/**
	 * Shared with the adapter by reference, so changes here appear once the adapter is notified.
	 */
	private List<InviteBidList_Info> list = new ArrayList<InviteBidList_Info>();
	private RequestQueue queue;
	private String entity;
	private String inviteId;
	private TextView textView; //展示的标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitevidlist);
		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(getApplicationContext());
		inviteId = getIntent().getStringExtra("inviteId");
		itin();
		InviteBid();
		adpater = new InviteBidList_Adpater(this, list);
		inviteBid_ListView.setAdapter(adpater);
		//当listview的内容为空时自动显示emptyview
		inviteBid_ListView.setEmptyView(empty_tv);
	}
	

	public void itin() {
		inviteBid_ListView = (ListView) findViewById(R.id.inviteBid_ListView);
		empty_tv = (TextView) findViewById(R.id.inviteBid_unfinished_hint);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("招标");
	}
	
	private ImageButton backButton; //返回按钮
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish(); //返回
		}
	};
	
	/**
	 * 通过招标Id获取应标列表
	 */
	public void InviteBid(){
		// The tender ID is appended to the path; the reply's entity array holds one object per
		// bid.
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, "https://api.market.example/api/InviteBid/BidList/"+inviteId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("chankanxingq", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getJSONArray throws when entity is missing or not an array, which lands in
					// the catch and leaves the list unchanged.
					JSONArray jsonArray = jsonObject.getJSONArray("entity");
					if (jsonArray.length() > 0) {
						JSONObject bidObject = null;
						List<InviteBidList_Info> chiId_list = new ArrayList<InviteBidList_Info>();
						// Labels are baked into the stored strings, e.g. companyAddr "X" is stored
						// as "所在地区:X", while bidStatus is stored raw for the adapter to interpret.
						for (int i = 0;i<jsonArray.length();i++) {
							bidObject = jsonArray.getJSONObject(i);
							String bidTime = bidObject.optString("bidTime");  //应标时间
							String companyName = bidObject.optString("companyName"); //公司名
							String companyAddr = bidObject.optString("companyAddr"); //公司地址
							InviteBidList_Info invite_info = new InviteBidList_Info(); //保存数据
							invite_info.setBidTime("应标时间:" + bidTime);
							invite_info.setCompanyName("卖家" + companyName);
							invite_info.setCompanyAddr("所在地区:" + companyAddr);
							invite_info.setStatus(bidObject.optString("bidStatus")); //状态
							chiId_list.add(invite_info); //保存到集合里
						}
							// Appends to whatever the list already holds rather than replacing it;
							// it starts empty because each onCreate belongs to a new activity with
							// a new list.
							list.addAll(chiId_list);
							adpater.notifyDataSetInvalidated();
					} else {
						// An empty array clears the list, so the empty view set in onCreate is
						// shown.
						list.clear();
						adpater.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged; the list stays as it was, empty on first load, so the
				// empty view appears.
				Log.i("chakan", "失败" + error);
				
			}
		}){
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> map = new HashMap<String,String>();
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1",null);
				String cookie2 = preferences.getString("cookie2",null);
				map.put("Cookie", cookie1 + "; " + cookie2);
				return map;
			}
		};
		// Same timeout and retry policy as the bid submit request.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
		queue.add(request);
	}
	
	/**
	 * 监听返回键,返回到上一层
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); //返回
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops this activity's queue so its dispatcher threads end with the screen.
		queue.stop();
		super.onDestroy();
	}
}
