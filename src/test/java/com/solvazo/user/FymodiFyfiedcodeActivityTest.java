/*
 * Tests the forgotten-password flow from the login screen: asking for an SMS code, checking it,
 * then setting a new password on the next screen, after which the new password logs in. A code is
 * refused when too short, wrong, or already used, and a new password when too short or when the
 * two entries differ. Api.smsCode supplies the code issued to a number.
 */
package com.solvazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.solvazo.pymt.R;

import org.junit.Test;

import api.Api;

public class FymodiFyfiedcodeActivityTest extends AccountScreens {
	private static void askCode(FymodiFyfiedcodeActivity reset, String phone) {
		type(reset, R.id.phone, phone);
		click(reset, R.id.vailtatebtn);
		// expectToast also clears the toasts seen so far, so the next wait cannot match this one.
		expectToast("验证码已发送");
	}

	private static void newPassword(RevisePassWord revise, String one, String two) {
		type(revise, R.id.password, one);
		type(revise, R.id.passwordtwo, two);
		click(revise, R.id.revise);
	}

	@Test
	public void resetsAForgottenPassword() {
		LoginActivity login = loginScreen(null);
		click(login, R.id.forgetpasswordbtn);
		FymodiFyfiedcodeActivity reset = next(login, FymodiFyfiedcodeActivity.class);
		assertEquals("找回密码", text(reset, R.id.area_select_text));
		askCode(reset, "13900000003");
		type(reset, R.id.validate, Api.smsCode("13900000003"));
		click(reset, R.id.pass);
		RevisePassWord revise = nextAfterAnswer(reset, RevisePassWord.class);
		newPassword(revise, "reset88", "reset88");
		expectToast("密码修改成功");
		logIn(revise, "13900000003", "reset88");
		// Back on the form, a second submit sends the token that the first one spent: refused, it stays.
		newPassword(revise, "reset99", "reset99");
		expectToast("验证已失效，请重新获取验证码");
		// The refused second submit must stay on the form: no screen is started.
		assertNull(shadowOf(revise).peekNextStartedActivity());
	}

	@Test
	public void wrongOrUsedCodeAndBadPasswordsAreRefused() {
		FymodiFyfiedcodeActivity reset = open(FymodiFyfiedcodeActivity.class);
		askCode(reset, "13900000003");
		type(reset, R.id.validate, "123");
		click(reset, R.id.pass);
		// Three digits do not pass as a code at all, so this gives the missing-code toast, not the
		// wrong-code one.
		expectToast("请输入验证码");
		type(reset, R.id.validate, "000000");
		click(reset, R.id.pass);
		expectToast("验证码错误或已失效");
		assertNull(shadowOf(reset).peekNextStartedActivity());
		type(reset, R.id.validate, Api.smsCode("13900000003"));
		click(reset, R.id.pass);
		RevisePassWord revise = nextAfterAnswer(reset, RevisePassWord.class);
		// The same correct code, submitted again after being accepted, is refused, so each code
		// works once.
		click(reset, R.id.pass);
		expectToast("验证码错误或已失效");

		newPassword(revise, "abc12", "abc12");
		// Five characters are too short; abc123 then passes the length check and fails only on the
		// mismatch.
		expectToast("密碼太短");
		newPassword(revise, "abc123", "abc124");
		expectToast("输入密码不匹配");
	}
}
