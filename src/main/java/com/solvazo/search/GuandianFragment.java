/*
 * Builds a screen of articles under a header that holds an auto-scrolling ad pager, with one dot
 * per ad, and a tag picker that filters the list. onCreateView wires the views and queues three
 * Volley requests (tags, articles, ads), whose listeners fill shared lists and refresh adapters
 * created before any answer arrives. Each ad in the ad answer is passed on its own to a Handler
 * that rebuilds the pager. A scheduled task, started in onStart and shut down in onStop, advances
 * the pager every four seconds. Clicks on ads, list rows and the bottom tabs open other
 * activities.
 */
package com.solvazo.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Info.userInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.adapters.GuanDianIndexAdapter;
import com.solvazo.search.adapters.GuandianListAdpater;
import com.solvazo.search.adapters.GuanggaolanAdapter;
import com.solvazo.search.infos.AdvInfo;
import com.solvazo.search.infos.GuanDianIndexInfo;
import com.solvazo.search.infos.guandianlistInfo;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.LoadingImgUtil;
import com.solvazo.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuandianFragment extends Fragment {
	private RequestQueue queue;

	private GuandianListAdpater ListAdpater;
	private GuanggaolanAdapter guanggaolanAdapter;
	private GuanDianIndexAdapter guanDianIndexAdapter;
	private ListView guandian_ListView;
	/**
	 * Article rows shown by ListAdpater; postArticleList replaces its contents in place, so the
	 * adapter keeps the same list reference.
	 */
	private List<guandianlistInfo> list = new ArrayList<guandianlistInfo>();
	/**
	 * Pager pages; setGuanggao_pic refills this same list with two views per ad.
	 */
	private List<ImageView> imageList = new ArrayList<ImageView>();
//	底部点
	private RadioGroup adv_radioGroup;
//	和广告图相关
	private ViewPager viewPager;
	private TextView guandian_advtitle;
	private TextView guandian_biaoqian;
	private RelativeLayout guandian_indexlayout;
	private View headview;
	private View view;
//	获取广告集合
	private List<AdvInfo> ads_list = new ArrayList<AdvInfo>();
//	定时滚动
	private ScheduledExecutorService scheduledExecutorService;
//	标签信息
	private List<GuanDianIndexInfo> indexList = new ArrayList<GuanDianIndexInfo>();
//	弹出框
	private int check_position = 0;
	/**
	 * Screen size in pixels, read in onCreateView and used to size the tag dialog to half of each
	 * dimension.
	 */
	private int width;
	private int height;
//	底部三个标签
	private TextView faxian;
	private TextView zhuye;
	private TextView wode;
	
//	筛选ID
	private String indexid = "0";
	/**
	 * Id of the last tapped article row, passed on to the detail activity.
	 */
	private String ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("life", "oncreat");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WindowManager wm = (WindowManager) getActivity().getSystemService( 
				Context.WINDOW_SERVICE);     
		width = wm.getDefaultDisplay().getWidth();        
		height = wm.getDefaultDisplay().getHeight();
		view  = inflater.inflate(R.layout.guandianfagment, null);
		Log.i("life", "oncreatview");
		headview = inflater.inflate(R.layout.guandianheadview, null);
		// The queue must exist before getIndex, postArticleList and advListGet below add to it;
		// onDestroyView stops it, so each new view gets a fresh queue.
		queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		// The handler appends ads one at a time, so ads left from an earlier view are dropped
		// before advListGet adds them again.
		ads_list.clear();
		init();
		getIndex();
		postArticleList("https://api.example/api/cmsViewpoint/articleList", indexid);
		advListGet();
		// The adapters are created after the requests are queued, but Volley delivers responses
		// later on the main thread, so both adapters exist by the time the listeners call
		// notifyDataSetChanged.
		ListAdpater = new GuandianListAdpater(getActivity(), list);
		guandian_ListView.setAdapter(ListAdpater);
		guanDianIndexAdapter = new GuanDianIndexAdapter(getActivity(),indexList);
		return view;
	}
	public void init(){
//		底部图标
		faxian = (TextView) view.findViewById(R.id.faxian);
		faxian.setBackgroundResource(R.drawable.faxian1);
		zhuye = (TextView) view.findViewById(R.id.zhuye);
		wode = (TextView) view.findViewById(R.id.wode);
		zhuye.setOnClickListener(zhuyeListener);
		wode.setOnClickListener(wodeListener);
		
//		和广告栏相关
		adv_radioGroup = (RadioGroup) headview.findViewById(R.id.guandian_dot);
		viewPager = (ViewPager) headview.findViewById(R.id.guandian_viewpager);
		guandian_advtitle = (TextView) headview.findViewById(R.id.guandian_advtitle);
		guandian_biaoqian = (TextView) headview.findViewById(R.id.guandian_biaoqianchoose);
		guandian_indexlayout = (RelativeLayout) headview.findViewById(R.id.guandian_biaoqianLayout);
		guandian_ListView = (ListView) view.findViewById(R.id.guandian_ListView);
		// The header is added before setAdapter runs in onCreateView and takes list position 0,
		// which is why the item listener subtracts one.
		AbsListView.LayoutParams LP = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headview.setLayoutParams(LP);
		guandian_ListView.addHeaderView(headview,null,false);
		guandian_ListView.setOnItemClickListener(listener);
		guandian_indexlayout.setOnClickListener(onClickListener);
	}
	@Override
	public void onStart() {
		// A new executor is made on each start because onStop shuts the previous one down; the
		// first scroll comes after one second, then one every four seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS); 
		// Reloads the articles for the current tag each time the fragment starts again.
		postArticleList("https://api.example/api/cmsViewpoint/articleList", indexid);
		Log.i("life", "onstart");
		super.onStart();
	}
	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		Log.i("life", "onstop");
		super.onStop();
	}
	
	/**
	 * Runs once per ad sent by advListGet: it appends the ad, rebuilds all page views and a new
	 * adapter, and jumps to a start position far from zero. With 3 ads, Integer.MAX_VALUE / 3 =
	 * 715827882, and 715827882 % 3 = 0, so the pager starts on the first ad.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AdvInfo advInfo =  (AdvInfo) msg.getData().getSerializable("advInfo");
			ads_list.add(advInfo);
			setGuanggao_pic();
			guanggaolanAdapter = new GuanggaolanAdapter(imageList);
			viewPager.setAdapter(guanggaolanAdapter);
			viewPager.setCurrentItem(Integer.MAX_VALUE / ads_list.size());		
			viewPager.setOnPageChangeListener(pageChangeListener);
		};
	};
	private void setGuanggao_pic() {
		List<ImageView> child_imageList = new ArrayList<ImageView>();
			// Two views per ad, and view i shows ad i % size, so 3 ads give views for ads 0, 1, 2,
			// 0, 1, 2.
			for (int i = 0; i < ads_list.size() * 2; i++) {
				// Captured so each click listener keeps its own index; the click finds its ad with
				// the same modulo.
				final int j =i;
				ImageView imageView = new ImageView(getActivity()); 
				imageView.setScaleType(ScaleType.FIT_XY);
				LoadingImgUtil.loadimgAnimateOption(ads_list.get(i % ads_list.size()).getPreviewPic(), imageView);
				imageView
				.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), GuandianDatalicActivity.class);
						intent.putExtra("ID", ads_list.get(j % ads_list.size()).getId());
						startActivity(intent);	
						
					}
				});
				child_imageList.add(imageView);
			}
			// The views go into a local list first and are then copied into imageList, which the
			// new GuanggaolanAdapter receives.
			imageList.clear();
			imageList.addAll(child_imageList);
	}
	/**
	 * Advances the pager by one page; ScrollTask posts here so the change runs on this handler's
	 * looper rather than on the scheduler thread.
	 */
	private Handler handler_change = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		};
	};
	
	/**
	 * Fetches the articles for tag id ("0" for the 全部 entry) and replaces list with the result. A
	 * body that fails to parse only prints the stack trace and leaves the old rows.
	 */
	public void postArticleList(String url,final String id){
		final StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray array = jsonObject.getJSONArray("entity");
					List<guandianlistInfo> chi_list = new ArrayList<guandianlistInfo>();
					for(int i = 0;i<array.length();i++){
						JSONObject jsonObject1 = array.optJSONObject(i);
						String id = jsonObject1.optString("id");
						String title = jsonObject1.optString("title");
						String intro = jsonObject1.optString("intro");
						String publishTime = jsonObject1.optString("publishTime");
						String commentCount = jsonObject1.optString("commentCount");
						guandianlistInfo guandianlistInfo = new guandianlistInfo();
						guandianlistInfo.setId(id);
						guandianlistInfo.setCommentCount(commentCount);
						guandianlistInfo.setIntro(intro);
						guandianlistInfo.setPublishTime(publishTime);
						guandianlistInfo.setTitle(title);
						chi_list.add(guandianlistInfo);
					}
					list.clear();
					list.addAll(chi_list);
				    ListAdpater.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("guandian", "sssssss"+error);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map =  new HashMap<String, String>();
				// Asks for page 1 with a page size of Integer.MAX_VALUE, sent as "2147483647", so
				// a single page is requested with room for all articles.
				String pageSize = Integer.MAX_VALUE+"";
				String pageInde = "1";
				map.put("ID", id);
				map.put("pageSize", pageSize);
				map.put("pageIndex", pageInde);
				return map;
			}
		};
		// Each attempt times out after 50000 ms, with Volley's default retry count and backoff;
		// all three requests use this same policy.
		request.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 
		queue.add(request);
	}
