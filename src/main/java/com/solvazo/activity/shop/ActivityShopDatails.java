/*
 * Shows one store's page. The storeId from the launching Intent drives a GET for the store's name,
 * address and logo, plus POST requests that read, set and clear whether the user follows the
 * store. Every request goes through one Volley queue, created in onCreate and stopped in
 * onDestroy. Each POST sends the same three form fields and a Cookie header built from the
 * "cookie" preferences. The follow checkbox both displays and controls the state: server replies
 * set its checked state or text, and user toggles send set or unset, or open the login screen when
 * UrlTool.LOGIN is false. A radio group switches between two layout fragments by hiding both and
 * showing one.
 */
package com.solvazo.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.MaeketListAdpater;
import com.solvazo.Info.userInfo;
import com.solvazo.Market.Info.MaeketLiistInfo;
import com.solvazo.Shop.info.ShopInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.LoadingImgUtil;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShopDatails extends FragmentActivity{
	private TextView shop_shop_textview;
	private TextView shop_details_textview;
	private TextView shop_brief_textview;
	private TextView shop_componyAddr;
	private TextView zhuye,faxian,wode;
	private TextView shop_brief_textview_brief;
	private ImageView shop_storeLogo;
	private CheckBox shop_datails_fllowbtn;
	private TextView shop_storeName;
	private TextView sssss;
	ImageButton shop_dataist_esc;
	private String componyAddr;
	private String storeName;
	private String storeId;
	private TextView textView;
	private RadioGroup radioGroup;
	private RadioButton product_radioBtn;
	private RadioButton introduce_radioBtn;
	private RequestQueue queue;
	private Fragment[] fragments;
	//商铺上部分
	private List<MaeketLiistInfo> listList;
	private MaeketListAdpater adpater;
	private MaeketLiistInfo listinfo;
	private int pageIndex=1;
	private int pageSize=5;
	/**
	 * new Handler() binds to the looper of the thread that builds the activity, the main thread
	 * here. Each message must carry a Serializable MaeketLiistInfo under "info"; it is appended to
	 * listList.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle=msg.getData();
			listinfo=(MaeketLiistInfo) bundle.getSerializable("info");
			listList.add(listinfo);
			new MaeketListAdpater(ActivityShopDatails.this, listList);
		}
	};
	// 切换 产品 和 单位  点击事件
	RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Both branches hide both fragments before showing one, so exactly one stays visible
			// whichever was shown before. The checks read the buttons' own state instead of
			// checkedId.
			if(product_radioBtn.isChecked()){
				getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).show(fragments[0]).commit();
			}

			if(introduce_radioBtn.isChecked()){
				getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).show(fragments[1]).commit();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		ExitAppliation.getInstance().addActivity(this);
		// Volley delivers responses on the main thread, which is why every listener below can
		// update views directly.
		queue=Volley.newRequestQueue(getApplicationContext()	);
		// The launching Intent is expected to carry the "storeId" extra. It goes into the detail
		// URL and into the ObjectId field of every follow request.
		storeId = getIntent().getStringExtra("storeId");
		Log.i("guodongshangpu", storeId);
		// itin must run first: checkFollow, getDetail and setFragment all use the views it looks
		// up.
		itin();
		//关注信息
		checkFollow();
		//商铺详情的网络请求
		getDetail();
		// Fragments are fetched before the radio listener is attached, because the listener
		// indexes the fragments array.
		setFragment();
		//RadioGoup 切换事件
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		
		
	}
	/**
	 * Installs a new checkbox listener on every call. When logged in, the checked state is later
	 * set from the server reply in followGet; otherwise the box is cleared at once.
	 */
	private void checkFollow() {
		if(UrlTool.LOGIN){
			followGet("https://shop.example/api/follow/get");
		}else {
			shop_datails_fllowbtn.setChecked(false);
		}
		shop_datails_fllowbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Toggling while logged out opens LoginActivity and sends no request; the box
				// keeps the state the user gave it.
				if(!UrlTool.LOGIN){
					Intent intent=new Intent(ActivityShopDatails.this,LoginActivity.class);
					startActivity(intent);
				}else{

					// Checking sends the set request and unchecking sends the unset request. The
					// UI is only updated further when the server answers.
					if(isChecked){
						postFollow("https://shop.example/api/follow/set");
					}else {
						cancelFollowGet("https://shop.example/api/follow/unset");
					}
				}
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate and again on each return to this screen, for example back
		// from LoginActivity, so the follow state is fetched again each time.
		checkFollow();
	}
	private void setFragment() {
		fragments=new Fragment[2];
		// Both fragments are declared in the layout and found by id: index 0 is the product list
		// and index 1 is the company introduction.
		fragments[0]=getSupportFragmentManager().findFragmentById(R.id.shop_shopproductfragment);
		fragments[1]=getSupportFragmentManager().findFragmentById(R.id.shop_companyintroductionfragment);
		// The starting state matches itin, which checks product_radioBtn, so the product fragment
		// is the one shown.
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
		.hide(fragments[1]).show(fragments[0]).commit();
	}

	public void itin(){
		zhuye= (TextView) findViewById(R.id.zhuye);
		faxian= (TextView) findViewById(R.id.faxian);
		wode= (TextView) findViewById(R.id.wode);
		shop_dataist_esc = (ImageButton) findViewById(R.id.shop_dataist_esc);
		shop_datails_fllowbtn = (CheckBox) findViewById(R.id.shop_datails_fllowbtn);
		shop_storeName = (TextView) findViewById(R.id.shop_storeName);
		shop_componyAddr = (TextView) findViewById(R.id.shop_componyAddr);
		shop_storeLogo = (ImageView) findViewById(R.id.shop_storeLogo);
		radioGroup = (RadioGroup) findViewById(R.id.shop_details_radiogroup);
		product_radioBtn = (RadioButton) findViewById(R.id.shop_details_radiobutn_product);
		introduce_radioBtn = (RadioButton) findViewById(R.id.shop_details_radiobutn_campany);
		// The button is checked before onCreate attaches the group listener, so no fragment
		// transaction runs for it; setFragment sets the matching visibility.
		product_radioBtn.setChecked(true);
		shop_dataist_esc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityShopDatails.this.finish();
			}
		});
