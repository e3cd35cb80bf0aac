/*
 * Checks the settings screen's version row against the version the test server reports. When the
 * reported version is newer, the row shows a marker. Clicking the row then starts an ACTION_VIEW
 * intent, after a mobile-network prompt or directly on Wi-Fi. When the versions are equal, the
 * marker is gone and a toast says the app is current. The first test also walks the About pages.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.gson.JsonParser;
import com.solvazo.pymt.R;
import com.solvazo.user.AccountScreens;
import com.solvazo.utils.UrlTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import api.Api;

public class SystemActivityTest extends AccountScreens {
	@Test
	public void settingsOfferTheNewerVersionAndTheAboutPages() {
		UserActivity user = myPage("13900000001");
		// Settings is opened only after UrlTool.VEREION turns true, because the marker's
		// visibility is checked as soon as the screen opens.
		waitFor("the version answer", () -> UrlTool.VEREION);
		click(user, R.id.my_button2);
		SystemActivity system = next(user, SystemActivity.class);
		assertEquals(View.VISIBLE, system.findViewById(R.id.newversoin).getVisibility());
		assertEquals("1.0", text(system, R.id.versoin_tims));
		click(system, R.id.relativelayout_versoin);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Under the default network state the click asks before downloading over a mobile
		// connection, and the positive button, once idle() runs it, starts the download view.
		assertEquals("当前网络为G网,是否继续?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(system).getNextStartedActivity().getAction());

		click(system, R.id.myset);
		AboutActivity about = next(system, AboutActivity.class);
		click(about, R.id.about);
		assertEquals("关于我们", text(next(about, AboutMeActivity.class), R.id.area_select_text));
		click(about, R.id.law);
		next(about, LawActivity.class);
		click(about, R.id.help);
		next(about, HelpActivity.class);
	}

	@Test
	public void sameVersionIsTheLatest() {
		// Seeding a version answer with code 1 and name 1.0, the same name the row shows in the
		// first test, means no newer version is reported.
		Api.seed.add("version", JsonParser.parseString("{\"versionCode\":1,\"versionName\":\"1.0\"}"));
		SystemActivity system = settings("13900000003");
		assertEquals(View.GONE, system.findViewById(R.id.newversoin).getVisibility());
		click(system, R.id.relativelayout_versoin);
		expectToast("当前为最新版本");
	}

	@Test
	public void aTabletWithoutMobileRadioDownloadsTheNewerVersionOverWifi() {
		UserActivity user = myPage("13900000001");
		waitFor("the version answer", () -> UrlTool.VEREION);
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) user.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Dropping the mobile network info and adding a connected Wi-Fi one makes the click start
		// the download with no prompt.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		click(user, R.id.my_button2);
		SystemActivity system = next(user, SystemActivity.class);
		click(system, R.id.relativelayout_versoin);
		assertEquals(Intent.ACTION_VIEW, shadowOf(system).getNextStartedActivity().getAction());
	}
}