//	获取广告
	public void advListGet(){
		// Loads the top ads; each parsed ad gets a dot in adv_radioGroup and is sent to handler as
		// a separate Message.
		final StringRequest request = new StringRequest(Method.GET, "https://api.example/api/cmsViewpoint/TopArticle", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("广告", response);
				// Left before the answer came: the fragment has no screen to build the ads on.
				if (!isAdded()) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-array entity adds no ads and no dots.
					if(jsonObject.optJSONArray("entity") != null){
						JSONArray entityArray = jsonObject.optJSONArray("entity");							
						for (int i = 0; i < entityArray.length(); i++) {
							// 获取每一个json对象
							JSONObject entityObject = entityArray.optJSONObject(i);
							String id = entityObject.optString("id");
							String tite = entityObject.optString("tite");
							String previewPic = entityObject.optString("previewPic");
							String tagName = entityObject.optString("tagName");
							AdvInfo advInfo = new AdvInfo();
							advInfo.setId(id);
							advInfo.setTitle(tite);
							// previewPic is joined to the host prefix to form the image URL that
							// setGuanggao_pic loads.
							advInfo.setPreviewPic("https://api.example"+previewPic);
							advInfo.setTagName(tagName);	
//								动态添加底部点
							final int k = i ;
							// Dots are added only while there are fewer of them than ads in this
							// answer, so a repeat call does not add duplicates.
							if(adv_radioGroup.getChildCount() < entityArray.length()){
								// 15 dp converted to pixels: at a density of 2.0 each dot is 30 by
								// 30 px.
								float density = getResources().getDisplayMetrics().density; 
								LayoutParams params_rb = new LayoutParams((int) (density*15),(int) (density*15));
								RadioButton tempButton = new RadioButton(getActivity());							
								tempButton.setButtonDrawable(R.drawable.dot_select);
//								给点点加监听
								tempButton.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										// Dot k moves the pager by -1, 0 or +1 so that the new
										// item % ads_list.size() equals k; the table covers dots
										// and remainders 0 to 2. Example with 3 ads: item 8 has
										// remainder 2, so tapping dot 0 moves to 9, and 9 % 3 = 0.
										switch (k) {
										case 0:
											switch (viewPager.getCurrentItem() % ads_list.size()) {
											case 0:
												viewPager.setCurrentItem(viewPager.getCurrentItem());
												break;
											case 1:
												viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
												break;
											case 2:
												viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
												break;
											}
											break;
										case 1:
											switch (viewPager.getCurrentItem() % ads_list.size()) {
											case 0:
												viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
												break;
											case 1:
												viewPager.setCurrentItem(viewPager.getCurrentItem());
												break;
											case 2:
												viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
												break;
											}
											break;
										case 2:
											switch (viewPager.getCurrentItem() % ads_list.size()) {
											case 0:
												viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
												break;
											case 1:
												viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
												break;
											case 2:
												viewPager.setCurrentItem(viewPager.getCurrentItem());
												break;
											}
											break;
										}
									}
								});
								adv_radioGroup.addView(tempButton,params_rb);
							}
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putSerializable("advInfo", advInfo);
							message.setData(bundle);
							// The handler rebuilds the pager per message, so after the last
							// message the pager holds all ads of this answer.
							handler.sendMessage(message);
						}
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 
		queue.add(request);
	}
	/**
	 * Runs on the scheduler thread and only posts a message, leaving the page change to
	 * handler_change.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				handler_change.obtainMessage().sendToTarget();
			}
		}
     }
//	底部两个监听
	View.OnClickListener zhuyeListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(),
					MainActivity.class);
			startActivity(intent);
			// The fade transition is applied only when MyTool.version is above 5.
			if(MyTool.version > 5){
				getActivity().overridePendingTransition(R.anim.fade_in_anim,
						R.anim.fade_out_anim);
			}
		}
	};
	View.OnClickListener wodeListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// A null entityId sends the user to login; otherwise the user page opens.
			if(userInfo.entityId == null){
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						UserActivity.class);
				startActivity(intent);
				if(MyTool.version > 5){
					getActivity().overridePendingTransition(R.anim.fade_in_anim,
							R.anim.fade_out_anim);
				}
			}
			
		}
	};
	View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Tag picker. The single-choice handler only records the choice (position, indexid and
			// label); the article list reloads only when the confirm button is pressed.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// 添加按钮事件
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							postArticleList("https://api.example/api/cmsViewpoint/articleList", indexid);
						}
					});
			builder.setSingleChoiceItems(guanDianIndexAdapter,
					check_position,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Kept so the dialog opens again with the same row checked.
							check_position = which;
							guanDianIndexAdapter
									.setSelectedPosition(which);
							guanDianIndexAdapter.notifyDataSetChanged();
							indexid = indexList.get(which).getId();
							guandian_biaoqian.setText(indexList.get(which).getName());
						}
					});
			builder.create();
			// After show(), the dialog's window is resized to half the screen: 540 by 960 px on a
			// 1080 by 1920 screen.
			AlertDialog dialog = builder.show(); // 显示对话框
			dialog.show();
			WindowManager.LayoutParams params = 
					dialog.getWindow().getAttributes();
				params.width = width*1/2;
				params.height = height*1/2;;
				dialog.getWindow().setAttributes(params);
		}
	};
//	viewPager监听
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// 页面跳转完后遇到调用 position是当前选中的页面的position
		public void onPageSelected(int position) {
			// position is reduced modulo ads_list.size() to find the ad, so any page index maps to
			// an ad title and its dot; the dot lookup relies on one dot per ad in adv_radioGroup.
			guandian_advtitle.setText(ads_list.get(position % ads_list.size()).getTitle());
			Log.i("size", ads_list.size()+"");
			adv_radioGroup.check(adv_radioGroup.getChildAt(
					position % ads_list.size())
					.getId());
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};
//	listview监听
	AdapterView.OnItemClickListener listener =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.guandian_ListView:
				// position counts the header view as 0, so row 1 is list entry 0.
				guandianlistInfo info = list.get(position - 1);
				ID = info.getId();
				Intent intent = new Intent(getActivity(), GuandianDatalicActivity.class);
				intent.putExtra("ID", ID);
				startActivity(intent);
				break;
			}
		}
	};
//	获取标签
	private void getIndex(){
		final StringRequest request = new StringRequest(Method.GET, "https://api.example/api/cmsViewpoint/ArticleTag", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("标签", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					List<GuanDianIndexInfo> chid_indexlist = new ArrayList<GuanDianIndexInfo>();
					// A leading 全部 entry with id "0" matches the default indexid, so choosing it
					// requests articles with ID "0".
					GuanDianIndexInfo dianIndexInfo = new GuanDianIndexInfo();
					dianIndexInfo.setId("0");
					dianIndexInfo.setName("全部");
					chid_indexlist.add(dianIndexInfo);
					if(jsonObject.optJSONArray("entity") != null){
						JSONArray entityArray = jsonObject.optJSONArray("entity");							
						for (int i = 0; i < entityArray.length(); i++) {
							// 获取每一个json对象
							JSONObject entityObject = entityArray.optJSONObject(i);
							String id = entityObject.optString("id");
							String name = entityObject.optString("name");
							GuanDianIndexInfo dianIndexInfo_child = new GuanDianIndexInfo();
							dianIndexInfo_child.setId(id);
							dianIndexInfo_child.setName(name);
							chid_indexlist.add(dianIndexInfo_child);
						}
				}
					// The tag list is replaced only after a full parse, so a JSONException keeps
					// the previous tags.
					indexList.clear();
					indexList.addAll(chid_indexlist);
					guanDianIndexAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 
		queue.add(request);
	}

	@Override
	public void onDestroyView() {
		// Stops the queue's dispatchers along with the view; onCreateView makes a new queue next
		// time.
		queue.stop();
		super.onDestroyView();
	}
}
