package com.solvazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvazo.My.PurchaseOrder.PurchaseOrderDatelic;
import com.solvazo.activity.market.ActivitySupermarket;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

/**
 * 超市下单成功
 */
public class SucceedMakerOrder_Activity extends Activity {

	private Button succeed_lift, succeed_order;
	private TextView succeed_message;
	private String message;
	private String orderId;// 订单号（以productId传来）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.succeed_order);
		ExitAppliation.getInstance().addActivity(this);
		message = getIntent().getStringExtra("message");
		orderId = getIntent().getStringExtra("productId");
		itinView();
	}

	public void itinView() {
		succeed_message = (TextView) findViewById(R.id.succeed_message);
		succeed_message.setText(message);
		succeed_lift = (Button) findViewById(R.id.succeed_lift);
		succeed_order = (Button) findViewById(R.id.succeed_order);
		succeed_lift.setOnClickListener(liftClickListener);
		succeed_order.setOnClickListener(orderClickListener);
	}

	View.OnClickListener liftClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(SucceedMakerOrder_Activity.this, ActivitySupermarket.class);
			startActivity(intent);
		}
	};

	View.OnClickListener orderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(SucceedMakerOrder_Activity.this, PurchaseOrderDatelic.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("status", "100");// 新订单：未完成
			intent.putExtra("titlecheck", "0");// 我买到的订单
			intent.putExtra("productFrom", "0");
			startActivity(intent);
		}
	};

	/**
	 * 监听返回键,返回到上一层
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
