/*
 * Checks the home screen's entries on MainActivity. Each assertStarts pairs a tapped view id with
 * the screen class it should lead to. Two entries are checked both before and after the static
 * UrlTool.LOGIN flag is set. The version check is read from the static UrlTool.VEREION flag.
 */
package com.solvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvazo.My.PurchaseOrder.OrderActivity;
import com.solvazo.ScreenTest;
import com.solvazo.activity.datacenter.DatacenterActivity;
import com.solvazo.activity.market.ActivitySupermarket;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.activity.shop.ActivityShop;
import com.solvazo.evreydaynews.EveryNewsActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.UrlTool;

import org.junit.Test;

import invite.ActivityInviteTenders;

public class MainActivityTest extends ScreenTest {
	@Test
	public void entriesOpenTheirScreens() {
		MainActivity main = open(MainActivity.class);
		// The label is checked before any navigation, on the same view the next line taps.
		assertEquals("超市", text(main, R.id.market_textView));
		assertStarts(main, R.id.market_textView, ActivitySupermarket.class);
		assertStarts(main, R.id.shop_textView, ActivityShop.class);
		assertStarts(main, R.id.invite_textView, ActivityInviteTenders.class);
		assertStarts(main, R.id.lianxixiaomi, Lianxixiaomi.class);
		assertStarts(main, R.id.main_meiribobao, EveryNewsActivity.class);
		assertStarts(main, R.id.main_hangqing, DatacenterActivity.class);
		assertStarts(main, R.id.main_tool, ToolActivity.class);
		assertStarts(main, R.id.main_financialservice, FinancialServiceActivity.class);
		assertStarts(main, R.id.main_logistics, LogisticsActivity.class);
		assertStarts(main, R.id.faxian, SearchActivity.class);
	}

	@Test
	public void loginGatesMyEntries() {
		MainActivity main = open(MainActivity.class);
		assertStarts(main, R.id.wode, LoginActivity.class);
		assertStarts(main, R.id.main_dingdangengzong, LoginActivity.class);
		// The logged-out expectations come first because this line sets the shared static flag
		// that the same two entries then follow. The flag is set directly, not through the login
		// screen.
		UrlTool.LOGIN = true;
		assertStarts(main, R.id.wode, UserActivity.class);
		assertStarts(main, R.id.main_dingdangengzong, OrderActivity.class);
	}

	@Test
	public void newerServerVersionIsFlagged() {
		open(MainActivity.class);
		// The version answer arrives asynchronously, so the test polls the static flag until it
		// turns true. The assertTrue then states the expectation explicitly.
		waitFor("the version answer", () -> UrlTool.VEREION);
		assertTrue(UrlTool.VEREION);
	}
}
