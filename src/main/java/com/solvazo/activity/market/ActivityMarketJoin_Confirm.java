package com.solvazo.activity.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

/**
 * 厂家入驻确认页
 */
public class ActivityMarketJoin_Confirm extends Activity {

	private ImageButton esc;// 退出按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketjoin);
		ExitAppliation.getInstance().addActivity(this);
		itin();
	}

	/**
	 * 初始化
	 */
	public void itin() {
		esc = (ImageButton) findViewById(R.id.maker_join_default);
		esc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityMarketJoin_Confirm.this, MainActivity.class);
				ActivityMarketJoin_Confirm.this.finish();
				startActivity(intent);
			}
		});
	}

	/*
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
