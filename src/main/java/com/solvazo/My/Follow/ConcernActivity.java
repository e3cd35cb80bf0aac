/*
 * Shows one of three fragments declared in the layout at a time, switched by a radio group, and
 * drives a separate edit toggle for each tab through a shared label. onCreate sets the content
 * view before setFragment, because the fragments are found by id in that layout; setFragment then
 * shows the first, and initView wires the listeners. Each tab's boolean flag is read by the radio
 * listener, which restores that tab's label, and by the edit listener, which passes the flag to
 * the tab's fragment via change and then flips it.
 */
package com.solvazo.My.Follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvazo.My.Follow.fragment.MyFollowInviteFragment;
import com.solvazo.My.Follow.fragment.MyFollowProductFragment;
import com.solvazo.My.Follow.fragment.MyFollowShopFragment;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

public class ConcernActivity extends FragmentActivity {

	private RadioGroup radioGroup;
	private RadioButton product_rb,shop_rb,invite_rb;
	private MyFollowProductFragment followProductFragment;
	private MyFollowShopFragment followShopFragment;
	private MyFollowInviteFragment followInviteFragment;
	private ImageButton my_follew_concen_esc;
	/**
	 * Index 0, 1 and 2 line up with product_rb, shop_rb and invite_rb, and with the same fragment
	 * instances held in followProductFragment, followShopFragment and followInviteFragment.
	 */
	private Fragment[] fragments;
	public TextView myfollowconcern_edit;
	/**
	 * true means the tab is not editing: its label shows 编辑, and the next edit click passes true
	 * to the fragment's change.
	 */
	public boolean product_edit_flag = true;
	public boolean shop_edit_flag = true;
	public boolean invite_edit_flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concern);
		// Registers this activity with the shared ExitAppliation instance.
		ExitAppliation.getInstance().addActivity(this);
		// Must run after setContentView, because the fragments it looks up exist only once the
		// layout is inflated.
		setFragment();
		initView();
	}
	
	private void initView(){
		my_follew_concen_esc = (ImageButton) findViewById(R.id.my_follew_concen_esc);
		myfollowconcern_edit = (TextView) findViewById(R.id.myfollowconcern_edit);
		radioGroup = (RadioGroup) findViewById(R.id.myfollowconcern_radiogroup);
		product_rb = (RadioButton) findViewById(R.id.myfollowconcern_radiobutn1);
		shop_rb = (RadioButton) findViewById(R.id.myfollowconcern_radiobutn2);
		invite_rb = (RadioButton) findViewById(R.id.myfollowconcern_radiobutn3);
		followProductFragment = (MyFollowProductFragment) getSupportFragmentManager().findFragmentById(R.id.myfollowconcern_productfragment);
		followShopFragment = (MyFollowShopFragment) getSupportFragmentManager().findFragmentById(R.id.myfollowconcern_shopfragment);
		followInviteFragment = (MyFollowInviteFragment) getSupportFragmentManager().findFragmentById(R.id.myfollowconcern_invitetfragment);
		
		// Checked before the listener is attached below, so no change callback fires here;
		// setFragment has already shown fragments[0], which matches this tab.
		product_rb.setChecked(true);
		
		my_follew_concen_esc.setOnClickListener(listener);
		myfollowconcern_edit.setOnClickListener(deitClickListener);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	//切换fragment
		private void setFragment(){
			fragments = new Fragment[3];
			fragments[0] = getSupportFragmentManager().findFragmentById(R.id.myfollowconcern_productfragment);
			fragments[1] = getSupportFragmentManager().findFragmentById(R.id.myfollowconcern_shopfragment);
			fragments[2] = getSupportFragmentManager().findFragmentById(R.id.myfollowconcern_invitetfragment);
			// Hiding all three before showing index 0 leaves exactly one fragment visible in this
			// transaction.
			getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).show(fragments[0]).commit();
		}
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// Each button's own isChecked is tested rather than checkedId, with three independent
			// ifs. Each branch first sets the label from that tab's flag, so switching tabs shows
			// that tab's own edit state, then hides all three fragments and shows the matching
			// one.
			if(product_rb.isChecked()){
				if(product_edit_flag){ myfollowconcern_edit.setText("编辑"); }
				else{myfollowconcern_edit.setText("取消");}
				getSupportFragmentManager().beginTransaction()
				.hide(fragments[0])
				.hide(fragments[1])
				.hide(fragments[2])
				.show(fragments[0])
				.commit();
			}
			if(shop_rb.isChecked()){
				if(shop_edit_flag){ myfollowconcern_edit.setText("编辑"); }
				else{myfollowconcern_edit.setText("取消");}
				getSupportFragmentManager().beginTransaction()
				.hide(fragments[0])
				.hide(fragments[1])
				.hide(fragments[2])
				.show(fragments[1])
				.commit();
			}
			if(invite_rb.isChecked()){
				if(invite_edit_flag){ myfollowconcern_edit.setText("编辑"); }
				else{myfollowconcern_edit.setText("取消");}
				getSupportFragmentManager().beginTransaction()
				.hide(fragments[0])
				.hide(fragments[1])
				.hide(fragments[2])
				.show(fragments[2])
				.commit();
			}
		}
	};
	
	View.OnClickListener deitClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Only the checked tab's flag and fragment are touched. The current flag is passed to
			// change before it is flipped. Example on the product tab: the first click shows 取消,
			// calls change(true) and sets the flag to false; the second shows 编辑, calls
			// change(false) and sets it back to true.
			if(product_rb.isChecked()){
				if(product_edit_flag){ 
					myfollowconcern_edit.setText("取消");
					followProductFragment.change(product_edit_flag); 
					// Same as product_edit_flag = !product_edit_flag.
					product_edit_flag = product_edit_flag == false ? true : false;
				}
				else{myfollowconcern_edit.setText("编辑");
				followProductFragment.change(product_edit_flag);
				product_edit_flag = product_edit_flag == false ? true : false;
				}
			}else if(shop_rb.isChecked()){
				if(shop_edit_flag){ myfollowconcern_edit.setText("取消"); 
				followShopFragment.change(shop_edit_flag); 
				shop_edit_flag = shop_edit_flag == false ? true : false;
				}
				else{myfollowconcern_edit.setText("编辑");
				followShopFragment.change(shop_edit_flag);
				shop_edit_flag = shop_edit_flag == false ? true : false;
				}
			}else if(invite_rb.isChecked()){
				if(invite_edit_flag){ 
					myfollowconcern_edit.setText("取消");
					followInviteFragment.change(invite_edit_flag); 
					invite_edit_flag = invite_edit_flag== false ? true : false;
				}
				else{
					myfollowconcern_edit.setText("编辑");
					followInviteFragment.change(invite_edit_flag);
					invite_edit_flag = invite_edit_flag== false ? true : false;
				}
			}
			
		
			
		}
	};

}
