/*
 * Shows the comments for one item whose id arrives in the "id" intent extra, and lets a logged-in
 * user add a comment to it. onCreate loads the comments with a Volley GET and refills the shared
 * list in place for the adapter. The comment button either sends the user to LoginActivity or
 * posts the typed text as JSON on a background thread, with a Cookie header built from the
 * "cookie" preferences. On an HTTP 200 reply a dialog shows the server's message, and its OK
 * button reloads the list. The back key and the back button both open SearchActivity and finish
 * this screen.
 */
package com.solvazo.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solvazo.pymt.R;
import com.solvazo.search.adapters.PanYunTVCommentAdapter;
import com.solvazo.search.infos.PanYunTVCommentInfo;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.UrlTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanYunTVCommentActivity extends Activity{
	private ImageButton back_btn;
	private ListView listView;
	private TextView empty_tv;
	
	private TextView comment_tv;
	private EditText comment_edit;

	private PanYunTVCommentAdapter commentAdapter;
	private List<PanYunTVCommentInfo> list=new ArrayList<PanYunTVCommentInfo>();
	private String id;

	private RequestQueue queue;
		
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panyuntvcomment_activity);
		
		// On API levels above Gingerbread the thread policy is replaced by one that permits
		// everything, so StrictMode does not report disk or network work done on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    	StrictMode.setThreadPolicy(policy);
	    }
		// The queue is built on the application context and is stopped in onDestroy.
		queue=Volley.newRequestQueue(getApplicationContext());
		id=getIntent().getStringExtra("id");
		initView();
		// The request is queued before the adapter is created on the next line. This works because
		// Volley delivers onResponse on the main thread, which cannot run it until onCreate has
		// returned and commentAdapter is set.
		getCommentData(id);
		commentAdapter=new PanYunTVCommentAdapter(PanYunTVCommentActivity.this,list);
		listView.setAdapter(commentAdapter);
		// The empty view shows until a response with items arrives, and also stays visible when
		// the server returns no items.
		listView.setEmptyView(empty_tv);
	}
	/**
	 * 绑定控件
	 */
	private void initView() {
		back_btn=(ImageButton)findViewById(R.id.panyuntvcomment_esc);
		listView=(ListView)findViewById(R.id.panyuntvcomment_listview);
		empty_tv=(TextView)findViewById(R.id.panyuntvcomment_emptytv);
		
		comment_edit=(EditText)findViewById(R.id.panyuntvcomment_edittext);
		comment_tv=(TextView)findViewById(R.id.panyuntvcomment_comment);
		
		back_btn.setOnClickListener(onClickListener);
		comment_tv.setOnClickListener(onClickListener);
	}
	
	private void getCommentData(String id) {
		// 获取评论
		StringRequest request=new StringRequest(Request.Method.GET, "https://media.example/api/Tv/CommentList/"+id+"/" + 1 + "-" + Integer.MAX_VALUE, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("盘云TV评论", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// When "entity" is absent the current list is left as it is and nothing is
					// shown to the user.
					if (jsonObject.optJSONObject("entity") != null) {
						JSONArray itemsArray=jsonObject.optJSONObject("entity").optJSONArray("items");
						// Items are collected in a separate list and swapped in only after the
						// loop finishes.
						List<PanYunTVCommentInfo> child_list=new ArrayList<PanYunTVCommentInfo>();
						for(int i=0;i<itemsArray.length();i++){
							JSONObject itemsObject=itemsArray.optJSONObject(i);							
							String userName=itemsObject.optString("userName");
							String publishTime=itemsObject.optString("publishTime");
							String comment=itemsObject.optString("comment");
							
							PanYunTVCommentInfo commentInfo=new PanYunTVCommentInfo();
							// 隐藏用户名中间四位
							if (userName.length() >= 7) {
								commentInfo.setUserName(userName.substring(0, 3)+"****"+userName.substring(7));
							} else {
								commentInfo.setUserName(userName);
							}
							commentInfo.setPublishTime(publishTime);
							commentInfo.setComment(comment);
							child_list.add(commentInfo);
						}
						// The list is cleared and refilled in place rather than replaced, because
						// the adapter was given this same list object in onCreate.
						list.clear();
						list.addAll(child_list);
						commentAdapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		// Sets a 50000 ms timeout with Volley's default retry count. The backoff multiplier of 1.0
		// keeps the same timeout on every retry.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		queue.add(request);
	}
	
	//重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// After opening SearchActivity and finishing, the key event is still passed on to super.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		Intent intent=new Intent(PanYunTVCommentActivity.this,SearchActivity.class);
        	startActivity(intent);
        	finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    //为控件绑定监听器
    View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 绑定到各个控件，点击时的动作
			switch (v.getId()){
			case R.id.panyuntvcomment_esc:
				Intent intent=new Intent(PanYunTVCommentActivity.this,SearchActivity.class);
	        	startActivity(intent);
	        	finish();
				break;
			case R.id.panyuntvcomment_comment:
				// When UrlTool.LOGIN is false the login screen opens and this activity finishes,
				// so any typed text is dropped.
				if(UrlTool.LOGIN==false){
					Intent intent_login=new Intent(PanYunTVCommentActivity.this,LoginActivity.class);
		        	startActivity(intent_login);
		        	finish();
				}else{
					// Only an exactly empty string is rejected; text made only of spaces is still
					// posted.
					if(comment_edit.getText().toString().equals("")){
						Toast.makeText(PanYunTVCommentActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
					}else{
						postComment("https://media.example/api/Tv/SubmitComment");
					}
				}
				break;
			}
		}
	};

	private void postComment(String url) {
		// 提交评论信息
		
		Gson gson=new Gson();
		// The body is a JSON object with two keys: "Content" holds the typed text and "ObjectId"
		// holds the item id from the intent.
		Map<String, String> postMap=new ArrayMap<String, String>();
		postMap.put("Content", comment_edit.getText().toString());
		postMap.put("ObjectId", id);
		String postJson=gson.toJson(postMap);
		Log.i("提交评论", postJson);
		HttpPost httppost = new HttpPost(url);

		SharedPreferences preferences = getApplicationContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
		String cookie1 = preferences.getString("cookie1", null);
		String cookie2 = preferences.getString("cookie2", null);

		// Each stored cookie is cut at its first ';' so that only its name=value pair is kept. For
		// example, "a=1; path=/" and "b=2; path=/" become the header "a=1; b=2".
		httppost.setHeader("cookie", cookie1.substring(0,cookie1.indexOf(";")) + "; " + cookie2.substring(0,cookie2.indexOf(";")));
		httppost.setHeader("Content-Type","application/json");

		// 网络请求在子线程中进行，结果回到主线程显示
		new Thread(new Runnable() {
			public void run() {
				StringEntity se;
				try {
					se = new StringEntity(postJson, "application/json", "UTF-8");
					httppost.setEntity(se);
					HttpResponse httpResponse;
					try {
						httpResponse = new DefaultHttpClient().execute(httppost);
						final String strResult = EntityUtils.toString(httpResponse.getEntity());
						// Only status 200 reaches the UI. Any other status, and any exception
						// below, is only printed to the log.
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							runOnUiThread(new Runnable() {
								public void run() {
									// The activity may have finished while the request was
									// running; in that case no dialog is built.
									if (isFinishing()) {
										return;
									}
									Log.i("提交评论", strResult);
									try {
										JSONObject jsonObject=new JSONObject(strResult);
										String message=jsonObject.optString("message");
										AlertDialog.Builder builder = new AlertDialog.Builder(PanYunTVCommentActivity.this);
										builder.setTitle(message);
										builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													// Pressing OK reloads the comments for the same id,
													// so a new comment appears only after the dialog is
													// confirmed.
													getCommentData(PanYunTVCommentActivity.this.id);
												}
										});
										builder.create();
										builder.show();
										// The edit box is cleared as soon as the dialog is shown,
										// without waiting for OK.
										comment_edit.setText("");		
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate before the activity is torn down.
        queue.stop();
        super.onDestroy();
    }
}