//前部分
		listList=new ArrayList<MaeketLiistInfo>();
		// The adapter wraps listList, the same list the handler appends to.
		adpater=new MaeketListAdpater(ActivityShopDatails.this, listList);

		//后部分
		faxian.setOnClickListener(faxianListener);
		
		zhuye.setOnClickListener(zhuyeListener);
		
		wode.setOnClickListener(wodeListener);
		
	}
	public void getDetail(){
		// GET with no body, and the store id is appended to the path: storeId "42" gives
		// ".../store/detail/42".
		JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, "https://shop.example/api/store/detail/"+storeId, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						
						Log.i("guodongshangpu1111111", "商铺详情页面****************"+obj.toString());
						// These locals shadow the fields of the same names, so the fields are not
						// written. optString returns "" for any missing key.
						String storeId=obj.optString("storeId");
						String componyAddr=obj.optString("componyAddr");
						String storeDescription=obj.optString("storeDescription");
						String storeName=obj.optString("storeName");
						String storeLogo=obj.optString("storeLogo");
						Log.i("shangpu  shangpu shili ", "componyAddr"+componyAddr);
						Log.i("shangpu  shangpu shili ", "storeDescription"+storeDescription);
						Log.i("shangpu  shangpu shili ", "storeName"+storeName);
						Log.i("shangpu  shangpu shili ", "storeLogo"+storeLogo);
						ShopInfo shopInfo=new ShopInfo();
						shopInfo.setStoreId(storeId);
						shopInfo.setComponyAddr(componyAddr);
						shopInfo.setStoreDescription(storeDescription);
						shopInfo.setStoreLogo("https://shop.example"+storeLogo);
						shopInfo.setStoreName(storeName);
						shop_storeName.setText(shopInfo.getStoreName());
						// The address is shown after a fixed area label; a missing address shows
						// the label alone.
						shop_componyAddr.setText("所在地区："+shopInfo.getComponyAddr());
						// 商铺logo图片
						LoadingImgUtil.loadimgAnimateOption(shopInfo.getStoreLogo(), shop_storeLogo);
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("guodongshangpu1111111", "商铺详情页面****************"+arg0.toString());
			}
		});
		// Volley's policy allows a first attempt of 50000 ms and one retry. The multiplier of 1.0
		// raises the timeout to 50000 + 50000 × 1.0 = 100000 ms for that retry.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
	}
	//关注网络请求
	private void postFollow(String url) {
		// POST with form parameters from getParams. On an "entity" of "true", the checkbox text
		// changes to the followed label.
		StringRequest request = new StringRequest(Request.Method.POST,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String str) {
						Log.i("this", "关注成功" + str);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(str);

							// optString turns a missing "entity" into "", so only the exact string
							// "true" changes the text. Otherwise the box keeps the checked state
							// from the user's toggle.
							if (jsonObject.optString("entity").equals("true")){
								shop_datails_fllowbtn.setText("已关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("this", "关注失败" + arg0);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				// All three follow requests send these same fields: the store id plus the fixed
				// TenantType "2" and MarketType "102".
				String ObjectId = storeId;
				String TenantType= "2";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);

				return params;
			}

			@Override
			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences = ActivityShopDatails.this.getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				// A preference that is absent returns null, and string concatenation writes it as
				// the text "null", giving "null; null" when both are missing.
				headers.put("Cookie",cookie1 + "; " + cookie2);
				return headers;
			};
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);

	}
	//用户是否关注 网络请求
	public void followGet(final String url) {

		// Sent as POST despite the method name. The reply's "entity" field drives the checked
		// state of the follow box.
		StringRequest request=new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				Log.i("guodong1111111111", "用户是否呗关注 ----- chenggon "+arg0);
				JSONObject obj;
				try {
					obj = new JSONObject(arg0);
					// getString throws JSONException when "entity" is absent. The catch only
					// prints the trace, so the box keeps its current state.
					String entity=obj.getString("entity");
					//是否关注

					if (entity.equals("true")) {
						shop_datails_fllowbtn.setChecked(true);
					}else{
						shop_datails_fllowbtn.setChecked(false);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} ,new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("guodong1111111111", "用户是否呗关注 ----- shibai !!!!!!"+arg0);
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				String ObjectId = storeId;
				String TenantType= "2";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);

				return params;
			}

			@Override
			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences=ActivityShopDatails.this.getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				headers.put("Cookie",cookie1 + "; " + cookie2);
				return headers;
			};
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);

	}
	//取消关注
	public void cancelFollowGet(final String url) {

		StringRequest request=new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				JSONObject obj;
				try {
					obj = new JSONObject(arg0);
					// optString makes a missing "entity" become "", so a missing field does
					// nothing here.
					String entity=obj.optString("entity");
					//是否关注
					
					if (entity.equals("true")) {
						
						// On success only the text resets to the unfollowed label; the box is
						// already unchecked by the toggle that sent this request.
						shop_datails_fllowbtn.setText("+ 关注");
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} ,new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("guodong1111111111", "用户是否呗关注 ----- shibai !!!!!!"+arg0);
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				String ObjectId = storeId;
				String TenantType= "2";
				String MarketType = "102";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ObjectId", ObjectId);
				params.put("TenantType", TenantType);
				params.put("MarketType", MarketType);

				return params;
			}

			@Override
			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences preferences=ActivityShopDatails.this.getApplicationContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
				String cookie1 = preferences.getString("cookie1", null);
				String cookie2 = preferences.getString("cookie2", null);
				headers.put("Cookie",cookie1 + "; " + cookie2);
				return headers;
			};
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(request);
		

	}

	View.OnClickListener listene1=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivityShopDatails.this.finish();
		}
	};

	View.OnClickListener faxianListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intentDatacenter = new Intent(ActivityShopDatails.this, SearchActivity.class);
							startActivity(intentDatacenter);
							// The fade transition is applied only when MyTool.version is greater
							// than 5; otherwise the default transition plays.
							if (MyTool.version > 5) {
								// 开启一个新的动画
								overridePendingTransition(R.anim.fade_in_anim,
										R.anim.fade_out_anim);
							}
		}
	};
	View.OnClickListener zhuyeListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityShopDatails.this, MainActivity.class);
							startActivity(intent);
							if (MyTool.version > 5) {
								// 开启一个新的动画
								overridePendingTransition(R.anim.fade_in_anim,
										R.anim.fade_out_anim);
							}
		}
	};
	View.OnClickListener wodeListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When userInfo.entityId is null, the login screen opens instead of UserActivity, and
			// no custom transition is applied.
			if (userInfo.entityId == null) {
							Intent intent = new Intent(ActivityShopDatails.this, LoginActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(ActivityShopDatails.this, UserActivity.class);
							startActivity(intent);
							if (MyTool.version > 5) {
								// 开启一个新的动画
								overridePendingTransition(R.anim.fade_in_anim,
										R.anim.fade_out_anim);
							}
						}
		}
	};

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, then the event still passes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so requests still waiting in it are not
		// processed.
		queue.stop();
		super.onDestroy();
	}
}
