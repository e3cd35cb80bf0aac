package com.solvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.market.ActivityMarketJoin;
import com.solvazo.activity.my.Authentication;
import com.solvazo.activity.shop.ActivityShopJoin;
import com.solvazo.pymt.R;
import com.solvazo.utils.UrlTool;

import org.junit.Test;

import invite.ACtivityInviteJoin;

public class LianxixiaomiTest extends ScreenTest {
	@Test
	public void contactLoadsTheChatPageInItsWebView() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.lianxixiaomi);
		Lianxixiaomi chat = next(main, Lianxixiaomi.class);
		assertEquals("http://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID",
				shadowOf((WebView) chat.findViewById(R.id.lianxixiaomi_webview)).getLastLoadedUrl());
		click(chat, R.id.lianxi_shop_esc);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void contactPagesCallTheHotlineAndOpenTheChat() {
		Object[][] pages = { { Authentication.class, R.id.authentication_phonecall, R.id.authentication_lianxixiaomi },
				{ ActivityMarketJoin.class, R.id.market_lianxidianhua, R.id.market_lianxixiaomi },
				{ ActivityShopJoin.class, R.id.shop_join_phonecall, R.id.shop_lianxixiaomi },
				{ ACtivityInviteJoin.class, R.id.invite_join_phonecall, R.id.invite_join_lianxixioami } };
		for (Object[] page : pages) {
			Activity a = open((Class<? extends Activity>) page[0]);
			click(a, (Integer) page[1]);
			Intent call = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:" + UrlTool.PHONECALL, call.getDataString());
			click(a, (Integer) page[2]);
			next(a, Lianxixiaomi.class);
		}
	}
}
