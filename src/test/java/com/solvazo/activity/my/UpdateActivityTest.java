/*
 * Edits a profile through UpdateActivity, reached from the details screen. It checks that the
 * details screen opened after the server's answer shows the new name, mail and address. The form
 * starts filled with the account's current values.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;

import com.solvazo.pymt.R;
import com.solvazo.user.AccountScreens;

import org.junit.Test;

public class UpdateActivityTest extends AccountScreens {
	@Test
	public void editedProfileIsShown() {
		SystemActivity system = settings("13900000003");
		click(system, R.id.mysms);
		DetailsActivity details = next(system, DetailsActivity.class);
		click(details, R.id.details_revise);
		UpdateActivity update = next(details, UpdateActivity.class);
		assertEquals("用户名:13900000003", text(update, R.id.username));
		assertEquals("王强", text(update, R.id.my_myname));
		type(update, R.id.my_myname, "王小强");
		type(update, R.id.my_mail, "wxq@example.com");
		type(update, R.id.my_address, "成都市高新区");
		click(update, R.id.updateuser);
		// The reopened details screen replaces the earlier reference, so the assertions below read
		// the fresh screen.
		details = nextAfterAnswer(update, DetailsActivity.class);
		assertEquals("姓名：王小强", text(details, R.id.my_myname));
		assertEquals("邮箱：wxq@example.com", text(details, R.id.my_mail));
		assertEquals("地址：成都市高新区", text(details, R.id.my_address));
	}
}
