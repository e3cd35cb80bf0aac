/*
 * A tab page that lists video items fetched from the server. Each list row holds a WebView.
 * onCreateView inflates the layout once and reuses it, makes a Volley queue, requests the list and
 * binds the adapter to the shared list. onStart, onStop and onDestroy walk the rows currently
 * attached to the ListView and resume, pause or destroy each row's WebView. The bottom bar opens
 * MainActivity, or LoginActivity or UserActivity depending on whether userInfo.entityId is set.
 */
package com.solvazo.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.userInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.adapters.PanyunTVListAdapter;
import com.solvazo.search.infos.PanyunTVInfo;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.MyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanYunTVFragment extends Fragment{

	private ListView listView;
	private TextView empty_tv;
	private PanyunTVListAdapter tvListAdapter;
	private List<PanyunTVInfo> list=new ArrayList<PanyunTVInfo>();
	private View view;
	
	private TextView faxian;
	private TextView zhuye;
	private TextView wode;
	
	private RequestQueue queue;
	
	private static final String TAG = "MyActivity1";
	
	//加载Fragment函数
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
		// The inflated view is kept across onCreateView calls. It must be detached from its old
		// parent first, because adding a view that already has a parent throws
		// IllegalStateException.
		if(view==null){
			view=inflater.inflate(R.layout.panyuntv_fragment, null);
		}
		ViewGroup parent=(ViewGroup) view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		// A new queue is made on each onCreateView; onDestroyView stops it, so each queue is
		// paired with one view lifetime.
		queue=Volley.newRequestQueue(getActivity().getApplicationContext());		
		initView();
		// getData appends "1-2147483647" directly to this URL, so the trailing slash is needed to
		// separate the range from the path.
		getData("https://media.example/api/Tv/list/");
		tvListAdapter=new PanyunTVListAdapter(getActivity(),list);
		listView.setAdapter(tvListAdapter);
		listView.setEmptyView(empty_tv);
		
		return view;
	}

	//绑定控件
	private void initView() {
		empty_tv=(TextView)view.findViewById(R.id.panyuntv_emptytv);
		listView=(ListView)view.findViewById(R.id.panyuntv_listview);
		
		faxian=(TextView)view.findViewById(R.id.faxian);
		// The faxian tab is given its highlighted background to mark it as the current section.
		faxian.setBackgroundResource(R.drawable.faxian1);
		zhuye=(TextView)view.findViewById(R.id.zhuye);
		wode=(TextView)view.findViewById(R.id.wode);
		zhuye.setOnClickListener(zhuyeListener);
		wode.setOnClickListener(wodeListener);
	}
	//为控件绑定监听器
		View.OnClickListener zhuyeListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MainActivity.class);
	        	startActivity(intent);
	        	// The fade transition is applied only when MyTool.version is greater than 5.
	        	if(MyTool.version>5){
	        		getActivity().overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
	        	}
			}
		};
		
		View.OnClickListener wodeListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null entityId is treated as logged out, which sends the user to the login
				// screen instead of the user page.
				if(userInfo.entityId==null){	
					Intent intent=new Intent(getActivity(),LoginActivity.class);
		        	startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(),UserActivity.class);
		        	startActivity(intent);
		        	if(MyTool.version>5){
		        		getActivity().overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
		        	}
				}
			}
		};
		

	public void getData(String url) {
		// 获取盘云TV数据列表
		StringRequest request = new StringRequest(Request.Method.GET,
				url + 1 + "-" + Integer.MAX_VALUE,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("盘云TV", response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);														
							// Unlike the comment screen, this uses getJSONObject and getJSONArray.
							// A missing "entity" or "items" throws JSONException, which is caught
							// below, and the list is left unchanged.
							JSONArray itemsArray=jsonObject.getJSONObject("entity").getJSONArray("items");
							List<PanyunTVInfo> child_list=new ArrayList<PanyunTVInfo>();
							for(int i=0;i<itemsArray.length();i++){
								JSONObject itemsObject=itemsArray.optJSONObject(i);
								String id=itemsObject.optString("id");
								String videoUrl=itemsObject.optString("videoUrl");
								String tagName=itemsObject.optString("tagName");
								String commentCount=itemsObject.optString("commentCount");
								String content=itemsObject.optString("content");
								String title=itemsObject.optString("title");
								
								PanyunTVInfo panyunTVInfo=new PanyunTVInfo();
								panyunTVInfo.setId(id);
								panyunTVInfo.setTitle(title);
								panyunTVInfo.setVideoUrl(videoUrl);
								panyunTVInfo.setTagName(tagName);
								panyunTVInfo.setCommentCount(commentCount);
								panyunTVInfo.setContent(content);
								child_list.add(panyunTVInfo);
							}
							// The list is refilled in place because the adapter holds this same
							// list object.
							list.clear();
							list.addAll(child_list);
							tvListAdapter.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// Uses a 50000 ms timeout with the default retry count and a constant timeout between
		// retries.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,1.0f));
		queue.add(request);

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// getChildCount covers only the rows currently attached to the ListView. Each of those
		// rows must contain a view with id panyuntvitem_webviwe.
		for(int i=0;i<listView.getChildCount();i++){
			View itemView=listView.getChildAt(i);
			WebView panyunTVItemWeb=(WebView)itemView.findViewById(R.id.panyuntvitem_webviwe);
			panyunTVItemWeb.destroy();
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// WebViews resume here and pause in onStop, so page media stops while the fragment is not
		// visible.
		for(int i=0;i<listView.getChildCount();i++){
			View itemView=listView.getChildAt(i);
			WebView panyunTVItemWeb=(WebView)itemView.findViewById(R.id.panyuntvitem_webviwe);
			panyunTVItemWeb.onResume();
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		for(int i=0;i<listView.getChildCount();i++){
			View itemView=listView.getChildAt(i);
			WebView panyunTVItemWeb=(WebView)itemView.findViewById(R.id.panyuntvitem_webviwe);
			panyunTVItemWeb.onPause();
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the queue made in onCreateView for this view lifetime.
		queue.stop();
		super.onDestroyView();
	}
}
