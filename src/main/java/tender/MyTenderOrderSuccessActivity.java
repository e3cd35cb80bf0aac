/*
 * Confirms a completed bid order and offers two exits: back to the received-bids list, or on to
 * the order's detail screen. Both exits close this screen. The list exit relies on the static
 * `MyGetbidActivity.iI_nID` to know which tender to show.
 */
package tender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.My.PurchaseOrder.PurchaseOrderDatelic;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

/**
 * 
 * @描述：交易成功
 *
 */
public class MyTenderOrderSuccessActivity extends Activity {

	private ImageButton back_btn;
	private TextView title;
	private Button goon_btn,chekedetils;
	
	/**
	 * Both come from the intent and are only forwarded to the order detail screen.
	 */
	private String orderId;
	private String storeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytenderordersuccess_activity);
		ExitAppliation.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		storeId = intent.getStringExtra("storeId");
		initView();
	}
	private void initView(){
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		title = (TextView) findViewById(R.id.area_select_text);
		// Overrides the shared title view's text for this screen.
		title.setText("收到应标");
		goon_btn = (Button) findViewById(R.id.mytenderordersuccece_goon);
		chekedetils = (Button) findViewById(R.id.mytenderordersuccece_check);
		
		back_btn.setOnClickListener(clickListener);
		goon_btn.setOnClickListener(clickListener);
		chekedetils.setOnClickListener(clickListener);
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.mytenderordersuccece_goon:
				intent = new Intent(MyTenderOrderSuccessActivity.this, MyGetbidActivity.class);
				// Reads the static id left by the last MyGetbidActivity in this process; it is
				// null if none was created.
				intent.putExtra("iI_nID", MyGetbidActivity.iI_nID);
				startActivity(intent);
				// Finishing keeps this confirmation out of the back stack once the user moves on.
				finish();
				break;
			case R.id.mytenderordersuccece_check:
				intent = new Intent(MyTenderOrderSuccessActivity.this, PurchaseOrderDatelic.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("storeId", storeId);
				// These fixed extras are passed unchanged and interpreted only by
				// PurchaseOrderDatelic.
				intent.putExtra("status", "100");
				intent.putExtra("titlecheck","0");
				intent.putExtra("productFrom", "2");
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
