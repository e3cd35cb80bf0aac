package com.solvazo.My;

import android.app.Activity;
import android.database.DataSetObserver;
import android.widget.AbsListView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;

import java.util.concurrent.atomic.AtomicBoolean;

/** Helpers of the order and follow screen tests: 我的 entries and list reloads. */
public abstract class OrdersTest extends ScreenTest {
	/** Logs in, then opens that entry of 我的 from the home screen. */
	protected static <T extends Activity> T fromMine(String phone, int entry, Class<T> type) {
		login(phone, "123456");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.wode);
		UserActivity mine = next(main, UserActivity.class);
		click(mine, entry);
		return next(mine, type);
	}

	/** Runs the action and waits until the list's rows are replaced by an answer (even an empty one). */
	protected static void reload(AbsListView list, Runnable action) {
		AtomicBoolean changed = new AtomicBoolean();
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed.set(true);
			}
		});
		action.run();
		waitFor("new rows", changed::get);
	}
}
