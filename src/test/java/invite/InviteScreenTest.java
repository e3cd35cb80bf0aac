package invite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvazo.ScreenTest;
import com.solvazo.pymt.R;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the daily-tender screen tests: a tendering store's screen, one of its tenders, the follow icon. */
public abstract class InviteScreenTest extends ScreenTest {
	/** Opens a tendering store as the grid and the follows list do, once its name arrived. */
	protected static ActivityInviteDatalis store(String id) {
		ActivityInviteDatalis s = open(ActivityInviteDatalis.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityInviteDatalis.class).putExtra("storeId", id));
		waitFor("the store", () -> !text(s, R.id.zhaobiao_name).isEmpty());
		return s;
	}

	/** Taps the store's tender row and waits for the tender's detail. */
	protected static ActivityInviteIndexData tender(ActivityInviteDatalis s, int row) {
		waitFor("the store's tenders", () -> rows(s, R.id.zhaobiao_listview) > row);
		((ListView) s.findViewById(R.id.zhaobiao_listview)).performItemClick(null, row, row);
		ActivityInviteIndexData t = next(s, ActivityInviteIndexData.class);
		waitFor("the tender", () -> !text(t, R.id.inviteindexdata_num).isEmpty());
		return t;
	}

	protected static int rows(Activity a, int listId) {
		AdapterView<?> list = a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The drawable the follow icon was set to, 0 before any. */
	protected static int followIcon(ActivityInviteIndexData t) {
		Drawable d = t.findViewById(R.id.inviteindexdata_follow).getBackground();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}
}
