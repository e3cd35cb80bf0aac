/*
 * Checks that the contact screen loads its fixed chat address in its WebView and closes on its
 * back button. It also checks that the shop join page's buttons place a hotline call and open that
 * contact screen.
 */
package com.solvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.shop.ActivityShop;
import com.solvazo.activity.shop.ActivityShopJoin;
import com.solvazo.activity.shop.ActivityShopTest;
import com.solvazo.pymt.R;
import com.solvazo.utils.UrlTool;

import org.junit.Test;

public class LianxixiaomiTest extends ScreenTest {
	@Test
	public void contactLoadsTheChatPageInItsWebView() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.lianxixiaomi);
		Lianxixiaomi chat = next(main, Lianxixiaomi.class);
		// The WebView's last loaded URL must match exactly, query included.
		assertEquals("https://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID",
				shadowOf((WebView) chat.findViewById(R.id.lianxixiaomi_webview)).getLastLoadedUrl());
		click(chat, R.id.lianxi_shop_esc);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void phoneButtonCallsTheHotlineAndOpensTheChat() {
		ActivityShop shop = ActivityShopTest.openShop();
		click(shop, R.id.main_shop_img);
		ActivityShopJoin join = next(shop, ActivityShopJoin.class);
		click(join, R.id.shop_join_phonecall);
		// getNextStartedActivity takes the call intent off the queue, so next below sees the chat
		// screen's start.
		Intent call = shadowOf(join).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number is UrlTool.PHONECALL with the tel: scheme in front.
		assertEquals("tel:" + UrlTool.PHONECALL, call.getDataString());
		click(join, R.id.shop_lianxixiaomi);
		next(join, Lianxixiaomi.class);
	}
}
