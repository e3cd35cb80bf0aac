/*
 * Collects an enterprise's name, contact person, 11-character phone number, a yes/no choice and a
 * company type, then posts them as one JSON body with Volley. The two radio-group listeners turn
 * button choices into the string codes AllowQyb and postcompanyType, and the submit listener hands
 * those to postHttp along with the fixed category "1". postHttp validates the text fields and, on
 * a response whose code is "1", closes this form and opens ActivityInviteJoin_Confirm. Other
 * controls open Lianxixiaomi, dial UrlTool.PHONECALL, or finish. The request queue is created in
 * onCreate before itinView wires the views, and it is stopped in onDestroy.
 */
package invite;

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
import com.android.volley.Request.Method;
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

public class ACtivityInviteJoin extends Activity {
	//获取输入的参数
	private String CompanyName ;
	private String Contactor ;
	private String Tel = "" ;
	/**
	 * Stays empty until a button in invite_join_rdGruop is checked, and postHttp will not submit
	 * while it is empty; the listener sets "0" for the first button and "1" for the second.
	 */
	private String AllowQyb ="";
	/**
	 * Never reassigned in this class, so every submission sends CategoryId "1".
	 */
	private String postcategoryId ="1";
	/**
	 * Starts as "3", the same code the fourth company-type button sets, so a form submitted
	 * without touching that group sends CompanyType "3".
	 */
	private String postcompanyType ="3";
	//控件
	private ImageButton backButton;
	private TextView textView;
	//基本信息输入与联系
	private EditText invite_join_enterpriseName ;
	private EditText invite_join_contacts ;
	private EditText invite_join_phone ;
	private RadioGroup invite_join_rdGruop;
	private RadioGroup invite_Company_RadioGroup ;
	private RadioButton invite_join_rdButton1 ;
	private RadioButton invite_join_rdButton2 ;
	private TextView invite_join_lianxixioami ;
	private TextView invite_join_phonecall ;
	private TextView invite_join_yes ;
	//企业类型的选择
	private RadioButton invite_join_type_rdButton1 ;
	private RadioButton invite_join_type_rdButton2 ;
	private RadioButton invite_join_type_rdButton3;
	private RadioButton invite_join_type_rdButton4;
	

