/*
 * Shows the detail of one order-tracking record in a single shared layout. The form is chosen by
 * the "jiaoshou" extra of the launching Intent: "1" fills it as a delivery note (交收单), "2" as a
 * settlement note (结算单), and any other value as a payment note (支付单). onCreate reads that extra
 * and binds the views through itin. It then reads only the extras of the chosen form, writes
 * labelled text into the views and hides the rows that form does not use. The title bar's back
 * button closes the activity.
 */
package com.solvazo.OrderSell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

public class LastedTrack_Jiaoshou extends Activity {
	// 返回按钮及标题
	private ImageButton backButton;
	private TextView textView;

	// 共用的
	private String jiaoshou;

	// 交收单使用的
	private String Jtv1;
	private String Jtv2;
	private String Jtv3;
	private String Jtv4;
	private String Jremark;
	private String Jid;
	private String JcreatedTime;
	// 支付单使用的
	private String Ztv1;
	private String Ztv2;
	private String Ztv3;
	private String Zid;
	private String ZcreatedTime;

	// 结算单使用的
	private String Stv1;
	private String Stv2;
	private String Stv3;
	private String Stv4;
	private String Sremark;
	private String Sid;
	private String ScreatedTime;
	private String StotalPrice;
	private String Sjidu;
	private String SsettlementName;

