/*
 * Tests logging in: from the home screen's 我的 tab, a valid login sets UrlTool's LOGIN and
 * ISVERIFIED flags and fills userInfo, and the tab then leads to UserActivity. A ten-digit phone
 * and a wrong password are refused, and the right password still works afterwards.
 */
package com.solvazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvazo.Info.userInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.utils.UrlTool;

import org.junit.Test;

public class LoginActivityTest extends AccountScreens {
	@Test
	public void logsInFromMyTab() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.wode);
		MainActivity home = logIn(main, "13900000001", "123456");
		assertTrue(UrlTool.LOGIN);
		assertTrue(UrlTool.ISVERIFIED);
		assertEquals("张伟", userInfo.truename);
		assertEquals("13900000001", userInfo.mobile);
		assertStarts(home, R.id.wode, UserActivity.class);
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneStillWorks() {
		LoginActivity login = loginScreen(null);
		submit(login, "1390000000", "123456");
		expectToast("请输入11位手机号码");
		submit(login, "13900000003", "654321");
		expectToast("登录失败");
		// A failed login empties both fields and leaves LOGIN false.
		assertEquals("", text(login, R.id.login_entry_phone));
		assertEquals("", text(login, R.id.login_entry_password));
		assertFalse(UrlTool.LOGIN);
		submit(login, "13900000003", "123456");
		waitFor("login", () -> UrlTool.LOGIN);
		// 13900000003 logs in but is not verified, unlike 13900000001 in the first test.
		assertFalse(UrlTool.ISVERIFIED);
	}
}
