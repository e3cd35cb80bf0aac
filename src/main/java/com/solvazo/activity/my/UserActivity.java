/*
 * Builds the account screen. onCreate inflates the layout, highlights its bottom tab and sets the
 * title, then init finds each entry view and attaches a listener that opens the matching screen.
 * Most listeners retarget one shared Intent with setClass before starting the activity, so that
 * Intent only ever holds its latest target. The tender entry depends on the UrlTool.ISVERIFIED
 * flag. The back button, the back key and the home tab each start MainActivity.
 */
package com.solvazo.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.Bid.BidActivity;
import com.solvazo.My.Follow.ConcernActivity;
import com.solvazo.My.PurchaseOrder.OrderActivity;
import com.solvazo.OrderSell.OrderSellActivity;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;
import com.solvazo.utils.UrlTool;

import tender.TenderActivity;

public class UserActivity extends Activity{

	ImageButton backbtn;
	TextView mybuy;
	TextView mysell;
	TextView mytender;
	TextView textView;
	TextView faxian,zhuye,wode;
	TextView mysms;
	TextView tradeButton,settingsButton;
	TextView myconcern,mybid,mycollection;
	/**
	 * One Intent is reused by most listeners. Each one calls setClass before startActivity, so the
	 * component left by an earlier click is replaced and never leaks into the next launch.
	 */
	Intent intent = new Intent();
	
	View.OnClickListener backbtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this,MainActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener collectionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this, CollectionActivity.class);
			startActivity(intent);
			
		}
	};
	View.OnClickListener zhuyeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this,MainActivity.class);
			startActivity(intent);
			// The fade transition is applied only when MyTool.version is greater than 5. Otherwise
			// the default animation is used.
			if (MyTool.version>5) {
				overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
			}
		}
	};
	View.OnClickListener faxianListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this, SearchActivity.class);
			startActivity(intent);
			if (MyTool.version>5) {
				overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);

			}
		}
	};

	View.OnClickListener settingsButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this,SystemActivity.class);
			// finish() does not stop this method, so the settings screen still starts. Because
			// this activity has left the back stack, returning from settings does not land here.
			finish();
			startActivity(intent);
			if (MyTool.version>5) {
				overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
			}
		}
	};
	View.OnClickListener mysmsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this, MySmsActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener myconcernListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this, ConcernActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener mybuyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this, OrderActivity.class);
			startActivity(intent);
		}
	};

	
	View.OnClickListener mytenderListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			// Tender access depends only on this static flag at click time. If it is false, a
			// dialog offers verification instead of opening TenderActivity.
			if(!UrlTool.ISVERIFIED){
				//没认证
				AlertDialog.Builder builder = new AlertDialog.Builder(UserActivity.this) ;
				builder.setTitle("您还未通过公司认证，立即认证！");
				// The negative button has an empty handler, so clicking it only dismisses the
				// dialog.
				builder.setNegativeButton("稍候再去", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						//跳转到认证界面
						Intent intent = new Intent(UserActivity.this, Authentication.class);
						// This local Intent shadows the shared field, so the verification launch
						// does not change the field's target.
						startActivity(intent);						
					}
				});
				builder.create();
				builder.show();
			}else {
				//已经认证通过
				Intent intent =new Intent(UserActivity.this,TenderActivity.class);
				// The verified path also builds its own Intent rather than retargeting the shared
				// one.
				startActivity(intent);
			}
		}
	};



	View.OnClickListener mysellListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this, OrderSellActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener mybidListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent.setClass(UserActivity.this, BidActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		// Registers this activity with the ExitAppliation singleton, so it is included in whatever
		// that registry does with the activities it holds.
		ExitAppliation.getInstance().addActivity(this);
		wode = (TextView)findViewById(R.id.wode);
		// Gives the bottom tab for this screen its highlighted background, marking it as the
		// current tab.
		wode.setBackgroundResource(R.drawable.wode1);		
		textView = (TextView)findViewById(R.id.area_select_text);
		textView.setText("我的");
		// init must run after setContentView, because every findViewById inside it depends on the
		// inflated layout.
		init();
	}

	/**
	 * Looks up each entry view and attaches its listener. A missing id in the layout would make
	 * the matching setOnClickListener call throw.
	 */
	private void init() {
		backbtn = (ImageButton) findViewById(R.id.back_btn);
		tradeButton = (TextView) findViewById(R.id.my_button1);
		settingsButton = (TextView) findViewById(R.id.my_button2);
		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		myconcern = (TextView) findViewById(R.id.myconcern);
		mybuy = (TextView) findViewById(R.id.mybuy);
		mytender = (TextView) findViewById(R.id.mytender);
		mysell = (TextView) findViewById(R.id.mysell);
		mybid = (TextView) findViewById(R.id.mybid);
		mycollection = (TextView)findViewById(R.id.mycollection);
		mycollection.setOnClickListener(collectionClickListener);
		backbtn.setOnClickListener(backbtnListener);
		
		
		settingsButton.setOnClickListener(settingsButtonListener);
		myconcern.setOnClickListener(myconcernListener);
		mybuy.setOnClickListener(mybuyListener);
		mytender.setOnClickListener(mytenderListener);
		mysell.setOnClickListener(mysellListener);
		mybid.setOnClickListener(mybidListener);
		zhuye.setOnClickListener(zhuyeListener);		
		faxian.setOnClickListener(faxianListener);
		
		tradeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	@Override    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)    {    
		case KeyEvent.KEYCODE_BACK:    
			// Opens MainActivity before the default back handling runs, so pressing back leads
			// there.
			intent.setClass(UserActivity.this,MainActivity.class);
			startActivity(intent);
			break;
		}
		// The event is still passed to super, so the platform's usual back behaviour and all other
		// keys are handled as normal.
		return super.onKeyDown(keyCode, event);    
	}    
}
