/*
 * Tests registration: a phone number gets an SMS code, and the code plus an optional invite code
 * lead to the password screen, where a matching password of at least six characters registers the
 * number so it can log in. Without an invite code a dialog asks for one, and the code typed there
 * is stored on the new user in Api.users. Short or taken numbers, missing or wrong codes, short
 * passwords and mismatched entries are refused with toasts.
 */
package com.solvazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.utils.UrlTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import api.Api;

public class RegistrActivityTest extends AccountScreens {
	/** Asks for the SMS code and enters the one the stand-in printed. */
	private static PostPassWord verifyPhone(RegistrActivity reg, String phone, String promo) {
		type(reg, R.id.register_entry_phone, phone);
		click(reg, R.id.register_obtain_vailtate);
		expectToast("验证码已发送");
		// Api.smsCode returns the code issued for this number, so the test needs no fixed value.
		type(reg, R.id.register_entry_validate, Api.smsCode(phone));
		type(reg, R.id.register_entry_code, promo);
		click(reg, R.id.register_imagebut_confirm);
		return nextAfterAnswer(reg, PostPassWord.class);
	}

	private static void setPassword(PostPassWord post, String one, String two) {
		type(post, R.id.register_entry_password, one);
		type(post, R.id.register_again_enter_password, two);
		click(post, R.id.register_imagebut_confirm);
	}

	@Test
	public void registersWithTheSmsCodeAndLogsIn() {
		LoginActivity login = loginScreen(null);
		click(login, R.id.phonerefisterbtn);
		RegistrActivity reg = next(login, RegistrActivity.class);
		PostPassWord post = verifyPhone(reg, "13800000001", "XB2016");
		// The send button's label carries the 90-second countdown started by the request.
		assertEquals("发送验证码(90秒)", text(reg, R.id.register_obtain_vailtate));
		assertEquals("设置密码", text(post, R.id.area_select_text));
		assertStarts(post, R.id.agreement, AgreementActivity.class);
		setPassword(post, "abc123", "abc123");
		expectToast("注册成功");
		assertStarts(logIn(post, "13800000001", "abc123"), R.id.wode, UserActivity.class);
		// A newly registered user logs in but is not verified.
		assertFalse(UrlTool.ISVERIFIED);
	}

	@Test
	public void withoutInviteCodeTheDialogAsksForOne() {
		PostPassWord post = verifyPhone(open(RegistrActivity.class), "13800000001", "");
		setPassword(post, "abc123", "abc123");
		waitFor("the invite-code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((EditText) dialog.findViewById(R.id.joincod_check)).setText("XB2016");
		dialog.findViewById(R.id.joincod_goonbtn).performClick();
		expectToast("注册成功");
		assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
		// The dialog's invite code ends up as promoCode on the stored user, although the form's
		// invite field was empty.
		assertEquals("XB2016", Api.users.get("13800000001").get("promoCode").getAsString());
	}

	@Test
	public void wrongCodeTakenPhoneAndBadPasswordsAreRefused() {
		RegistrActivity reg = open(RegistrActivity.class);
		// Ten digits: refused before any code is sent.
		type(reg, R.id.register_entry_phone, "1380000000");
		click(reg, R.id.register_obtain_vailtate);
		expectToast("请输入手机号后获取验证码");
		type(reg, R.id.register_entry_phone, "13900000001");
		click(reg, R.id.register_obtain_vailtate);
		// 13900000001 is a number that already logs in elsewhere, so it cannot register again.
		expectToast("该手机号已注册");

		// A new screen and a number not yet registered for the code checks.
		reg = open(RegistrActivity.class);
		type(reg, R.id.register_entry_phone, "13800000002");
		click(reg, R.id.register_obtain_vailtate);
		expectToast("验证码已发送");
		// Confirming before typing a code gives the missing-code toast.
		click(reg, R.id.register_imagebut_confirm);
		expectToast("请输入验证码");
		type(reg, R.id.register_entry_validate, "000000");
		click(reg, R.id.register_imagebut_confirm);
		expectToast("验证码错误或已失效");
		// After a wrong code no screen is started.
		assertNull(shadowOf(reg).peekNextStartedActivity());

		PostPassWord post = verifyPhone(open(RegistrActivity.class), "13800000003", "");
		setPassword(post, "abc12", "abc12");
		// abc12 has five characters, one short of the six required.
		expectToast("请输入包含6位和6位以上的密码");
		setPassword(post, "abc123", "abc124");
		expectToast("两次输入密码不匹配");
	}
}