	// 交收文本显示
	private TextView join_sell_tiel;
	private TextView join_messg;
	private TextView join_name;
	private TextView join_zhiliang;
	private TextView jiaoshou_sell_text1;
	private TextView jiaoshou_sell_text2;
	private TextView jiaoshou_sell_text3;
	private TextView jiaoshou_sell_text4;
	private TextView jiaoshou_remark;
	private TextView jiaoshou_settleId;
	private TextView jiaoshou_createdTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaoshoujoin);
		// Registers this activity with the shared ExitAppliation instance as soon as the layout is
		// set.
		ExitAppliation.getInstance().addActivity(this);
		Intent intent = getIntent();
		jiaoshou = intent.getStringExtra("jiaoshou");
		// itin must run before the branches below, because every branch writes to the views it
		// looks up, and those fields stay null until then.
		itin();
		// Only the exact strings "1" and "2" select the delivery and settlement forms; every other
		// value falls through to the payment form.
		if (jiaoshou.equals("1")) {
			// 交收单
			Jtv1 = intent.getStringExtra("Jtv1");
			Jtv2 = intent.getStringExtra("Jtv2");
			Jtv3 = intent.getStringExtra("Jtv3");
			Jtv4 = intent.getStringExtra("Jtv4");
			Jremark = intent.getStringExtra("Jremark");
			Jid = intent.getStringExtra("Jid");
			JcreatedTime = intent.getStringExtra("JcreatedTime");
			// The delivery form has no separate person row, so join_name is hidden and the person
			// goes into text4 instead.
			join_name.setVisibility(View.GONE);
			// 设置文本显示
			join_sell_tiel.setText("交收单");
			join_messg.setText("交收详情");
			// Each row is a fixed label joined to the raw extra, e.g. Jtv1 "30" gives "交收量:30吨"
			// and Jid "A1" gives "交收单号:A1".
			jiaoshou_sell_text1.setText("交收量:" + Jtv1 + "吨");
			jiaoshou_sell_text2.setText("交收方式：" + Jtv2);
			jiaoshou_sell_text3.setText("交收地:" + Jtv3);
			jiaoshou_sell_text4.setText("交收人:" + Jtv4);
			join_zhiliang.setText("质量详情");
			jiaoshou_remark.setText(Jremark);
			jiaoshou_settleId.setText("交收单号:" + Jid);
			jiaoshou_createdTime.setText("交收日期:" + JcreatedTime);
		} else if (jiaoshou.equals("2")) {
			// 结算单
			Stv1 = intent.getStringExtra("Stv1");
			Stv2 = intent.getStringExtra("Stv2");
			Stv3 = intent.getStringExtra("Stv3");
			Stv4 = intent.getStringExtra("Stv4");
			Sremark = intent.getStringExtra("Sremark");
			Sid = intent.getStringExtra("Sid");
			ScreatedTime = intent.getStringExtra("ScreatedTime");
			StotalPrice = intent.getStringExtra("StotalPrice");
			Sjidu = intent.getStringExtra("Sjidu");
			SsettlementName = intent.getStringExtra("SsettlementName");
			join_sell_tiel.setText("结算单");
			join_messg.setText("结算信息");
			jiaoshou_sell_text1.setText("结算量:" + Stv1 + "吨");
			jiaoshou_sell_text2.setText("结算额:" + StotalPrice + "元");
			jiaoshou_sell_text3.setText("结算方式:" + SsettlementName);
			jiaoshou_sell_text4.setText("结算周期:" + Sjidu);
			// In the settlement form join_name stays visible and shows the settler from Stv3. Text
			// rows two to four carry the amount, the method and the period.
			join_name.setText("结算人:" + Stv3);
			join_zhiliang.setText("质量详情");
			jiaoshou_remark.setText(Sremark);
			jiaoshou_settleId.setText("结算单号:" + Sid);
			jiaoshou_createdTime.setText("结算日期:" + ScreatedTime);
		} else {
			// 支付单
			jiaoshou = intent.getStringExtra("jiaoshou");
			Ztv1 = intent.getStringExtra("Ztv1");
			Ztv2 = intent.getStringExtra("Ztv2");
			Ztv3 = intent.getStringExtra("Ztv3");
			Zid = intent.getStringExtra("Zid");
			ZcreatedTime = intent.getStringExtra("ZcreatedTime");
			// The payment form fills only three data rows, so the fourth row, the name row, the
			// quality heading and the remark are all hidden.
			jiaoshou_sell_text4.setVisibility(View.GONE);
			join_name.setVisibility(View.GONE);
			join_zhiliang.setVisibility(View.GONE);
			jiaoshou_remark.setVisibility(View.GONE);
			// 设置显示数据
			join_sell_tiel.setText("支付单");
			join_messg.setText("支付信息");
			jiaoshou_sell_text1.setText("支付金额:" + Ztv1 + "元");
			jiaoshou_sell_text2.setText("支付方式:" + Ztv2);
			jiaoshou_sell_text3.setText("支付人:" + Ztv3);
			jiaoshou_settleId.setText("支付单号:" + Zid);
			jiaoshou_createdTime.setText("支付日期:" + ZcreatedTime);
		}

	}

	/**
	 * Looks up every view this screen writes to and wires the title bar, giving the back button
	 * listener and setting the title to 订单跟踪. It is called from onCreate after setContentView,
	 * because findViewById needs the inflated layout.
	 */
	public void itin() {
		join_sell_tiel = (TextView) findViewById(R.id.join_sell_tiel);
		join_messg = (TextView) findViewById(R.id.join_messg);
		join_name = (TextView) findViewById(R.id.join_name);
		join_zhiliang = (TextView) findViewById(R.id.join_zhiliang);
		jiaoshou_sell_text1 = (TextView) findViewById(R.id.jiaoshou_sell_text1);
		jiaoshou_sell_text2 = (TextView) findViewById(R.id.jiaoshou_sell_text2);
		jiaoshou_sell_text3 = (TextView) findViewById(R.id.jiaoshou_sell_text3);
		jiaoshou_sell_text4 = (TextView) findViewById(R.id.jiaoshou_sell_text4);
		jiaoshou_remark = (TextView) findViewById(R.id.jiaoshou_remark);
		jiaoshou_settleId = (TextView) findViewById(R.id.jiaoshou_settleId);
		jiaoshou_createdTime = (TextView) findViewById(R.id.jiaoshou_createdTime);

		backButton = (ImageButton) findViewById(R.id.back_btn);
		textView = (TextView) findViewById(R.id.area_select_text);
		backButton.setOnClickListener(listener);

		textView.setText("订单跟踪");
	}

	// finish本Activity
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LastedTrack_Jiaoshou.this.finish();
		}
	};


}
