/*
 * Opens the financial service and logistics pages from the home screen and checks where their
 * bottom bar buttons lead and that their back buttons close them.
 */
package com.solvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.solvazo.ScreenTest;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.UrlTool;

import org.junit.Test;

public class FinancialServiceActivityTest extends ScreenTest {
	@Test
	public void financialAndLogisticsPagesOpenWithTheirBottomBar() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_financialservice);
		FinancialServiceActivity finance = next(main, FinancialServiceActivity.class);
		assertEquals("金融服务", text(finance, R.id.area_select_text));
		// With LOGIN false after freshStart, wode starts LoginActivity; once LOGIN is set below,
		// the same button starts UserActivity instead.
		assertStarts(finance, R.id.wode, LoginActivity.class);
		assertStarts(finance, R.id.zhuye, MainActivity.class);
		click(finance, R.id.back_btn);
		// The back button finishes the page rather than starting another screen.
		assertTrue(finance.isFinishing());

		click(main, R.id.main_logistics);
		LogisticsActivity logistics = next(main, LogisticsActivity.class);
		assertStarts(logistics, R.id.faxian, SearchActivity.class);
		UrlTool.LOGIN = true;
		assertStarts(logistics, R.id.wode, UserActivity.class);
		click(logistics, R.id.logistics_esc);
		assertTrue(logistics.isFinishing());
	}
}
