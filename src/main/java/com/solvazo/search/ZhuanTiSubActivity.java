/*
 * Shows one topic screen: a header with the topic's picture, title, date and intro sits above an
 * expandable list whose groups are the topic's sub-columns and whose children are each
 * sub-column's articles. The data come from three chained Volley requests. The detail GET fills
 * zhuanTiInfo and then starts the sub-column POST, which adds one group per entry to subCoumnList
 * and starts one article POST for each group. Each article response attaches its children to its
 * group, refreshes the adapter and expands every group. The share button and the requests all use
 * the id taken from the "ID" intent extra.
 */
package com.solvazo.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.pymt.R;
import com.solvazo.search.adapters.ZhuanTiSubAdapter;
import com.solvazo.search.infos.ZhuanTiInfo;
import com.solvazo.search.infos.ZhuanTiSubInfo;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.LoadingImgUtil;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ZhuanTiSubActivity extends Activity {
	private  static  String hostUrl = "https://www.host.example/app";
	/**
	 * Share-link template; showShare replaces ":id" with the topic id, so id "42" gives hostUrl +
	 * "/#/findnew/zhuanti/42".
	 */
	private  static String fengxiangurl = hostUrl+"/#/findnew/zhuanti/:id";
	private ExpandableListView mView;
	private RequestQueue queue;
	private String id;
	/**
	 * Group list for the adapter, created in initData and filled only by getSubColumn's response,
	 * in server order.
	 */
	private List<ZhuanTiSubInfo> subCoumnList;
	/**
	 * Header data, created empty in initData and filled by the detail response before loadData
	 * redraws the header.
	 */
	private ZhuanTiInfo zhuanTiInfo;
	private ZhuanTiSubAdapter zhuanTiSubAdapter;
	private ImageView previewPicView;
	private TextView titleView;
	private TextView dateView;
	private TextView introView;
	private ImageButton backButton;
	private ImageButton shareBtn;
	private TextView barTitleView;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_sub_list);
		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(getApplicationContext());
		// Topic id used in the detail URL, the sub-column request body and the share link; it is
		// null if the launching intent has no "ID" extra.
		id = getIntent().getStringExtra("ID");
		initView();
		// initData must run before loadData and the adapter, because it creates zhuanTiInfo and
		// subCoumnList, which both of them read.
		initData();
		// This first pass draws the header from the still-empty ZhuanTiInfo; the detail response
		// calls loadData again with real values.
		loadData();
		// Volley delivers responses later on the main thread, so the adapter is set before any
		// article response calls notifyDataSetChanged on it.
		zhuanTiSubAdapter = new ZhuanTiSubAdapter(this, subCoumnList);
		mView.setAdapter(zhuanTiSubAdapter);
	}

	private void initView() {
		// 初始化控件
		mView = (ExpandableListView) findViewById(R.id.id_zhuanti_sub_list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.zhuanti_sub_list_header, null);
		// A null indicator hides the default expand arrow; groups are expanded in code after each
		// article response instead.
		mView.setGroupIndicator(null);
		mView.addHeaderView(header);
		registerForContextMenu(mView);
		OnChildClickListener onChildClickListener = new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Looks up the tapped article by group and child index and opens its detail screen
				// with the article id as the "ID" extra; returning false leaves the click
				// unconsumed.
				ZhuanTiSubInfo subInfo = (ZhuanTiSubInfo) zhuanTiSubAdapter
						.getChild(groupPosition, childPosition);
				Intent intent = new Intent(ZhuanTiSubActivity.this, GuandianDatalicActivity.class);
				intent.putExtra("ID", subInfo.getId());
				startActivity(intent);
				return false;
			}
		};
		mView.setOnChildClickListener(onChildClickListener);
		previewPicView = (ImageView) findViewById(R.id.id_im_zhuanti_view);
		titleView = (TextView) findViewById(R.id.id_txt_zhuanti_title);
		dateView = (TextView) findViewById(R.id.id_txt_zhuanti_date);
		introView = (TextView) findViewById(R.id.id_txt_zhuanti_intro);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		barTitleView = (TextView) findViewById(R.id.area_select_text);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();				
			}
		});
		barTitleView.setText("专题");
		shareBtn = (ImageButton) findViewById(R.id.deful);
		shareBtn.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareBtn.getLayoutParams();  
        // Adds a 10-pixel right margin; the cast requires the share button to sit inside a
        // RelativeLayout.
        params.setMargins(0, 0, 10, 0);  
        shareBtn.setLayoutParams(params);
        shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			  showShare();				
			}
		});
	}
    @Override
	protected void onStart() {
		super.onStart();
	}
    private void loadData(){
    	LoadingImgUtil.loadimg(zhuanTiInfo.getPreviewPic(), previewPicView, null);
    	titleView.setText(zhuanTiInfo.getTitle());
    	dateView.setText(zhuanTiInfo.getPublishTime());
    	// The intro is shown after the "导读:" label.
    	introView.setText("导读:"+zhuanTiInfo.getIntro());
    	
    }
	private void initData() {
		subCoumnList = new ArrayList<ZhuanTiSubInfo>();
		zhuanTiInfo = new ZhuanTiInfo();
		JSONObject jb = new JSONObject();
		// GET with the id appended to the detail URL; the empty JSONObject is passed as the
		// request body.
		JsonObjectRequest request = new JsonObjectRequest(Method.GET,
				UrlTool.PANYUN_ZHUANTI_GetArticleDetail + id, jb,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("专题详情", response.toString());
						// Only a response with an "entity" object fills zhuanTiInfo and continues
						// the chain; otherwise, and on any error, no sub-columns are requested and
						// the header keeps its empty values.
						if (response.optJSONObject("entity") != null) {
							JSONObject zhuanTiDaralisJson = response.optJSONObject("entity");
							zhuanTiInfo.setId(zhuanTiDaralisJson.optString("id"));
							zhuanTiInfo.setTitle(zhuanTiDaralisJson.optString("title"));
							zhuanTiInfo.setIntro(zhuanTiDaralisJson.optString("intro"));
							zhuanTiInfo.setPublishTime(zhuanTiDaralisJson.optString("publishTime"));
							// The picture path is prefixed with the site origin, so "/p/1.jpg"
							// becomes the origin plus "/p/1.jpg"; showShare uses this full URL
							// unchanged.
							zhuanTiInfo.setPreviewPic("https://www.host.example"+zhuanTiDaralisJson.optString("previewPic"));
							getSubColumn();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadData();
								}
							});
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// First attempt times out after 50 s, with one retry; a multiplier of 1.0 adds the current
		// timeout again, so the retry waits 100 s.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}

	private void getSubColumn() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "1");
		// Integer.MAX_VALUE as page size, so page 1 holds every sub-column.
		map.put("pageSize", "2147483647");
		map.put("ID", id);
		JSONObject job = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				UrlTool.PANYUN_ZHUANTI_SubColumn, job,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("专题子栏目", response.toString());
						if (response.optJSONArray("entity") != null) {
							JSONArray jArray = response.optJSONArray("entity");
							for (int i = 0; i < jArray.length(); i++) {
								ZhuanTiSubInfo zhuanTiSubInfo = new ZhuanTiSubInfo();
								JSONObject jb = jArray.optJSONObject(i);
								zhuanTiSubInfo.setId(jb.optString("id"));
								zhuanTiSubInfo.setTitle(jb.optString("title"));
								// Each group starts its own article request before it is added;
								// since the response arrives later, the group is already in the
								// list when its children come.
								getColumnArticle(zhuanTiSubInfo);
								subCoumnList.add(zhuanTiSubInfo);
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}

	private void getColumnArticle(final ZhuanTiSubInfo zhuanTiSubInfo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "1");
		map.put("pageSize", "2147483647");
		map.put("ID", zhuanTiSubInfo.getId());
		JSONObject job = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				UrlTool.PANYUN_ZHUANTI_ColumnArticle, job,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("专题子栏目文章", response.toString());
						List<ZhuanTiSubInfo> zhuantiSubInfoList = new ArrayList<ZhuanTiSubInfo>();
						if (response.optJSONArray("entity") != null) {
							JSONArray jArray = response.optJSONArray("entity");
							for (int i = 0; i < jArray.length(); i++) {
								ZhuanTiSubInfo subInfo = new ZhuanTiSubInfo();
								JSONObject jb = jArray.optJSONObject(i);
								subInfo.setId(jb.optString("id"));
								subInfo.setTitle(jb.optString("title"));
								subInfo.setIntro(jb.optString("intro"));
								subInfo.setPublishTime(jb
										.optString("publishTime"));
								subInfo.setCommentCount(jb
										.optString("commentCount"));
								zhuantiSubInfoList.add(subInfo);
							}
							zhuanTiSubInfo.setSubList(zhuantiSubInfoList);
						} else {
							ZhuanTiSubInfo subInfo = new ZhuanTiSubInfo();
							subInfo.setTitle("暂无数据");
							zhuantiSubInfoList.add(subInfo);
							zhuanTiSubInfo.setSubList(zhuantiSubInfoList);
						}
						// This runs once per article response, so with N sub-columns the list is
						// refreshed and all groups re-expanded N times, in whatever order the
						// responses arrive.
						zhuanTiSubAdapter.notifyDataSetChanged();
						for (int i = 0; i < zhuanTiSubAdapter.getGroupCount(); i++) {
							mView.expandGroup(i);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}
	private void showShare() {
		// The share uses the topic's title, its intro, the prefixed preview picture and the
		// filled-in share link.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle( zhuanTiInfo.getTitle());
		oks.setText( zhuanTiInfo.getIntro());
		// previewPic already carries the host prefix
		oks.setImageUrl(zhuanTiInfo.getPreviewPic());
		oks.setUrl(fengxiangurl.replace(":id", id));
		// 启动分享GUI
		oks.show(this);
	}
	public void goComment(View view) {
		// Shows a short toast with fixed text; the View parameter matches the signature of a click
		// handler.
		Toast.makeText(getApplicationContext(), "默认Toast样式",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers, so requests still pending from this screen are no longer
		// processed.
		queue.stop();
		super.onDestroy();
	}
}
