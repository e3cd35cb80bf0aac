/*
 * Screen that inflates its layout, registers with ExitAppliation, and wires a close button plus
 * three bottom-bar buttons, zhuye, faxian and wode, to other activities. The zhuye and faxian
 * listeners share one Intent field, and wode reads the static UrlTool.LOGIN flag to choose between
 * the user screen and the login screen. The close button gets its own inline listener in onCreate.
 */
package com.solvazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

public class LogisticsActivity extends Activity {
	private ImageButton logistics_esc;
	/**
	 * Shared by the zhuye and faxian listeners; setClass replaces the target on each click, so one
	 * object serves both buttons.
	 */
	private Intent intent = new Intent();
	private TextView zhuye;
	private TextView faxian;
	private TextView wode;

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			finish();
		}
	};
	View.OnClickListener zhuyeListener = new View.OnClickListener() {
		public void onClick(View view) {
			intent.setClass(LogisticsActivity.this, MainActivity.class);
			startActivity(intent);
			// The fade transition is applied only when MyTool.version is greater than 5; otherwise
			// the default animation runs.
			if (MyTool.version > 5)
				overridePendingTransition(R.anim.fade_in_anim,
						R.anim.fade_out_anim);
		}
	};
	View.OnClickListener faxianListener = new View.OnClickListener() {
		public void onClick(View view) {
			// 跳转到发现 activity
			intent.setClass(LogisticsActivity.this,
					SearchActivity.class);
			startActivity(intent);
			if (MyTool.version > 5)
				overridePendingTransition(R.anim.fade_in_anim,
						R.anim.fade_out_anim);
		}
	};
	View.OnClickListener wodeListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The flag is read at click time, so a change made after onCreate still takes effect;
			// the login branch skips the fade transition.
			if (UrlTool.LOGIN) {
				// 用户已经登陆
				Intent intent = new Intent(LogisticsActivity.this,
						UserActivity.class);
				startActivity(intent);
				if (MyTool.version > 5)
					overridePendingTransition(R.anim.fade_in_anim,
							R.anim.fade_out_anim);
			} else {
				// 未登陆
				Intent intent = new Intent(LogisticsActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_logistics);
		ExitAppliation.getInstance().addActivity(this);

		// The layout must be set before these lookups, or they return null and the
		// setOnClickListener calls throw.
		logistics_esc = (ImageButton) findViewById(R.id.logistics_esc);
        zhuye=(TextView) findViewById(R.id.zhuye);
        faxian=(TextView) findViewById(R.id.faxian);
        wode=(TextView) findViewById(R.id.wode);
        zhuye.setOnClickListener(zhuyeListener);
        faxian.setOnClickListener(faxianListener);
        wode.setOnClickListener(wodeListener);
        
        /**
         * 返回按钮
         */
		logistics_esc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is handled on key down: the activity finishes and the event still goes on to
		// super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
