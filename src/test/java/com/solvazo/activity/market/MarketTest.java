package com.solvazo.activity.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Drives the supermarket screens as a user does: from the home screen's market entry. */
abstract class MarketTest extends ScreenTest {
	/** Opens the supermarket from the home screen and waits for its product list. */
	static ActivitySupermarket supermarket() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.market_textView);
		ActivitySupermarket market = next(main, ActivitySupermarket.class);
		waitFor("the product list", () -> list(market).getAdapter() != null);
		return market;
	}

	/** Opens the product of that name from the supermarket list and waits for its price. */
	static ActivityProductDatails product(String name) {
		ActivitySupermarket market = supermarket();
		pick(list(market), column(list(market), R.id.market_productName).indexOf(name));
		ActivityProductDatails details = next(market, ActivityProductDatails.class);
		waitFor("the product detail", () -> !text(details, R.id.detalis_price).isEmpty());
		return details;
	}

	static ListView list(ActivitySupermarket market) {
		return (ListView) market.findViewById(R.id.supermarket_listView);
	}

	/** Taps a filter tab, then the entries with those texts in the columns of the popup it opened. */
	static void choose(ActivitySupermarket market, int tab, String... entries) {
		click(market, tab);
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] lists = tab == R.id.supermarket_address ? new int[] { R.id.pop_listview_left, R.id.pop_listview_right }
				: new int[] { R.id.pop_listview_one };
		for (int i = 0; i < entries.length; i++) {
			ListView list = (ListView) content.findViewById(lists[i]);
			int row = lists[i] == R.id.pop_listview_one ? R.id.paixu_name : R.id.shengshi_item_name;
			String entry = entries[i];
			waitFor("the filter " + entry, () -> column(list, row).contains(entry));
			pick(list, column(list, row).indexOf(entry));
		}
	}

	/** Waits for the list, then checks that no later answer changes it. */
	static void waitForNames(ActivitySupermarket market, List<String> names) {
		waitFor("the products " + names, () -> column(list(market), R.id.market_productName).equals(names));
		settle();
		assertEquals(names, column(list(market), R.id.market_productName));
	}
}
