package com.solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvazo.Info.userInfo;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.UrlTool;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.Api;

/** Base of the screen tests: a fresh API stand-in, logged out, and helpers to drive screens as a user does. */
@RunWith(ScreenTest.Runner.class)
public abstract class ScreenTest {
	/** Robolectric's runner, with org.apache.http taken from HttpClient's jar: android-all's older ssl classes don't fit it. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	@Before
	public void freshStart() throws Exception {
		Api.start();
		UrlTool.LOGIN = false;
		UrlTool.ISVERIFIED = false;
		UrlTool.VEREION = false;
		userInfo.entityId = null;
		userInfo.mobile = null;
		userInfo.truename = null;
		userInfo.emailAddr = null;
		userInfo.address = null;
		userInfo.ownerCompanyName = null;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the activity started last, checking that it is the expected one. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the activity has started a screen of that type (answers arrive on other threads). */
	protected static void waitForStart(Activity from, Class<?> type) {
		waitFor(type.getSimpleName(), () -> {
			Intent intent = shadowOf(from).peekNextStartedActivity();
			return intent != null && intent.getComponent().getClassName().equals(type.getName());
		});
	}

	/** Waits until the activity started a screen of that type (after a network answer) and opens it. */
	protected static <T extends Activity> T nextAfterAnswer(Activity from, Class<T> type) {
		waitForStart(from, type);
		return next(from, type);
	}

	/** The text of the view with that id in every row of the list or grid. */
	protected static List<String> column(AbsListView list, int id) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The texts of a list's rows, each row's texts joined by spaces; none while the list has no adapter yet. */
	protected static List<String> rowTexts(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) lv.getAdapter().getView(i, null, lv);
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				sb.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	/** Taps the row at the position. */
	protected static void pick(AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Answers the latest dialog with its positive button, returning its title. */
	protected static String confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = String.valueOf(shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return title;
	}

	/** The drawable resource that the view's background was made from. */
	protected static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Taps the view and checks the screen that it started. */
	protected static void assertStarts(Activity from, int id, Class<?> type) {
		click(from, id);
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the screen, waits for its answers, leaves it, and waits until the request threads it started have ended. */
	protected static <T extends Activity> void leaveEndsItsRequestThreads(Class<T> type, Intent intent) {
		long before = requestThreads();
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		settle();
		screen.pause().stop().destroy();
		waitFor("the screen's request threads to end", () -> requestThreads() == before);
	}

	private static long requestThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
	}

	/** Waits until the stand-in has been quiet a while: answers still on the way have arrived. */
	protected static void settle() {
		long start = System.currentTimeMillis();
		waitFor("the screen to settle", () -> System.currentTimeMillis() - start > 500 && Api.quiet(500));
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through LoginActivity, as a user does. */
	protected static void login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		waitFor("the login token", () -> login.getSharedPreferences("xbmtxmlname", Context.MODE_PRIVATE)
				.getString("xbmtSetToken", null) != null);
		type(login, R.id.login_entry_phone, phone);
		type(login, R.id.login_entry_password, password);
		click(login, R.id.loginbtn);
		// A user who was logged in already leaves LOGIN set: wait for this one's profile.
		waitFor("login", () -> UrlTool.LOGIN && phone.equals(userInfo.mobile));
		// As from a backend that answers two cookies, the session's first: every request must send both.
		login.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("cookie2", "lang=zh-CN; Path=/").commit();
		// Drop the home screen that login started, so next() sees the test's own screens.
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
	}
}
