/*
 * Collects a company name, a contact person, an 11-character phone number and a yes/no choice.
 * These are POSTed as a JSON body to the store-open endpoint. On a reply whose code is "1", the
 * screen is replaced by ActivityShopJoin_Confirm. The radio listener writes AllowQyb, and postHttp
 * reads the text fields only at submit time, so validation sees the latest input. Other controls
 * dial UrlTool.PHONECALL, open Lianxixiaomi, or close the screen.
 */
package com.solvazo.activity.shop;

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

public class ActivityShopJoin extends Activity {

	private TextView shop_join_phoncall;
	private ImageButton shop_join_esc;
	private TextView shop_join_yes;
	private EditText shop_join_enterpriseName;
	private EditText shop_join_contacts;
	private EditText shop_join_phone;
	private RadioGroup shop_join_radioGruop;
	private RadioButton shop_join_rdButton1;
	private RadioButton shop_join_rdButton2;
	//联系小秘
	private TextView shop_lianxixiaomi;
	private RequestQueue queue;
	private String CompanyName;
	private String Contactor;
	private String Tel;
	/**
	 * Stays empty until a radio button is checked, and an empty value blocks submission. It then
	 * holds "0" for the first button and "1" for the second.
	 */
	private String AllowQyb="";
	/**
	 * These fixed strings are passed to postHttp and sent as CategoryId and CompanyType.
	 */
	private String postcategoryId="0";
	private String postcompanyType="3";

	// 直接拨打电话
	View.OnClickListener onphoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// ACTION_CALL dials immediately instead of opening the dialer. It needs the CALL_PHONE
			// permission granted, or startActivity throws SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + UrlTool.PHONECALL));
			startActivity(intent);
		}
	};
	// RadioGroup 切换判断
	RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Reads the buttons' state instead of checkedId; with neither checked, AllowQyb keeps
			// its previous value.
			if(shop_join_rdButton1.isChecked()){
				AllowQyb="0";
			}else if(shop_join_rdButton2.isChecked()){
				AllowQyb="1";
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_join);
		ExitAppliation.getInstance().addActivity(this);
		queue = Volley.newRequestQueue(getApplicationContext());
		itinView();
		
		
	}

	public void itinView() {
		shop_join_enterpriseName = (EditText) findViewById(R.id.shop_join_enterpriseName);
		shop_join_contacts = (EditText) findViewById(R.id.shop_join_contacts);
		shop_join_phone = (EditText) findViewById(R.id.shop_join_phone);
		shop_join_radioGruop=(RadioGroup) findViewById(R.id.shop_join_radioGruop);
		shop_join_rdButton1=(RadioButton) findViewById(R.id.shop_join_rdButton1);
		shop_join_rdButton2=(RadioButton) findViewById(R.id.shop_join_rdButton2);
		shop_join_phoncall = (TextView) findViewById(R.id.shop_join_phonecall);
		shop_join_phoncall.setOnClickListener(onphoneClickListener);
		//联系小秘
		shop_lianxixiaomi=(TextView) findViewById(R.id.shop_lianxixiaomi);
		shop_lianxixiaomi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ActivityShopJoin.this,Lianxixiaomi.class);

				startActivity(intent);
			}
		});
		shop_join_esc = (ImageButton) findViewById(R.id.shop_join_esc);
		shop_join_esc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityShopJoin.this.finish();
			}
		});
		shop_join_yes = (TextView) findViewById(R.id.shop_join_yes);
		// The group listener is attached before the submit button, so any choice made is already
		// recorded when submit is pressed.
		shop_join_radioGruop.setOnCheckedChangeListener(checkedChangeListener);
		shop_join_yes.setOnClickListener(clickListener);
		
	}
	//为接口传递值
	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			postHttp(postcategoryId, postcompanyType);
		}
	};
	//提交商铺数据
	public void postHttp(final String categoryId,final String companyType){
		
		// The fields are read on each submit, and the values are kept in fields of the activity.
		CompanyName=shop_join_enterpriseName.getText().toString();
		Contactor=shop_join_contacts.getText().toString();
		Tel=shop_join_phone.getText().toString();
		
		// Checks run in order, and only the first failure shows a toast. With both name and
		// contact empty, only the name message appears and nothing is sent.
		if(CompanyName.equals("")){
			Toast.makeText(ActivityShopJoin.this, "请输入企业名字", Toast.LENGTH_SHORT).show();
		}else if(Contactor.equals("")){
			Toast.makeText(ActivityShopJoin.this, "请输入联系人", Toast.LENGTH_SHORT).show();
		}else if(Tel.length()!=11){
			Toast.makeText(ActivityShopJoin.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else if(AllowQyb.equals("")){
			Toast.makeText(ActivityShopJoin.this, "请选择是否同意", Toast.LENGTH_SHORT).show();
		}else if(!CompanyName.equals("")&&!Contactor.equals("")&&Tel.length()==11&&!AllowQyb.equals("")){

			// This branch is reached only when all four checks above have passed.
			Map<String, String> map=new HashMap<String,String>();
			map.put("CompanyName", CompanyName);
			map.put("AllowQyb", AllowQyb);
			map.put("Contactor", Contactor);
			map.put("CategoryId", categoryId);
			map.put("CompanyType", companyType);
			map.put("Tel", Tel);
			// The map becomes a flat JSON body such as
			// {"CompanyName":"…","AllowQyb":"1","Contactor":"…","CategoryId":"0","CompanyType":"3","Tel":"…"}.
			JSONObject jsonObject=new JSONObject(map);
			JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/store/open", jsonObject,new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject arg0) {
					System.out.println("提交后返回数据"+arg0);
					try {
						// getString throws when "code" is missing. The catch only prints the
						// trace, so no toast appears and the screen stays.
						String code=arg0.getString("code");
						if(code.equals("1")){
							Intent intent=new Intent(ActivityShopJoin.this,ActivityShopJoin_Confirm.class);
							// Calling finish before startActivity still launches the confirm
							// screen, and this form is not left on the back stack.
							ActivityShopJoin.this.finish();
							startActivity(intent);
						}else{
							Toast.makeText(ActivityShopJoin.this, "失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.i("123", "失败"+arg0);
					
				}
			});
			// Volley's policy allows a 50000 ms first attempt and one retry with the timeout
			// raised to 100000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(request);
		}

	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is then still passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so a pending submission is not processed after
		// the screen closes.
		queue.stop();
		super.onDestroy();
	}
}
