/*
 * Shows a settings screen with three text rows that each open another screen; its back button and
 * the back key close it. onCreate sets the layout and registers the activity with ExitAppliation's
 * shared instance. It then finds the views and attaches one listener per view. The three row
 * listeners reuse the single intent field and change only its target class before each
 * startActivity.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

public class AboutActivity extends Activity {
	private TextView about;
	private TextView law;
	private TextView help;
	private TextView area_select_text;
	private ImageButton backButton;
	/**
	 * Shared by the three row listeners; each click calls setClass before starting, so the target
	 * is whatever the latest click set.
	 */
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ExitAppliation.getInstance().addActivity(this);

		area_select_text = (TextView) findViewById(R.id.area_select_text);
		area_select_text.setText("设置");
		backButton = (ImageButton) findViewById(R.id.back_btn);
		about = (TextView) findViewById(R.id.about);
		law = (TextView) findViewById(R.id.law);
		help = (TextView) findViewById(R.id.help);

		backButton.setOnClickListener(backButtonlistener);
		about.setOnClickListener(aboutlistener);
		law.setOnClickListener(lawlistener);
		help.setOnClickListener(helplistener);

	}

	View.OnClickListener backButtonlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener aboutlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent.setClass(AboutActivity.this, AboutMeActivity.class);
			startActivity(intent);

		}
	};
	View.OnClickListener lawlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent.setClass(AboutActivity.this, LawActivity.class);
			startActivity(intent);

		}
	};
	View.OnClickListener helplistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent.setClass(AboutActivity.this, HelpActivity.class);
			startActivity(intent);

		}
	};

	/**
	 * The back key finishes the activity, and the event is still passed to the superclass, whose
	 * result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}
}
