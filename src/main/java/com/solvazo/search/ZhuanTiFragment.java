/*
 * A tab page that lists subjects fetched with a JSON POST. It uses the same view reuse as
 * PanYunTVFragment: the layout is inflated once and detached from any old parent, and a Volley
 * queue is made per onCreateView. The response's "entity" array is mapped to ZhuanTiListInfo
 * items, with each preview picture path prefixed by the API host. Tapping a row opens
 * ZhuanTiSubActivity with that item's id in the "ID" extra. The bottom bar behaves as in
 * PanYunTVFragment.
 */
package com.solvazo.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.userInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.adapters.ZhuanTiListAdapter;
import com.solvazo.search.infos.ZhuanTiListInfo;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhuanTiFragment extends Fragment{

	private ListView listView;
	private TextView empty_tv;
	private ZhuanTiListAdapter zhuanTiListAdapter;
	private List<ZhuanTiListInfo> list=new ArrayList<ZhuanTiListInfo>();
	private View view;
	
	private TextView faxian;
	private TextView zhuye;
	private TextView wode;
	
	private RequestQueue queue;	
	
	private static final String TAG = "MyActivity3";
	
	//加载Fragment函数
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	   
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
		Log.i(TAG, "MyActivity3 创建了...");
		// The view is cached and detached from its previous parent, so it can be returned again
		// when the tab host recreates the fragment's view.
		if(view==null){
			view=inflater.inflate(R.layout.zhuanti_fragment, null);
		}
		ViewGroup parent=(ViewGroup) view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		queue=Volley.newRequestQueue(getActivity().getApplicationContext());		
		initView();
		getData();
		zhuanTiListAdapter=new ZhuanTiListAdapter(getActivity(),list);		
		listView.setAdapter(zhuanTiListAdapter);
		listView.setEmptyView(empty_tv);
		
		return view;
	}

	//绑定控件
	private void initView() {
		empty_tv=(TextView)view.findViewById(R.id.zhuanti_emptytv);
		listView=(ListView)view.findViewById(R.id.zhuanti_listview);
		
		faxian=(TextView)view.findViewById(R.id.faxian);
		faxian.setBackgroundResource(R.drawable.faxian1);
		zhuye=(TextView)view.findViewById(R.id.zhuye);
		wode=(TextView)view.findViewById(R.id.wode);
		
		listView.setOnItemClickListener(onItemClickListener);
		zhuye.setOnClickListener(zhuyeListener);
		wode.setOnClickListener(wodeListener);
		
	}
	
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent=new Intent(getActivity(),ZhuanTiSubActivity.class);
			// position is used as an index into list. This matches because the adapter shows this
			// same list and no header rows are added here.
			intent.putExtra("ID", list.get(position).getId());
			getActivity().startActivity(intent);
		}
	};
	
	View.OnClickListener zhuyeListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(getActivity(),MainActivity.class);
        	startActivity(intent);
        	if(MyTool.version>5){
        		getActivity().overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        	}
		}
	};
	
	View.OnClickListener wodeListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A null entityId means no logged-in user, so the login screen opens instead of the
			// user page.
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

	private void getData() {
		// 获取专题列表数据
		Map<String, String> map=new HashMap<String, String>();
		map.put("pageIndex", "1");
		map.put("pageSize", Integer.MAX_VALUE+"");
		JSONObject jsonObject=new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://media.example/api/cmsViewpoint/SubjectList", jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("专题", response.toString());
				// Here "entity" is an array rather than an object. When it is absent the list
				// keeps its old contents. No parse error can reach this point, since
				// JsonObjectRequest has already parsed the body.
				if(response.optJSONArray("entity")!=null){
					List<ZhuanTiListInfo> child_list=new ArrayList<ZhuanTiListInfo>();
					JSONArray entityArray=response.optJSONArray("entity");
					for(int i=0;i<entityArray.length();i++){
						JSONObject entityObject=entityArray.optJSONObject(i);
						String id=entityObject.optString("id");
						String title=entityObject.optString("title");
						String previewPic=entityObject.optString("previewPic");
						String intro=entityObject.optString("intro");
						
						ZhuanTiListInfo zhuanTiListInfo=new ZhuanTiListInfo();
						zhuanTiListInfo.setId(id);
						// previewPic is taken as a path on the API host, e.g. "/img/a.jpg" is
						// appended directly after the host name.
						zhuanTiListInfo.setPreviewPic("https://media.example"+previewPic);
						zhuanTiListInfo.setTitle(title);
						zhuanTiListInfo.setIntro(intro);								
						child_list.add(zhuanTiListInfo);
					}
					// The list is refilled in place because the adapter was built on this list
					// object.
					list.clear();
					list.addAll(child_list);
					zhuanTiListAdapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		// Uses a 50000 ms timeout with the default retry count, and each retry keeps the same
		// timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,1.0f));
		queue.add(request);
		
	}
}
