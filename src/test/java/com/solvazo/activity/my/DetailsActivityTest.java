/*
 * Checks the profile screen reached from settings. It shows the account's stored details, and its
 * logout button ends the session. It then returns to the home screen, whose R.id.wode entry
 * afterwards starts LoginActivity.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.user.AccountScreens;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.UrlTool;

import org.junit.Test;

public class DetailsActivityTest extends AccountScreens {
	@Test
	public void profileShowsTheUserAndLogsOut() {
		SystemActivity system = settings("13900000001");
		click(system, R.id.mysms);
		DetailsActivity details = next(system, DetailsActivity.class);
		assertEquals("我的资料", text(details, R.id.area_select_text));
		assertEquals("帐户名：13900000001", text(details, R.id.username));
		assertEquals("姓名：张伟", text(details, R.id.my_myname));
		assertEquals("邮箱：buyer@example.com", text(details, R.id.my_mail));
		assertEquals("地址：西安市雁塔区", text(details, R.id.my_address));
		// The company line is polled with waitFor rather than asserted at once, so it may fill in
		// after the other fields are already set.
		waitFor("the company", () -> text(details, R.id.my_company).equals("公司:西安建材贸易有限公司"));

		click(details, R.id.details_finsh);
		expectToast("您已退出登录");
		// Logout clears the global UrlTool.LOGIN flag, which is why the home screen's entry below
		// leads to LoginActivity instead of the user page.
		assertFalse(UrlTool.LOGIN);
		MainActivity main = next(details, MainActivity.class);
		assertStarts(main, R.id.wode, LoginActivity.class);
	}
}
