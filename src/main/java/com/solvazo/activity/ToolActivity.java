/*
 * Serves as a menu screen: each of three tool entries starts its own calculator activity, and the
 * bottom bar starts the main, search or user screen. onCreate must run before any click, since it
 * looks up every view and attaches the listener fields, which are built when the instance is
 * constructed. The zhuye and faxian listeners share the single intent field and only change its
 * target class, while the other listeners build a fresh Intent on each click. Back finishes this
 * screen; the escape button instead starts MainActivity on top of it.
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

public class ToolActivity extends Activity {
	/**
	 * tool_esc:返回按钮，
	 * tool_loan：贷款利息计算器按钮
	 * tool_stick：贴现利息计算器按钮
	 * tool_count：贴现利息详细计算按钮
	 * zhuye：应用底部跳转主页
	 * faxian:应用底部跳转发现
	 * wode:应用底部跳转我的
	 */
	private ImageButton tool_esc;
	private TextView tool_loan;
	private TextView tool_stick;
	private TextView tool_count;
	
	private TextView zhuye;
	private TextView faxian;
	private TextView wode;
	

	/**
	 * Reused by zhuyeListener and faxianListener; each click overwrites its component with
	 * setClass, so no target carries over from an earlier click.
	 */
	private Intent intent = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tool);
		
		
		// Registers this screen with the ExitAppliation singleton before any view is wired.
		ExitAppliation.getInstance().addActivity(this);
		
		tool_esc = (ImageButton) findViewById(R.id.tool_esc);
		tool_loan = (TextView) findViewById(R.id.tool_loan);
		tool_stick = (TextView) findViewById(R.id.tool_stick);
		tool_count = (TextView) findViewById(R.id.tool_count);
		
		// The listener fields are assigned during instance construction, before onCreate runs, so
		// none of them is null here.
		tool_esc.setOnClickListener(escListener);
		tool_loan.setOnClickListener(loanListener);
		tool_stick.setOnClickListener(stickListener);
		tool_count.setOnClickListener(countListener);
		
		
		zhuye = (TextView) findViewById(R.id.zhuye);
		faxian = (TextView) findViewById(R.id.faxian);
		wode = (TextView) findViewById(R.id.wode);



		zhuye.setOnClickListener(zhuyeListener);

		faxian.setOnClickListener(faxianListener);

		wode.setOnClickListener(wodeListener);
	}
	/**返回按钮监听
	 * 
	 */
	View.OnClickListener escListener = new View.OnClickListener()
       {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			// Starts MainActivity rather than finishing, so this screen stays on the back stack
			// below it.
			intent.setClass(ToolActivity.this, MainActivity.class);
			startActivity(intent);
		}
       };
       
       /**贷款利息计算器监听
       * 
       */
      View.OnClickListener loanListener = new View.OnClickListener()
      {
		@Override
		public void onClick(View arg0) {
			
			Intent intent = new Intent();
			intent.setClass(ToolActivity.this, ToolLoanActivity.class);
			startActivity(intent);
		}
      };
      
      /**贴现利息计算器监听
      * 
      */
     View.OnClickListener stickListener = new View.OnClickListener()
     {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(ToolActivity.this,ToolStickActivity.class);
			startActivity(intent);
		}
     };
     
     
     /**贴现利息详细计算监听
      * 
      */
     View.OnClickListener countListener = new View.OnClickListener()
     {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ToolActivity.this,ToolCountActivity.class);
			startActivity(intent);
		
			
		}
     
     };

	/**
	 * 
	 * 类描述：应用底部 跳转主页
	 * 
	 */
	View.OnClickListener zhuyeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			intent.setClass(ToolActivity.this, MainActivity.class);
			startActivity(intent);
			if(MyTool.version>5){//只有当版本大于5时才有转场动画
				overridePendingTransition(R.anim.fade_in_anim,R.anim.fade_out_anim);//淡入淡出效果   
			}
		}
	};

	View.OnClickListener faxianListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			intent.setClass(ToolActivity.this, SearchActivity.class);
			startActivity(intent);
			if(MyTool.version>5){//只有当版本大于5时才有转场动画
				overridePendingTransition(R.anim.fade_in_anim,R.anim.fade_out_anim);//淡入淡出效果   
			}
		}
	};

	View.OnClickListener wodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// UrlTool.LOGIN picks the target: true opens UserActivity with the fade transition,
			// false opens LoginActivity with the default transition.
			if (UrlTool.LOGIN) {
				Intent intent = new Intent(ToolActivity.this, UserActivity.class);
				startActivity(intent);
				if(MyTool.version>5){//只有当版本大于5时才有转场动画
					overridePendingTransition(R.anim.fade_in_anim,R.anim.fade_out_anim);//淡入淡出效果   
				}
			} else {
				Intent intent = new Intent(ToolActivity.this, LoginActivity.class);
				startActivity(intent);
			}

		}

	};
	
	/**
	 * 监听Back键按下事件,按下时关闭当前Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
