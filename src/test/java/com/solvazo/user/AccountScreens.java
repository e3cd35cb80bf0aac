package com.solvazo.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.SystemActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

/** Helpers of the account screens' tests. */
public abstract class AccountScreens extends ScreenTest {
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("xbmtxmlname", Context.MODE_PRIVATE);
	}

	/** Opens the login screen that `from` started (or a new one) and waits for its own login token. */
	protected static LoginActivity loginScreen(Activity from) {
		String old = prefs().getString("xbmtSetToken", null);
		LoginActivity login = from == null ? open(LoginActivity.class) : next(from, LoginActivity.class);
		waitFor("a fresh login token", () -> !Objects.equals(old, prefs().getString("xbmtSetToken", null)));
		return login;
	}

	protected static void submit(LoginActivity login, String phone, String password) {
		type(login, R.id.login_entry_phone, phone);
		type(login, R.id.login_entry_password, password);
		click(login, R.id.loginbtn);
	}

	/** Logs in on the login screen and opens the home screen that it goes to. */
	protected static MainActivity logIn(LoginActivity login, String phone, String password) {
		submit(login, phone, password);
		return nextAfterAnswer(login, MainActivity.class);
	}

	protected static MainActivity logIn(Activity from, String phone, String password) {
		return logIn(loginScreen(from), phone, password);
	}

	/** Waits for a toast with the text, then forgets the toasts shown so far. */
	protected static void expectToast(String text) {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
		ShadowToast.reset();
	}

	/** Logs in with the seeded password and goes 主页 → 我的. */
	protected static UserActivity myPage(String phone) {
		MainActivity main = logIn((Activity) null, phone, "123456");
		click(main, R.id.wode);
		return next(main, UserActivity.class);
	}

	/** 我的 → 设置. */
	protected static SystemActivity settings(String phone) {
		UserActivity user = myPage(phone);
		click(user, R.id.my_button2);
		return next(user, SystemActivity.class);
	}
}
