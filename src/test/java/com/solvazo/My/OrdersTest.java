package com.solvazo.My;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Helpers of the order and follow screen tests: list rows, taps on them, dialogs and backgrounds. */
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

	/** The text of the view with that id in every row of the list or grid. */
	protected static List<String> column(AbsListView list, int id) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	protected static void pick(AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Answers the latest dialog with its positive button, returning its title. */
	protected static String confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(dialog).getTitle().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return title;
	}

	protected static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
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
