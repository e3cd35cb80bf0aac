/*
 * Robolectric tests of the tendering-store grid, driven through its filter popups. `stores` reads
 * the store names from the grid adapter. `assertStores` waits for an expected list, lets pending
 * work settle and then asserts again. `pick` opens a popup through its tab and taps one of its
 * rows. Filter choices build on each other within a test: a product, area or sort choice keeps the
 * others in force until one is reset to 全部. The last test hands the screen class and a start
 * intent to the shared request-thread check.
 */
package invite;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.tender.info.TenderGridInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ActivityInviteTendersTest extends InviteScreenTest {
	/**
	 * Names come in adapter order, so comparing them to a list checks the order as well; a grid
	 * with no items gives an empty list.
	 */
	private static List<String> stores(ActivityInviteTenders a) {
		GridView grid = a.findViewById(R.id.invite_Gridview);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((TenderGridInfo) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Waits for the grid, then checks that no later answer changes it. */
	private static void assertStores(ActivityInviteTenders a, String... expected) {
		waitFor("the stores", () -> stores(a).equals(asList(expected)));
		settle();
		assertEquals(asList(expected), stores(a));
	}

	/** Taps a row of the filter popup that the tab opens (or that is open, tab 0). */
	private static void pick(ActivityInviteTenders a, int tab, int listId, int row) {
		// Tab 0 clicks nothing and is used for the right-hand city list, which belongs to the
		// popup that the area tab already opened.
		if (tab != 0) {
			click(a, tab);
		}
		// The row list is found in the application's latest popup window, so the tab click above
		// must come first.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(listId);
		// The rows fill from an answer, so the tap waits until the row index exists; the click
		// passes no view and uses the row as both position and id.
		waitFor("the filter rows", () -> list.getAdapter().getCount() > row);
		list.performItemClick(null, row, row);
		idle();
	}

	@Test
	public void storesShowAlphabeticallyAndEachFilterReloadsThem() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.invite_textView);
		ActivityInviteTenders a = next(main, ActivityInviteTenders.class);
		// The first load, with no filter, holds all five stores in this order.
		assertStores(a, "宝鸡煤业集团", "成都建工物资", "兰州钢材采购中心", "天水水泥厂", "西安建材贸易");
		pick(a, R.id.invite_product, R.id.pop_listview_one, 2); // 水泥
		assertStores(a, "天水水泥厂", "西安建材贸易");
		pick(a, R.id.invite_address, R.id.pop_listview_left, 1); // 陕西: its cities show
		pick(a, 0, R.id.pop_listview_right, 0); // 西安
		assertStores(a, "西安建材贸易");
		pick(a, R.id.invite_product, R.id.pop_listview_one, 0); // 全部
		// Changing the sort keeps the area filter, so the single store in 陕西西安 stays.
		pick(a, R.id.invite_paixu, R.id.pop_listview_one, 2); // 关注度, still in 陕西西安
		assertStores(a, "西安建材贸易");
		pick(a, R.id.invite_address, R.id.pop_listview_left, 0); // 全部 areas: most followed first
		// With all areas back, only the count is waited on and only the first two positions are
		// asserted; the order of the rest is left open.
		waitFor("all stores", () -> stores(a).size() == 5);
		settle();
		assertEquals(asList("宝鸡煤业集团", "西安建材贸易"), stores(a).subList(0, 2));
		pick(a, R.id.invite_paixu, R.id.pop_listview_one, 1); // 成交量: most deals first
		// Switching the sort keeps five stores, so the wait is on the first name changing rather
		// than on the count.
		waitFor("the deals order", () -> stores(a).get(0).equals("成都建工物资"));
		settle();
		assertEquals(asList("成都建工物资", "西安建材贸易"), stores(a).subList(0, 2));
	}

	@Test
	public void filtersWithNoMatchEmptyTheGrid() {
		// The screen is opened directly rather than from the home screen.
		ActivityInviteTenders a = open(ActivityInviteTenders.class);
		pick(a, R.id.invite_product, R.id.pop_listview_one, 3); // 煤炭
		assertStores(a, "宝鸡煤业集团");
		pick(a, R.id.invite_address, R.id.pop_listview_left, 2); // 甘肃
		pick(a, 0, R.id.pop_listview_right, 0); // 兰州
		// No expected names means the grid must stay at zero items after settling.
		assertStores(a);
	}

	@Test
	public void leavingTheScreenEndsItsRequestThreads() {
		leaveEndsItsRequestThreads(ActivityInviteTenders.class, new Intent(RuntimeEnvironment.getApplication(), ActivityInviteTenders.class));
	}
}
