/*
 * Shows the user registration agreement. It sets the header text, adds itself to the shared
 * ExitAppliation instance, and closes when either the back image button or the device back key is
 * pressed.
 */
package com.solvazo.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

/**
 * 用户注册协议    
 */
public class AgreementActivity extends Activity implements View.OnClickListener{
	
	ImageButton button;
	TextView textview;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_agreement);
			ExitAppliation.getInstance().addActivity(this);
			textview = (TextView) findViewById(R.id.area_select_text);
			textview.setText("西部资源用户注册协议");
			button = (ImageButton) findViewById(R.id.back_btn);
			// The activity is its own click listener, and back_btn is the only view registered, so
			// every click it receives closes the screen.
			button.setOnClickListener(this);
		}
	@Override
	public void onClick(View view) {
		this.finish();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish(); 
		} 
			// For the back key, finish() runs first, and the event is still passed on to the
			// default handling afterwards.
			return super.onKeyDown(keyCode, event); 
		} 
	
	}