	private RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_invite_join);
		ExitAppliation.getInstance().addActivity(this); 
		// Every request from postHttp goes through this queue; onDestroy stops it.
		queue = Volley.newRequestQueue(getApplicationContext());

		// Must follow setContentView, since each findViewById inside resolves against that layout
		// and would return null before it is set.
		itinView();
	}
	
	public void itinView(){
		//填写企业基本信息
		invite_join_enterpriseName = (EditText) findViewById(R.id.invite_join_enterpriseName);
		invite_join_contacts = (EditText) findViewById(R.id.invite_join_contacts);
		invite_join_phone = (EditText) findViewById(R.id.invite_join_phone);
		
		invite_join_lianxixioami = (TextView) findViewById(R.id.invite_join_lianxixioami);
		invite_join_phonecall = (TextView) findViewById(R.id.invite_join_phonecall);
		invite_join_yes = (TextView) findViewById(R.id.invite_join_yes);
		invite_join_yes.setOnClickListener(yesClickListener);

		invite_join_rdGruop = (RadioGroup) findViewById(R.id.invite_join_rdGruop);
		invite_join_rdButton1 = (RadioButton) findViewById(R.id.invite_join_rdButton1);
		invite_join_rdButton2 = (RadioButton) findViewById(R.id.invite_join_rdButton2);
		invite_join_rdGruop.setOnCheckedChangeListener(checkedChangeListener);
		
		invite_Company_RadioGroup = (RadioGroup) findViewById(R.id.invite_Company_RadioGroup);
		invite_join_type_rdButton1 = (RadioButton) findViewById(R.id.invite_join_type_rdButton1);
		invite_join_type_rdButton2 = (RadioButton) findViewById(R.id.invite_join_type_rdButton2);
		invite_join_type_rdButton3 = (RadioButton) findViewById(R.id.invite_join_type_rdButton3);
		invite_join_type_rdButton4 = (RadioButton) findViewById(R.id.invite_join_type_rdButton4);
		invite_Company_RadioGroup.setOnCheckedChangeListener(qiyeChangeListener);
		
		invite_join_lianxixioami .setOnClickListener(lianxiClickListener);
		invite_join_phonecall.setOnClickListener(onphoneClickListener);
		
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("我要招标");
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	//联系小蜜
	View.OnClickListener lianxiClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			//启动联系小蜜的页面
			Intent intent = new Intent(ACtivityInviteJoin.this,Lianxixiaomi.class);
			startActivity(intent);
		}
	};
	//拨打电话
	View.OnClickListener onphoneClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// ACTION_CALL places the call directly instead of opening the dialer, which Android
			// only allows when the app holds the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UrlTool.PHONECALL));
			startActivity(intent);
		}
	};
	
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// Reads the buttons rather than the checked id in arg1; if the group is cleared so
			// neither is checked, AllowQyb keeps its last value.
			if(invite_join_rdButton1.isChecked()){
				AllowQyb = "0";
			}else if(invite_join_rdButton2.isChecked()){
				AllowQyb = "1";
			}
		}
	};
	RadioGroup.OnCheckedChangeListener qiyeChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			
			// Maps the four buttons in order to the codes "0" through "3"; for example, checking
			// the second button sets postcompanyType to "1".
			if(invite_join_type_rdButton1.isChecked()){
				postcompanyType = "0";
			}else if(invite_join_type_rdButton2.isChecked()){
				postcompanyType = "1";
			}else if(invite_join_type_rdButton3.isChecked()){
				postcompanyType = "2";
			}else if(invite_join_type_rdButton4.isChecked()){
				postcompanyType = "3";
			}
		}
	};
	//提交按钮
	View.OnClickListener yesClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			postHttp(postcategoryId,postcompanyType);
			}
	};
	//提交信息,网络请求
	public void postHttp(final String categoryId,final String companyType){
		
		// Fields are read at submit time, not on each edit, so whatever is on screen when the
		// button is pressed is what gets sent.
		CompanyName = invite_join_enterpriseName.getText().toString();
		Contactor  = invite_join_contacts.getText().toString();
		Tel = invite_join_phone.getText().toString();
			
		//做数据判断
		if(CompanyName.equals("")){
			// Checks run in order and only the first failure shows a toast; in that case nothing
			// is sent.
			Toast.makeText(this, "请输入企业名字", Toast.LENGTH_SHORT).show();
		}else if(Contactor.equals("")){
			Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
		}else if(Tel.length()!=11){
			// Only the length is checked: "13800138000" (11 characters) passes, while "1380013800"
			// (10 characters) stops here.
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else if(AllowQyb.equals("")){
			Toast.makeText(this, "请选择是否同意", Toast.LENGTH_SHORT).show();
		}
		else if(!CompanyName.equals("")&&!Contactor.equals("")&&(Tel.length()==11)&&!AllowQyb.equals("")){
			//请求提交企业招标信息
			Map<String,String> map = new HashMap<String,String>();
			// Keys are the field names of the request body; the values are the strings read above
			// plus the two codes passed in.
			map.put("CompanyName",CompanyName);
			map.put("AllowQyb",AllowQyb);
			map.put("Contactor",Contactor);
			map.put("CategoryId", categoryId);
			map.put("CompanyType", companyType);
			map.put("Tel",Tel);
			JSONObject object = new JSONObject(map);
			
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, "https://app.example/api/store/open", object,
					new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject response) {
					System.out.println("提交后返回数据"+response);
					//返回成功后跳转到提交成功的页面
					try {
						// getString throws JSONException when "code" is absent; the catch below
						// only prints it, so the user sees no toast.
						String code = response.getString("code");
						if(code.equals("1")){
							Intent intent = new Intent(ACtivityInviteJoin.this,ActivityInviteJoin_Confirm.class);
							// Finishing before starting the confirmation screen keeps the filled
							// form off the back stack, so pressing back there does not return to
							// it.
							finish();
							startActivity(intent);
							
							
						}else{
							Toast.makeText(ACtivityInviteJoin.this, "失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network and HTTP errors are only logged under tag "123"; the form
							// stays filled, so the user can press submit again.
							Log.i("123", "失败"+error);
						}
					});
			// 50000 ms timeout, one retry and multiplier 1.0: a timed-out POST is sent a second
			// time, so the server may receive the same submission twice.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			queue.add(jsonObjectRequest);
		}
		
	}
	//点击发布按钮
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		// Same action as yesClickListener: submits with the current category and company-type
		// codes.
		@Override
		public void onClick(View arg0) {
			//提交请求信息
			postHttp(postcategoryId,postcompanyType);
		}
	};
	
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
		// Stops the queue's dispatchers, so requests from this screen that are still queued are
		// not processed.
		queue.stop();
		super.onDestroy();
	}
}
