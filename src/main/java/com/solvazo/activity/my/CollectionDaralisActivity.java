/*
 * Shows the comments posted on one viewpoint, identified by the "id" intent extra, and lets a
 * logged-in user add one. onCreate loads the list through postCommentList, which rebuilds the
 * shared list and notifies the adapter. The comment button checks UrlTool.LOGIN and the input,
 * then calls postComment, whose success dialog calls postCommentList again to reload. Both
 * requests run on one Volley queue built in onCreate and stopped in onDestroy, and both send the
 * cookie pair kept in the "cookie" shared preferences.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.CollectionDaralisInfo;
import com.solvazo.My.Adpater.CollectionDaralisAdpater;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 关注观点详情页面
 *
 */
public class CollectionDaralisActivity extends Activity {

	private TextView collectiondatalis_whole_hint;
	private ImageButton collectiondatalis_concen_esc;
	private ListView collectiondatalis_listView;
	private TextView collectiondatalis_comment;
	private EditText collectiondatalis_edittext;
	/**
	 * Backing data for the adapter, which is built from this reference in onCreate; it is cleared
	 * and refilled in place on each load rather than replaced.
	 */
	private List<CollectionDaralisInfo> list=new ArrayList<CollectionDaralisInfo>();
	private CollectionDaralisAdpater adpater;
	/**
	 * Viewpoint id from the launching intent; sent as "ID" when listing comments and as "ObjectId"
	 * when posting one.
	 */
	private String id;
	private RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectiondaralisactivity);
		
		id=getIntent().getStringExtra("id");
		Log.i("xiangq", id);
		// One queue for this page, built on the application context; onDestroy stops it.
		queue=Volley.newRequestQueue(getApplicationContext());
		itinView();
		// 获取网络
		postCommentList("https://service.example/api/cmsViewpoint/CommentList");
		// Creating the adapter after the request is queued still works: Volley posts the response
		// to the main thread, which runs it only after onCreate returns, so adpater is set by
		// then.
		adpater=new CollectionDaralisAdpater(this, list);
		collectiondatalis_listView.setAdapter(adpater);
		// While list is empty the hint view is shown in place of the list.
		collectiondatalis_listView.setEmptyView(collectiondatalis_whole_hint);
	}
	// 初始化控件
	public void itinView() {
		collectiondatalis_whole_hint = (TextView) findViewById(R.id.collectiondatalis_whole_hint);
		collectiondatalis_concen_esc = (ImageButton) findViewById(R.id.collectiondatalis_concen_esc);
		collectiondatalis_listView = (ListView) findViewById(R.id.collectiondatalis_listView);
		collectiondatalis_comment = (TextView) findViewById(R.id.collectiondatalis_comment);
		collectiondatalis_edittext = (EditText) findViewById(R.id.collectiondatalis_edittext);
		collectiondatalis_concen_esc.setOnClickListener(escClickListener);
		collectiondatalis_comment.setOnClickListener(onClickListener);
	}
	// 评论
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// A logged-out user is sent to LoginActivity and this page is finished, so it is not
			// left under the login screen.
			if (UrlTool.LOGIN == false) {
				Intent intent_login = new Intent(CollectionDaralisActivity.this, LoginActivity.class);
				startActivity(intent_login);
				finish();
			} else {
				// Only an exactly empty field is refused; text made of spaces is still sent.
				if (collectiondatalis_edittext.getText().toString().equals("")) {
					Toast.makeText(CollectionDaralisActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
				} else {
					postComment("https://service.example/api/cmsViewpoint/submitComment");
				}
			}
		}
	};
	//返回
	View.OnClickListener escClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens SearchActivity and finishes this page, then still passes the key on to the
		// default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(this, SearchActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/*
	 * 评论列表
	 */
	public void postCommentList(String url) {
		// pageSize is Integer.MAX_VALUE, so the single page 1 asks for every comment at once.
		final String pageIndex="1";
		final String pageSize="2147483647";
		StringRequest request =new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("shouchang", response);
						try {
							JSONObject json=new JSONObject(response);
							JSONArray array=json.getJSONArray("entity");
							List<CollectionDaralisInfo> chi_List=new ArrayList<CollectionDaralisInfo>();
							for(int i=0;i<array.length();i++)
							{
							 JSONObject jsonObject=array.getJSONObject(i);
							 String userName=jsonObject.optString("userName");
							 String publishTime=jsonObject.optString("publishTime");
							 String comment=jsonObject.optString("comment");
							 CollectionDaralisInfo info=new CollectionDaralisInfo();
							 info.setComment(comment);
							 info.setPublishTime(publishTime);
							 // 用户名中间部分用星号遮挡
							 if (userName.length() >= 7) {
                             // Keeps the first three characters, puts four asterisks over
                             // characters 3 to 6 and keeps the rest: "abcdefghijk" becomes
                             // "abc****hijk", and a 7-character "abcdefg" becomes "abc****".
                             // Shorter names are shown unchanged.
                             info.setUserName(userName.substring(0, 3)+"****"+userName.substring(7));
							 } else {
							 info.setUserName(userName);
							 }
                             chi_List.add(info);
							}
							// New rows are collected first and swapped in only after the whole
							// array parsed, so a missing "entity" array or a JSONException partway
							// leaves the old rows on screen.
							list.clear();
							list.addAll(chi_List);
							adpater.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, leaving the current rows or the empty hint as
					// they are.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("ID", id);
				map.put("pageSize", pageSize);
				map.put("pageIndex",pageIndex);
				return map;
			}
			// Joins the two stored cookies as "cookie1; cookie2"; a cookie that was never stored
			// is concatenated as the text "null".
			public java.util.Map<String, String> getHeaders() throws AuthFailureError {
	    		Map<String, String> map = new HashMap<String, String>();
			SharedPreferences	sharedPreferences = getApplicationContext().getSharedPreferences("cookie",Context.MODE_PRIVATE);
			String cookie1 = sharedPreferences.getString("cookie1",null);
			String cookie2 = sharedPreferences.getString("cookie2", null);	
			map.put("Cookie", cookie1 + "; " + cookie2);
	    		return map;
	    	};

		};
		
		queue.add(request);
	}

	/*
	 * 评论
	 */
	public void postComment(String url) {
		StringRequest request =new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("pinglun", response);
						try {
							JSONObject json=new JSONObject(response);
							String code=json.optString("code");
							// Only code "1" counts as success; any other code or a non-JSON body
							// shows nothing and keeps the typed text.
							if(code.equals("1"))
							{
								AlertDialog.Builder builder=new AlertDialog.Builder(CollectionDaralisActivity.this);
								builder.setTitle("评论成功");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The list is reloaded only once the user confirms the
										// dialog.
										postCommentList("https://service.example/api/cmsViewpoint/CommentList");
									}
								});
								builder.create();
								builder.show();
								// The field is cleared only after a successful post, so a failed
								// one keeps the text for another try.
								collectiondatalis_edittext.setText("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("guangddianxiangqing", "失败"+error);
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Reads the field when Volley builds the request body, not when postComment is
				// called.
				String Content=collectiondatalis_edittext.getText().toString();
				Map<String, String> map=new HashMap<String, String>();
			    Log.i("guandianxiangqing", Content);
				map.put("Content", Content);
				map.put("ObjectId",id);
				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getSharedPreferences("cookie", MODE_PRIVATE);
				String cookie1 = sharedPreferences.getString("cookie1", null);
				String cookie2 = sharedPreferences.getString("cookie2", null);
				map.put("Cookie", cookie1 + "; " + cookie2);
				return map;
			}
		};
		// First timeout of 50000 ms, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads of this page's queue.
		queue.stop();
		super.onDestroy();
	}
}
