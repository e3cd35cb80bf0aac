package com.solvazo.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the discover screens' tests (issue 4). */
public abstract class DiscoverScreenTest extends ScreenTest {
	/** 发现 from the home screen, on the tab with the given tag. */
	protected static SearchActivity discover(String tab) {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.faxian);
		SearchActivity search = next(main, SearchActivity.class);
		((FragmentTabHost) search.findViewById(R.id.search_fragmenttabhost)).setCurrentTabByTag(tab);
		settle(); // the tabs load their lists more than once
		return search;
	}

	protected static GuandianDatalicActivity article(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuandianDatalicActivity.class).putExtra("ID", id);
		GuandianDatalicActivity a = open(GuandianDatalicActivity.class, intent);
		// The star gets its picture once the favourite state is known.
		waitFor("the article", () -> text(a, R.id.guandian_datalic_title).length() > 0
				&& a.findViewById(R.id.guandian_shouchang).getBackground() != null);
		return a;
	}

	protected static boolean starred(Activity a) {
		return shadowOf(a.findViewById(R.id.guandian_shouchang).getBackground()).getCreatedFromResId() == R.drawable.shoucang1;
	}

	/** The row the list's adapter shows at the position (headers included). */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	protected static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** The text that the share sheet, started last from the activity, received. */
	protected static String shared(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}
}
