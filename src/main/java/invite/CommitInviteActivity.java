/*
 * Shows a tender's store, product, quantity and address, passed in as intent extras, and lets the
 * user submit a bid against it. The bid unit price and bid quantity edit texts share one text
 * watcher that recomputes the total on every change. The submit button only posts when that total
 * is non-empty, so the total view also serves as the form's validity flag. The POST carries the
 * invite ID and both raw inputs as form fields plus the saved cookies, and a reply with code "1"
 * opens the success screen with the returned entity as the bid ID.
 */
package invite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交应标界面
 *
 */
public class CommitInviteActivity extends Activity {
	
	private TextView storeName_tv,productName_tv,quantity_tv,address_tv
	,toal_tv,textView; //商家名字,品名,需求量,地址,总价,标题
	/**
	 * Raw extras from the launching screen; a missing extra stays null and its view shows no text.
	 */
	private String storeName,productName,quantity,address;
	private EditText unitPrice_et,unit_et; //应标单价输入框,单位输入框
	private Button commit_btn; //提交按钮
	/**
	 * Identifies the tender being bid on; sent as BI_NINVITID and never changed after onCreate.
	 */
	private String inviteId; //招标ID
	/**
	 * One queue per activity, created in onCreate and stopped in onDestroy.
	 */
	private RequestQueue queue;
	private ImageButton backButton; //返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commitinvite);
		ExitAppliation.getInstance().addActivity(this); //加入Activity容器统一管理
		queue = Volley.newRequestQueue(getApplicationContext());
		Intent intent = getIntent();
		//得到传过来的值
		storeName = intent.getStringExtra("storeName");
		productName = intent.getStringExtra("productName");
		quantity = intent.getStringExtra("quantity");
		address = intent.getStringExtra("address");
		inviteId = intent.getStringExtra("inviteId");
		initView();
	}

	private void initView() {
		storeName_tv = (TextView) findViewById(R.id.commitinvite_stroename);
		productName_tv = (TextView) findViewById(R.id.commitinvite_proname);
		quantity_tv = (TextView) findViewById(R.id.commitinvite_num);
		address_tv = (TextView) findViewById(R.id.commitinvite_address);
		unitPrice_et = (EditText) findViewById(R.id.commitinvite_unitPriceedittext);
		unit_et = (EditText) findViewById(R.id.commitinvite_unitedittext);
		toal_tv = (TextView) findViewById(R.id.commitinvite_totleshow);
		commit_btn = (Button) findViewById(R.id.commitinvite_commit);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("招标");
		
		
		storeName_tv.setText(storeName);
		productName_tv.setText(productName);
		quantity_tv.setText(quantity);
		address_tv.setText(address);
		// Both fields share one watcher, so editing either one recomputes the total from both
		// current values.
		unitPrice_et.addTextChangedListener(textWatcher);
		unit_et.addTextChangedListener(textWatcher);
		commit_btn.setOnClickListener(clickListener);
		backButton.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish(); //返回
		}
	};
	
	/**
	 * The total is empty exactly when the watcher rejected the inputs, so checking it is the only
	 * validation before posting; an empty total shows a prompt instead.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//做判断
			if (!(toal_tv.getText().toString().equals(""))) {
				commitInvite("https://api.market.example/api/InviteBid/bid"); //提交数据到服务器
			} else if (toal_tv.getText().toString().equals("")) {
				Toast.makeText(CommitInviteActivity.this, "请输入正确信息", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Both fields must be non-empty and must not start with "."; otherwise the total is cleared,
	 * which also blocks submission.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//做判断
			if (!(unitPrice_et.getText().toString().equals("")) 
					&& !(unit_et.getText().toString().equals(""))
					&& !(unitPrice_et.getText().toString().substring(0, 1).equals("."))
					&& !(unit_et.getText().toString().substring(0, 1).equals("."))){
				// Worked example: price 1234.5 and quantity 10 give 12345.0, which "###,###.###"
				// formats as "12,345", shown as "12,345元"; up to three decimals are kept, so 0.5 ×
				// 3 shows "1.5元".
				double _price = Double.valueOf(unitPrice_et.getText().toString());
				double _unit = Double.valueOf(unit_et.getText().toString());
				DecimalFormat df=new DecimalFormat("###,###.###");
				toal_tv.setText(df.format(_price * _unit) + "元"); //更新总价
			} else {
				toal_tv.setText("");
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * 提交数据到服务器
	 * @param url
	 */
	private void commitInvite(String url) {
		// Sends the bid as a form-encoded POST; Volley runs both listeners on the main thread, so
		// they can touch views and start activities directly.
		StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("提交应标", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					String entity = jsonObject.optString("entity");
					String message = jsonObject.optString("message");
					// Code "1" means success and entity is then the new bid's ID, passed on as
					// bI_NID; any other code shows the server's message as a toast.
					if (code.equals("1")) {
						Toast.makeText(CommitInviteActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(CommitInviteActivity.this,SucceedInviteOrder_Activity.class);
						intent.putExtra("bI_NID", entity);
						startActivity(intent);
				    } else if (!(code.equals("1"))){
				    	Toast.makeText(CommitInviteActivity.this, message, Toast.LENGTH_SHORT).show();
				    }
				} catch (JSONException e) {
					// A reply that is not valid JSON is only printed to the log.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures and timeouts are only logged; no toast is shown.
				Log.i("dingdan", error.toString());
			}
		}){
			// The values sent are the edit texts' contents when Volley builds the body; the second
			// field goes out as the bid quantity, the same number the watcher multiplies by the
			// price.
			protected Map<String,String> getParams() throws com.android.volley.AuthFailureError {
				String unitPrice = unitPrice_et.getText().toString();
				String unit = unit_et.getText().toString();
				Map<String,String> map = new HashMap<String,String>();
				map.put("BI_NINVITID", inviteId);
				map.put("BI_fBidUnitPrice", unitPrice);
				map.put("BI_nBidQuantity", unit);
				return map;
			};
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
					// Builds the Cookie header from the two values stored under "cookie1" and
					// "cookie2" in the "cookie" preferences file, joined as "first; second".
					Map<String,String> map = new HashMap<String,String>();
					SharedPreferences preferences = getApplicationContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
					String cookie1 = preferences.getString("cookie1",null);
					String cookie2 = preferences.getString("cookie2",null);
					map.put("Cookie", cookie1 + "; " + cookie2);
					return map;
			}
		};
		// 50 000 ms timeout with one retry; with a backoff multiplier of 1 Volley doubles the
		// timeout to 100 000 ms for that retry.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
		queue.add(request);
		
	}
	
	
	/**
	 * 监听返回键,返回到上一层
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on Back and still passes the event to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); //返回
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops this activity's queue so its dispatcher threads end with the screen.
		queue.stop();
		super.onDestroy();
	}
}
