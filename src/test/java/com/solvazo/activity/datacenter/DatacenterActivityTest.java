/*
 * Drives the data center screen through its three tabs and checks which figures are shown and in
 * which colours, then checks the detail dialog of a tapped item. find searches the decor view
 * depth first for the first shown TextView with exactly the given text, and shown wraps it in an
 * assertion. The second test checks that a detail answer arriving after the back button shows no
 * dialog.
 */
package com.solvazo.activity.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DatacenterActivityTest extends ScreenTest {
	/** The shown TextView with the text, or null. */
	private static TextView find(View v, String text) {
		// isShown is false for views inside hidden tabs, so text from another tab never matches.
		// The comparison is exact, not a substring match.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		// Returning null lets callers test for absence, as with the stock figure before its tab is
		// chosen.
		return null;
	}

	private static TextView shown(DatacenterActivity a, String text) {
		TextView t = find(a.getWindow().getDecorView(), text);
		assertNotNull(text + " not shown", t);
		return t;
	}

	@Test
	public void tabsShowCategoriesWithRisingRedAndFallingGreenItemsAndATappedItemsDetail() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_hangqing);
		DatacenterActivity a = next(main, DatacenterActivity.class);
		// The wait uses find rather than shown, because shown asserts and would fail before the
		// figures load.
		waitFor("the figures", () -> find(a.getWindow().getDecorView(), "3850元/吨") != null);
		shown(a, "钢材");
		shown(a, "水泥");
		// The 4020 item, whose detail later shows a change of -50, is green, while the others here
		// are red.
		assertEquals(Color.RED, shown(a, "3850元/吨").getCurrentTextColor());
		assertEquals(Color.GREEN, shown(a, "4020元/吨").getCurrentTextColor());
		assertEquals(Color.RED, shown(a, "420元/吨").getCurrentTextColor());
		shown(a, "西安建材贸易有限公司");
		assertNull(find(a.getWindow().getDecorView(), "36万吨"));

		click(a, R.id.datacen_whole_rb2);
		shown(a, "电煤库存");
		assertEquals(Color.GREEN, shown(a, "36万吨").getCurrentTextColor());
		shown(a, "渭河发电有限公司");
		shown(a, "0.4万吨日耗  可用30天");

		click(a, R.id.datacen_whole_rb3);
		shown(a, "价格指数");
		shown(a, "西北钢材价格指数");
		assertEquals(Color.GREEN, shown(a, "98.3点").getCurrentTextColor());

		click(a, R.id.datacen_whole_rb1);
		// The price view's parent is taken as the list row and the row's parent as the ListView,
		// so performItemClick gets the row's real position.
		View row = (View) shown(a, "4020元/吨").getParent();
		ListView items = (ListView) row.getParent();
		items.performItemClick(row, items.getPositionForView(row), 0);
		waitFor("the detail", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("热轧卷板 Q235 5.75mm", ((TextView) detail.findViewById(R.id.datacenterdetails_detailsname)).getText().toString());
		assertEquals("说明:西安市场热轧卷板库提价", ((TextView) detail.findViewById(R.id.datacenterdetails_discrib)).getText().toString());
		assertEquals("涨跌:-50元/吨", ((TextView) detail.findViewById(R.id.datacenterdetails_risedown)).getText().toString());
		assertEquals("更新时间:2024-05-20 10:00", ((TextView) detail.findViewById(R.id.datacenterdetails_time)).getText().toString());
	}

	@Test
	public void aDetailAnsweredAfterLeavingShowsNoDialog() {
		DatacenterActivity a = open(DatacenterActivity.class);
		waitFor("the figures", () -> find(a.getWindow().getDecorView(), "4020元/吨") != null);
		View row = (View) shown(a, "4020元/吨").getParent();
		ListView items = (ListView) row.getParent();
		items.performItemClick(row, items.getPositionForView(row), 0);
		// Back is pressed while the detail answer is still pending. settle then lets that answer
		// through, and no dialog may appear.
		click(a, R.id.datacen_whole_back_btn);
		settle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
