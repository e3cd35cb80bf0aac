/*
 * Confirmation screen shown after a bid is submitted, holding the new bid's ID from the "bI_NID"
 * extra. One button opens ActivityInviteTenders and the other opens the bid detail screen, both
 * with that ID. The back button and the Back key finish this screen.
 */
package invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.Bid.Bid_MyBidDetail;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

public class SucceedInviteOrder_Activity extends Activity{

	private Button comm_succeed_lift,comm_succeed_order;
	private String bI_NID;
	private TextView textView; //展示的标题
	/**
	 * Fixed status value "40" sent with every detail request; nothing here changes it.
	 */
	private String bI_nBidStatus = "40"; //招标状态等于40
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commitinvite_order);
		ExitAppliation.getInstance().addActivity(this);
		bI_NID = getIntent().getStringExtra("bI_NID");
		itinView();
	}
	
	public void itinView() {
		comm_succeed_lift = (Button) findViewById(R.id.comm_succeed_lift);
		comm_succeed_order = (Button) findViewById(R.id.comm_succeed_order);
		comm_succeed_lift.setOnClickListener(liftClickListener);
		comm_succeed_order.setOnClickListener(orderClickListener);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listener);
		textView = (TextView) findViewById(R.id.area_select_text);
		textView.setText("招标");
	}
	
	/**
	 * Declared below itinView but assigned there; field order does not affect access within a Java
	 * class.
	 */
	private ImageButton backButton; //返回按钮
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish(); //返回
		}
	};
	
	View.OnClickListener liftClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(SucceedInviteOrder_Activity.this,ActivityInviteTenders.class);
			// The bid ID is passed to this screen under the key storeId.
			intent.putExtra("storeId", bI_NID);
			startActivity(intent);
		}
	};
	
	View.OnClickListener orderClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(SucceedInviteOrder_Activity.this,Bid_MyBidDetail.class);
			intent.putExtra("bI_NID", bI_NID);
			// The detail screen receives both the bid ID and the fixed status value.
			intent.putExtra("bI_nBidStatus",bI_nBidStatus); //应标状态
			startActivity(intent);
		}
	};
	
	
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
}
