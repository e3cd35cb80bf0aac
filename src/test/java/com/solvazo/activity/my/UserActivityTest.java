/*
 * Checks the 我的 page. Each entry starts its own screen. For an account without company
 * certification, the tender entry shows a dialog whose positive button starts Authentication.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.solvazo.Bid.BidActivity;
import com.solvazo.My.Follow.ConcernActivity;
import com.solvazo.My.PurchaseOrder.OrderActivity;
import com.solvazo.OrderSell.OrderSellActivity;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.AccountScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import tender.TenderActivity;

public class UserActivityTest extends AccountScreens {
	@Test
	public void myEntriesOpenTheirScreens() {
		UserActivity user = myPage("13900000001");
		assertEquals("我的", text(user, R.id.area_select_text));
		assertStarts(user, R.id.mybuy, OrderActivity.class);
		assertStarts(user, R.id.mysell, OrderSellActivity.class);
		assertStarts(user, R.id.mytender, TenderActivity.class);
		assertStarts(user, R.id.mybid, BidActivity.class);
		assertStarts(user, R.id.myconcern, ConcernActivity.class);
		assertStarts(user, R.id.mycollection, CollectionActivity.class);
		assertStarts(user, R.id.zhuye, MainActivity.class);
		assertStarts(user, R.id.faxian, SearchActivity.class);
		assertStarts(user, R.id.my_button2, SystemActivity.class);
	}

	@Test
	public void tendersAskAnUnverifiedUserToCertify() {
		// Account 13900000003 is the uncertified one in the seeded data, and the product order
		// screen refuses it the same way.
		UserActivity user = myPage("13900000003");
		click(user, R.id.mytender);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未通过公司认证，立即认证！", shadowOf(dialog).getTitle());
		// idle() lets the button's handler run before the next started activity is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Authentication.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
	}
}
