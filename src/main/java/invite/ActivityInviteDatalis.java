/*
 * Shows one store, identified by the "storeId" intent extra, together with the bids it has posted,
 * and lets a logged-in user follow or unfollow it. onCreate queues requests on one Volley queue.
 * Store details fill the header and save storeName and companyId for later navigation. The first
 * page of bids is appended to index_list behind the list adapter. When UrlTool.LOGIN is true, the
 * follow status sets the check box. Toggling the box sends a follow or unfollow GET that carries
 * the saved cookies. The avatar opens InviteYellowPageActivity; a row opens
 * ActivityInviteIndexData.
 */
package invite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.InvateIndexAdapter;
import com.solvazo.Info.InvateIndexInfo;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.LoadingImgUtil;
import com.solvazo.utils.UrlTool;
import com.solvazo.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInviteDatalis extends Activity {
	//控件
	private ImageButton invate_back ;
	private CircleImageView invate_img ;
	private TextView invate_name ;
	private TextView invate_guanzhuNum ;
	private CheckBox invate_guanzhu ;
	private ListView invate_listView ;
	
	private InvateIndexAdapter invateIndexAdapter ;
	/**
	 * Backs invateIndexAdapter; it grows only by appends from getProductHttp and is indexed by row
	 * position in itemClickListener.
	 */
	private List<InvateIndexInfo> index_list = new ArrayList<InvateIndexInfo>();
	private RequestQueue queue ;
	/**
	 * Store id from the launching intent; every request URL and the storeId extra passed on to the
	 * detail screen are built from it.
	 */
	private String id;
	/**
	 * Set only in getMessageHttp's response, so it is null if a row is tapped before the store
	 * details arrive.
	 */
	private String storeName;
	/**
	 * Filled with optString, so a response without companyId gives "" rather than an exception; it
	 * is null until that response arrives.
	 */
	private String companyId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_details);
		ExitAppliation.getInstance().addActivity(this);
		//首先获取页面传过来的ID
		queue = Volley.newRequestQueue(getApplicationContext());
		// Read before the views are wired and the requests are queued, because checkFollow's URL
		// and both fetches below are built from it.
		id = getIntent().getStringExtra("storeId");
		initView();
		initListener();
		getMessageHttp("https://app.example/api/InviteBid/StoreInfo/"+id);
		// Volley delivers the response on the main thread, which this method is occupying, so it
		// can only arrive after onCreate returns and the adapter created below is set by then.
		getProductHttp("https://app.example/api/InviteBid/InviteBidProducttByStore",id);

		//添加适配器
		invateIndexAdapter = new InvateIndexAdapter(index_list, this);
		invate_listView.setAdapter(invateIndexAdapter);

		
	}
	//功能接口
	//1.返回,2.跳转（有数据）,3.关注
	//网络请求：1.获取店铺信息，请求店铺Id,2.获取招标信息
	private void initView(){
		invate_back = (ImageButton) findViewById(R.id.zhaobiao_dataist_esc);
		invate_img = (CircleImageView) findViewById(R.id.circleImageView1);
		invate_name = (TextView) findViewById(R.id.zhaobiao_name);
		invate_guanzhuNum = (TextView) findViewById(R.id.zhaobiao_guanzhunum);
		invate_guanzhu = (CheckBox) findViewById(R.id.zhaobiao_fllowbtn);
	
		invate_listView = (ListView) findViewById(R.id.zhaobiao_listview);
	}
	//按钮
	private void initListener(){
		// Back and avatar share one listener, which switches on the view id.
		invate_back.setOnClickListener(onClickListener);
		invate_img.setOnClickListener(onClickListener);
		invate_listView.setOnItemClickListener(itemClickListener);
		//验证是否登陆，然后提交验证是否曾经关注过竞标信息
		checkFollow();
	
		
	}
	//有登陆账号，并且关注过信息则登陆之前显示"已关注"
	private void checkFollow(){
		//判断是否登陆
		if(UrlTool.LOGIN){
			//提交id,获取是否关注信息
			isBidHttp("https://app.example/api/InviteBid/isAttention/"+id);
		}else{
			// When not logged in, the box starts unchecked and no status request is made.
			invate_guanzhu.setChecked(false);
		}
		//关注按钮点击事件
		invate_guanzhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			// While logged out, a tap opens LoginActivity and sends nothing; while logged in, the
			// new checked state chooses between the follow and unfollow requests.
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				//首先判断是否登陆了
				if(!UrlTool.LOGIN){
					Intent intent = new Intent(ActivityInviteDatalis.this,LoginActivity.class);
					startActivity(intent);
				}else if(isChecked){
					//提交网络请求
					bidFollow("https://app.example/api/InviteBid/attention/"+id);
				}else{
					//取消关注
					cancelFollow("https://app.example/api/InviteBid/unAttention/"+id);
				}
			}
		});
	}
	//控件点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			//点击返回
			case R.id.zhaobiao_dataist_esc:
				finish();
				break;
			//点击头像跳转到：该企业的黄页详情
			case R.id.circleImageView1:
				Intent intent = new Intent(ActivityInviteDatalis.this,InviteYellowPageActivity.class);
				intent.putExtra("companyId",companyId);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	//列表点击事件
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			//获取招标Id和企业Id
			//产品name
			InvateIndexInfo bundle_indexInfo = index_list.get(position);
			String bidId = bundle_indexInfo.getInviteBidID();
			InvateIndexInfo info = index_list.get(position);
			String name = info.getProductName();
			//跳转到招标详情
			Intent intent = new Intent(ActivityInviteDatalis.this,ActivityInviteIndexData.class);
			//传递招标Id和企业Id
			intent.putExtra("bidId",bidId);
			// storeName comes from the store-details response and is passed along with this
			// screen's store id.
			intent.putExtra("storeName",storeName);
			intent.putExtra("storeId",id);
			Log.i("chuanguoqudeID",bidId);
			Log.i("chuanguoqudeID",id);
			startActivity(intent);
			
		}
	};
	
	//请求：1.获取店铺信息，请求店铺Id,2.获取招标信息
	
	//1.请求店铺信息getMessageHttp
	
	//2,请求招标信息getProductHttp
	
		//获取数据
		private void getMessageHttp(final String url){
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, 
					new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject obj) {
					System.out.println("传过来的grid数据——————"+obj);
					try {
						//这里由于数据的不一样，店铺返回的是对象
						JSONObject productObject = obj.getJSONObject("entity");
							//获取数据
							String name = productObject.getString("storeName");
							storeName = name ;
							companyId = productObject.optString("companyId");
							String follwerNum = productObject.getString("storeFollower");
							String imgUrl = productObject.getString("storeLogo");
							//更新数据
							LoadingImgUtil.loadimgAnimateOption("https://app.example"+imgUrl,invate_img);
							invate_name.setText(name);
							invate_guanzhuNum.setText(follwerNum+"人关注");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					
				}
				
			}); 
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(jsonObjectRequest);
		}
		//获取招标信息数据
		private void getProductHttp(final String url,final String id){
			// Body asks for page index 1 with a page size of 20, keyed by storeID.
			Map<String,String> map = new HashMap<String,String>();
			map.put("storeID", id);
			map.put("pageSize", "20");
			map.put("pageIndex", "1");
			System.out.println("传过来的id————————"+id);
			JSONObject params = new JSONObject(map);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, params,
					new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject obj) {
					// Rows are collected in a local list and appended only after the whole array
					// parses, so one item missing any of the four fields discards the entire page.
					List<InvateIndexInfo> child_indexList = new ArrayList<InvateIndexInfo>();
					//获取数据，显示
					try {
						JSONArray indexArray = obj.getJSONArray("entity");
						for(int i =0;i<indexArray.length();i++){
							JSONObject indexObject = indexArray.getJSONObject(i);
							String bidCount = indexObject.getString("bidCount");
							String remainderTime = indexObject.getString("remainderTime");
							String productName = indexObject.getString("productName");
							String inviteBidID = indexObject.getString("inviteBidID");
							
							InvateIndexInfo indexInfo = new InvateIndexInfo();
							// Count and remaining time are wrapped in fixed label text here, so
							// the adapter receives display strings rather than raw values.
							indexInfo.setBidCount("已有报价:"+bidCount+"条");
							indexInfo.setRemainderTime("剩余时间:"+remainderTime);
							indexInfo.setProductName(productName);
							indexInfo.setInviteBidID(inviteBidID);
							
							child_indexList.add(indexInfo);
						}
						//刷新适配器
						index_list.addAll(child_indexList);
						// Called after addAll so the list view redraws with the appended rows.
						invateIndexAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			},new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					
				}
				
			}); 
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(jsonObjectRequest);
		}
		//判断是否关注过
		private void isBidHttp(final String url){
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, 
					new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject obj) {
					System.out.println("是否关注————————"+obj);
					//取数据
					try {
						// Entity is read as text and compared with "true"; any other value,
						// including "false", unchecks the box and shows the unfollowed label.
						String isFollow = obj.getString("entity");
						if(isFollow.equals("true")){
							//显示已关注
							invate_guanzhu.setChecked(true);
							invate_guanzhu.setText("+已关注");
						}else{
							//设置未选择
							invate_guanzhu.setChecked(false);
							invate_guanzhu.setText("+关注");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					}

			}){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Cookie header joins the values saved under "cookie1" and "cookie2" in the
					// "cookie" preferences with "; ", built the same way in all three requests
					// that send it.
					Map<String,String> map = new HashMap<String, String>();
					SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cookie", MODE_PRIVATE);
					String cookie1 = sharedPreferences.getString("cookie1", null);
					String cookie2 = sharedPreferences.getString("cookie2", null);
					map.put("Cookie", cookie1 + "; " + cookie2);
					return map;
				}
			};
			// Same 50000 ms timeout and single retry as the other requests on this screen.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(jsonObjectRequest);
		}
		//关注
		private void bidFollow(final String url){
			//通过get请求来实现
			StringRequest stringRequest = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
						// Response arrives as raw text and is parsed here; optString yields "" for
						// a missing entity, so only a literal "true" changes the label, and the
						// check box keeps the state the user gave it either way.
						Log.i("this", "关注成功"+response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String isFollow = jsonObject.optString("entity");
							if(isFollow.equals("true")){
								invate_guanzhu.setText("已关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

				}
			},
			new  Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("this", "关注失败"+error);
				}
			}){

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String,String> map = new HashMap<String, String>();
					SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cookie", MODE_PRIVATE);
					String cookie1 = sharedPreferences.getString("cookie1", null);
					String cookie2 = sharedPreferences.getString("cookie2", null);
					map.put("Cookie", cookie1 + "; " + cookie2);
					return map;
				}
				
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(stringRequest);
		}
		//取消关注
		private void cancelFollow(final String url){
			// Mirrors bidFollow against the unAttention path; when entity is "true", the label is
			// reset to the unfollowed text.
			StringRequest stringRequest = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
						Log.i("this", "关注成功"+response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String isFollow = jsonObject.optString("entity");
							if(isFollow.equals("true")){
								invate_guanzhu.setText("+ 关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
		
				}
			},
			new  Response.ErrorListener() {
		
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("this", "关注失败"+error);
				}
			}){

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String,String> map = new HashMap<String, String>();
					SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cookie", MODE_PRIVATE);
					String cookie1 = sharedPreferences.getString("cookie1", null);
					String cookie2 = sharedPreferences.getString("cookie2", null);
					map.put("Cookie", cookie1 + "; " + cookie2);
					return map;
				}
				
		};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(stringRequest);
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the shared queue, so follow, status or list requests still waiting are not
		// processed after the screen closes.
		queue.stop();
		super.onDestroy();
	}
}
