/*
 * Confirmation screen shown after a bid is submitted. It registers with ExitAppliation, its one
 * image button opens MainActivity, and the back key finishes it.
 */
package invite;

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
 * 确认应标信息
 */

public class ActivityInviteJoin_Confirm extends Activity{
	private ImageButton invite_join_default;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityinvitejoin_confirm);
		ExitAppliation.getInstance().addActivity(this);
		init();
	}
	public void init(){
		invite_join_default = (ImageButton)findViewById(R.id.invite_join_default);
		invite_join_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No intent flags are set, so this screen stays on the back stack under
				// MainActivity.
				Intent intent = new Intent(ActivityInviteJoin_Confirm.this, MainActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing here and then calling super lets the default back handling run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
