/*
 * Exercises the password change flow, in which an SMS code entered on PassWordActivity leads to
 * PassWordTrueActivity, where the new password is typed twice. The first test follows the accepted
 * path and proves that the old password is then refused. The second walks the refusals in the
 * order the two screens check them: missing code, wrong code, short password, mismatch.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.solvazo.pymt.R;
import com.solvazo.user.AccountScreens;
import com.solvazo.user.LoginActivity;

import org.junit.Test;

import api.Api;

public class PassWordActivityTest extends AccountScreens {
	/**
	 * Fills both password fields and submits, so each call is one confirmation attempt whose toast
	 * tells which check refused it.
	 */
	private static void twice(PassWordTrueActivity confirm, String one, String two) {
		type(confirm, R.id.entry_password, one);
		type(confirm, R.id.again_enter_password, two);
		click(confirm, R.id.confirm_revise);
	}

	@Test
	public void changesThePasswordBySms() {
		SystemActivity system = settings("13900000002");
		click(system, R.id.mysms);
		DetailsActivity details = next(system, DetailsActivity.class);
		click(details, R.id.password);
		PassWordActivity change = next(details, PassWordActivity.class);
		assertEquals("13900000002", text(change, R.id.phone));
		click(change, R.id.vailtate);
		expectToast("验证码已发送");
		// Api.smsCode reads back the code issued for this number by the send click above, so the
		// typed code matches.
		type(change, R.id.entry_validate, Api.smsCode("13900000002"));
		click(change, R.id.next);
		PassWordTrueActivity confirm = nextAfterAnswer(change, PassWordTrueActivity.class);
		twice(confirm, "change9", "change9");
		expectToast("密码修改成功");
		LoginActivity login = loginScreen(confirm);
		// After the change the old password 123456 must fail and the new one succeed.
		submit(login, "13900000002", "123456");
		expectToast("登录失败");
		logIn(login, "13900000002", "change9");
	}

	@Test
	public void emptyOrWrongCodeAndBadPasswordsAreRefused() {
		// The cast picks the Activity overload of logIn for the null argument.
		logIn((Activity) null, "13900000002", "123456");
		PassWordActivity change = open(PassWordActivity.class);
		click(change, R.id.next);
		expectToast("请输入验证码");
		click(change, R.id.vailtate);
		expectToast("验证码已发送");
		type(change, R.id.entry_validate, "000000");
		click(change, R.id.next);
		expectToast("验证码错误或已失效");
		type(change, R.id.entry_validate, Api.smsCode("13900000002"));
		click(change, R.id.next);
		PassWordTrueActivity confirm = nextAfterAnswer(change, PassWordTrueActivity.class);
		// Five characters fail the length rule, which asks for at least six.
		twice(confirm, "abc12", "abc12");
		expectToast("请输入包含6位和6位以上的密码");
		// Six characters pass the length rule, so the differing second entry reaches the match
		// check.
		twice(confirm, "abc123", "abc124");
		expectToast("两次输入密码不匹配");
	}
}
