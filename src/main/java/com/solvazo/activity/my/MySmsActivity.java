package com.solvazo.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

/**
 * 我的消息
 */
public class MySmsActivity extends Activity {
	private ImageButton esc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysms);
		ExitAppliation.getInstance().addActivity(this);

		esc = (ImageButton) findViewById(R.id.esc);
		esc.setOnClickListener(escListener);
	}

	View.OnClickListener escListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
