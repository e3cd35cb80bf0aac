/*
 * Hosts the search section as a FragmentTabHost with three tabs: PanYunTVFragment,
 * GuandianFragment and ZhuanTiFragment. Each tab has its own inflated label view. The activity
 * registers itself with ExitAppliation, and both the back key and the back button open
 * MainActivity and finish this screen.
 */
package com.solvazo.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

public class SearchActivity extends FragmentActivity{

	private ImageButton back_btn;
	private FragmentTabHost fragmentTabHost=null;
	private View indicator=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		ExitAppliation.getInstance().addActivity(this);
		initView();
		setFragment();
	}

	/**
	 * 绑定控件
	 */
	private void initView() {
		back_btn=(ImageButton)findViewById(R.id.search_esc);
		back_btn.setOnClickListener(zhuyeListener);
	}
	
	private void setFragment() {
		// 设置Fragment
		fragmentTabHost=(FragmentTabHost)findViewById(R.id.search_fragmenttabhost);
		// setup must run before any addTab call. Tab fragments are placed in the realtabcontent
		// container.
		fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		// Each tab needs its own indicator view, so getIndicatorView inflates a new one for every
		// call. The first tab added, PanYunTVFragment, is the one shown when the activity opens.
		indicator=getIndicatorView("盘云TV");
		fragmentTabHost.addTab(fragmentTabHost.newTabSpec("panyunTV").setIndicator(indicator), PanYunTVFragment.class, null);
		
		indicator=getIndicatorView("观点");
		fragmentTabHost.addTab(fragmentTabHost.newTabSpec("point").setIndicator(indicator), GuandianFragment.class, null);
		
		indicator=getIndicatorView("专题");
		fragmentTabHost.addTab(fragmentTabHost.newTabSpec("zhuanti").setIndicator(indicator), ZhuanTiFragment.class, null);
	
	}
	
	/**
	 * 重写TabHost上标签项
	 * @param indicatorTV 标签文字
	 * @return 标签视图
	 */
	private View getIndicatorView(String indicatorTV) {
		// The view is inflated with a null root, so layout attributes on the layout's root element
		// are not turned into layout params here.
		View view=getLayoutInflater().inflate(R.layout.search_titleselect, null);
		TextView title=(TextView)view.findViewById(R.id.search_selecttv);
		title.setText(indicatorTV);
		return view;
	}
	
	//重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// After opening MainActivity and finishing, the key event still goes on to super.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		Intent intent=new Intent(SearchActivity.this,MainActivity.class);
        	startActivity(intent);
        	finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    //为控件绑定监听器
	View.OnClickListener zhuyeListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(SearchActivity.this,MainActivity.class);
        	startActivity(intent);
        	finish();
		}
	};
    
}
