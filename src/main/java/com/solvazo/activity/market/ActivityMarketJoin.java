/*
 * Shows a form for applying to open a store, checks the company name, contact, an 11-character
 * phone and a yes/no choice, then posts them as JSON together with fixed category and company-type
 * values. onCreate inflates the layout, registers the activity with ExitAppliation, creates a
 * Volley queue and wires the listeners in itin. The radio listener stores the choice in AllowQyb,
 * and the confirm listener calls postHttp, which reads the fields and either toasts the first
 * failed check or sends the request. A response code of "1" replaces this screen with
 * ActivityMarketJoin_Confirm; two side links open Lianxixiaomi or place a phone call.
 */
package com.solvazo.activity.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.activity.Lianxixiaomi;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺
 *
 */
public class ActivityMarketJoin extends Activity {
	private ImageButton market_join_esc;// 关闭键
	private TextView market_lianxixiaomi;
	private TextView market_lianxidianhua;
	private EditText market_join_enterpriseName;// 企业名称//生产厂商
	private EditText market_join_contacts;// 联系人
	private EditText market_join_phone;// 手机号码
	private RadioGroup shop_join_radioGruop;// rb
	private RadioButton market_join_rdButton1;// rb是
	private RadioButton market_join_rdButton2;// rb否
	private TextView  market_join_yes;// 确定btn

	private RequestQueue queue;
	private static final String POST_URL = "https://shop.example/api/store/open";
	private String CompanyName;// 企业名字//生产厂商
	private String Contactor;// 联系人
	private String Tel;// 联系电话
	/**
	 * Stays empty until a radio button is chosen, and postHttp refuses to submit while it is
	 * empty; afterwards it holds "0" or "1" as set by checkedChangeListener.
	 */
	private String AllowQyb = ""; // 同意
	// 默认传
	private String postcategoryId = "1";// 品牌类型
	private String postcompanyType = "3";// 卖生产厂商

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_join);

		// 添加activity
		ExitAppliation.getInstance().addActivity(this);
		// 请求队列
		queue = Volley.newRequestQueue(getApplicationContext());

		// Must run after setContentView, because itin looks up views in the inflated layout and
		// findViewById would return null before it.
		itin();

	}

	/**
	 * 初始化
	 */
	private void itin() {
		market_join_enterpriseName = (EditText) findViewById(R.id.market_join_enterpriseName);//生产厂商
		market_join_contacts = (EditText) findViewById(R.id.market_join_contacts);//联系人
		market_join_phone = (EditText) findViewById(R.id.market_join_phone);//联系电话
		shop_join_radioGruop = (RadioGroup) findViewById(R.id.maker_join_radioGruop);//是否同意
		market_join_rdButton1 = (RadioButton) findViewById(R.id.market_join_rdButton1);//是
		market_join_rdButton2 = (RadioButton) findViewById(R.id.market_join_rdButton2);//否
		market_join_esc = (ImageButton) findViewById(R.id.market_join_esc);//导航返回
		market_lianxixiaomi=(TextView) findViewById(R.id.market_lianxixiaomi);//联系小米
		market_lianxidianhua=(TextView) findViewById(R.id.market_lianxidianhua);//联系电话
		market_lianxidianhua.setOnClickListener(dianhuaClickListener);
		market_lianxixiaomi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//联系小米
				Intent intent=new Intent(ActivityMarketJoin.this, Lianxixiaomi.class);
				startActivity(intent);
				
			}
		});
		
		

		// 监听rb
		shop_join_radioGruop.setOnCheckedChangeListener(checkedChangeListener);
		
		//点击返回
		market_join_esc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		market_join_yes = (TextView) findViewById(R.id.market_join_yes);// 确定btn

        //点击跳转
		market_join_yes.setOnClickListener(clickListener);
	}

	/**
	 * rb是否的监听
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads both buttons rather than checkedId; if neither is checked, for example after
			// the group is cleared, AllowQyb keeps its previous value.
			if (market_join_rdButton1.isChecked()) {
				AllowQyb = "0";
			} else if (market_join_rdButton2.isChecked()) {
				AllowQyb = "1";
			}
		}

	};

	/**
	 * 确定按钮的监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			postHttp(postcategoryId, postcompanyType);

		}
	};

	/**
	 * 默认值在里面
	 */
	public void postHttp(String categoryId, String companyType) {
		CompanyName = market_join_enterpriseName.getText().toString();// 生产厂商名字
		Contactor = market_join_contacts.getText().toString();// 联系人
		Tel = market_join_phone.getText().toString();// 电话
		// Checks run in order and only the first failure is toasted; for example, name "Acme",
		// contact "A" and phone "1380013800" (10 characters) stop at the phone check. Only the
		// length is tested, so any 11 characters pass.
		if (CompanyName.equals("")) {
			Toast.makeText(ActivityMarketJoin.this, "请输入企业名字", Toast.LENGTH_SHORT).show();
		} else if (Contactor.equals("")) {
			Toast.makeText(ActivityMarketJoin.this, "请输入联系人", Toast.LENGTH_SHORT).show();
		} else if (Tel.length() != 11) {
			Toast.makeText(ActivityMarketJoin.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (AllowQyb.equals("")) {
			Toast.makeText(ActivityMarketJoin.this, "请选择是否同意", Toast.LENGTH_SHORT).show();
		} else if (!CompanyName.equals("") && !Contactor.equals("") && Tel.length() == 11 && !AllowQyb.equals("")) {

			// Reached only when every check above passed; the six values go into one JSON object
			// that is posted as the request body.
			Map<String, String> map = new HashMap<String, String>();
			map.put("CompanyName", CompanyName);
			map.put("AllowQyb", AllowQyb);
			map.put("Contactor", Contactor);
			map.put("CategoryId", categoryId);// 品牌类型
			map.put("CompanyType", companyType);
			map.put("Tel", Tel);
			JSONObject object = new JSONObject(map);
			// 封装json并提交
			JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, POST_URL, object,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonObject) {

							System.out.println("提交后返回数据" + jsonObject);
							try {
								// getString throws if "code" is absent, which lands in the catch
								// and shows nothing; any code other than "1" shows a failure
								// toast.
								if (jsonObject.getString("code").equals("1")) {
									Intent intent = new Intent(ActivityMarketJoin.this,
											ActivityMarketJoin_Confirm.class);
									// finish() removes this form from the back stack, so Back on
									// the confirmation screen does not return here.
									finish();
									startActivity(intent);
								} else {
									Toast.makeText(ActivityMarketJoin.this, "失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// Network and HTTP errors are only logged; the user sees no message.
							Log.i("123", "失败" + error);

						}
					});
			// 50000 ms timeout, one retry, multiplier 1.0: Volley adds timeout times multiplier
			// before retrying, so the second attempt may wait up to 100000 ms.
			objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(objectRequest);
		}
	}
	
	

	/**
	 * 点击android监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 *拨打电话
	 */
	View.OnClickListener  dianhuaClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		        // ACTION_CALL places the call directly instead of opening the dialer, and it needs
		        // the CALL_PHONE permission.
		        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+UrlTool.PHONECALL));  
		        startActivity(intent);  
		    }  
		
	};
	
}
