package com.solvazo.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

/**
 * 法律声明
 */
public class LawActivity extends Activity {
	private TextView area_select_text;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law);
		ExitAppliation.getInstance().addActivity(this);

		area_select_text = (TextView) findViewById(R.id.area_select_text);
		area_select_text.setText("法律声明");
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(backButtonlistener);
	}

	View.OnClickListener backButtonlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
