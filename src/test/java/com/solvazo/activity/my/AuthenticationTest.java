/*
 * Checks the authentication screen, reached from settings and from the user page, for a certified
 * and an uncertified account. The verification result is read from the static UrlTool.ISVERIFIED
 * flag.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvazo.activity.Lianxixiaomi;
import com.solvazo.pymt.R;
import com.solvazo.user.AccountScreens;
import com.solvazo.utils.UrlTool;

import org.junit.Test;

import api.Api;

public class AuthenticationTest extends AccountScreens {
	@Test
	public void verifiedCompanyIsShown() {
		SystemActivity system = settings("13900000001");
		click(system, R.id.myauthentication);
		// The screen is taken after the answer arrives, and by then the static flag reflects the
		// certified account.
		Authentication auth = nextAfterAnswer(system, Authentication.class);
		assertTrue(UrlTool.ISVERIFIED);
		assertEquals("公司认证", text(auth, R.id.area_select_text));
		waitFor("the company", () -> text(auth, R.id.my_firm_name).equals("公司名称：西安建材贸易有限公司"));
		assertEquals("公司地址：西安市雁塔区科技路1号", text(auth, R.id.my_firm_area));
	}

	@Test
	public void unverifiedUserIsOfferedTheContacts() {
		SystemActivity system = settings("13900000003");
		click(system, R.id.mysms);
		DetailsActivity details = next(system, DetailsActivity.class);
		// The details page is opened first and must show the company as uncertified before
		// authentication is tried.
		waitFor("the company", () -> text(details, R.id.my_company).equals("公司:未认证"));
		click(system, R.id.myauthentication);
		Authentication auth = nextAfterAnswer(system, Authentication.class);
		assertFalse(UrlTool.ISVERIFIED);
		click(auth, R.id.authentication_phonecall);
		// The call button fires an ACTION_CALL intent carrying a tel: URI.
		Intent call = shadowOf(auth).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0123456789", call.getDataString());
		assertStarts(auth, R.id.authentication_lianxixiaomi, Lianxixiaomi.class);
	}

	@Test
	public void aCompanyCertifiedSinceLoginOpensTheScreen() {
		UserActivity user = myPage("13900000003");
		// The back office certifies the company while the user stays logged in.
		Api.users.get("13900000003").add("company", Api.users.get("13900000001").get("company").deepCopy());
		click(user, R.id.mytender);
		// The tender tap needs a confirmation before the screen starts.
		confirm();
		Authentication auth = next(user, Authentication.class);
		settle();
		assertEquals("公司认证", text(auth, R.id.area_select_text));
	}
}
