/*
 * Tests the store grid and holds helpers that the other store tests import: openShop, names,
 * follows and started. The filter test opens each filter popup by its title, picks an entry and
 * waits for the grid to reload with the expected stores in order. The second test checks where
 * each entry leads, with UrlTool.LOGIN off and then on.
 */
package com.solvazo.activity.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.solvazo.ScreenTest;
import com.solvazo.Shop.info.ShopGridInfo;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.SearchActivity;
import com.solvazo.user.LoginActivity;
import com.solvazo.utils.UrlTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import api.Api;

public class ActivityShopTest extends ScreenTest {
	/** Opens the store grid from the home screen, once the seeded stores show. */
	public static ActivityShop openShop() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.shop_textView);
		ActivityShop shop = next(main, ActivityShop.class);
		// Three is the count of seeded stores, so this waits for the full unfiltered grid.
		waitFor("the stores", () -> names(shop).size() == 3);
		return shop;
	}

	/**
	 * Names come from the adapter's items in adapter order, so an empty grid gives an empty list.
	 */
	static List<String> names(ActivityShop shop) {
		Adapter a = ((GridView) shop.findViewById(R.id.shopview)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			names.add(((ShopGridInfo) a.getItem(i)).getStoreName());
		}
		return names;
	}

	/**
	 * True when some Api.follows record has user, type and id all equal to the arguments; these
	 * tests use type "2" for a store and "1" for a product.
	 */
	static boolean follows(String phone, String type, String id) {
		return Api.follows.stream().anyMatch(f -> f.get("user").getAsString().equals(phone)
				&& f.get("type").getAsString().equals(type) && f.get("id").getAsString().equals(id));
	}

	/**
	 * Each call takes one start off the shadow's queue, so consecutive checks read consecutive
	 * starts.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static ListView popupList(int id) {
		// Reads the latest popup the application saw, so it must follow the click that opened the
		// wanted popup.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id);
	}

	/** Opens a filter by its title and picks an entry of the popup's list. */
	private static void choose(ActivityShop shop, int title, int list, int position) {
		click(shop, title);
		ListView lv = popupList(list);
		// Waits until the list has an entry at the position, since filter entries may load after
		// the popup shows.
		waitFor("the filter entries", () -> lv.getAdapter().getCount() > position);
		lv.performItemClick(null, position, position);
		idle();
	}

	private static void expect(ActivityShop shop, String... names) {
		// Waits for the expected order, then settles and asserts again, so a later reload that
		// changes the grid still fails the test.
		waitFor("stores " + asList(names), () -> names(shop).equals(asList(names)));
		settle();
		assertEquals(asList(names), names(shop));
	}

	@Test
	public void filtersReloadTheStoreGrid() {
		ActivityShop shop = openShop();
		expect(shop, "兰州钢铁旗舰店", "秦岭建材商行", "蜀能煤业");
		choose(shop, R.id.main_shop_paixu, R.id.pop_listview_one, 2); // 产品最多
		expect(shop, "秦岭建材商行", "兰州钢铁旗舰店", "蜀能煤业");
		choose(shop, R.id.main_shop_product, R.id.pop_listview_one, 1); // 钢材
		expect(shop, "秦岭建材商行", "兰州钢铁旗舰店");
		choose(shop, R.id.main_shop_address, R.id.pop_listview_left, 1); // 陕西
		// The city list lives in the same popup as the province list, and expect() below waits for
		// the reload that this pick starts.
		popupList(R.id.pop_listview_right).performItemClick(null, 0, 0); // 西安
		expect(shop, "秦岭建材商行");
		choose(shop, R.id.main_shop_address, R.id.pop_listview_left, 0); // 全部
		expect(shop, "秦岭建材商行", "兰州钢铁旗舰店");
	}

	@Test
	public void entriesOpenTheirScreens() {
		ActivityShop shop = openShop();
		click(shop, R.id.main_shop_img);
		assertEquals(ActivityShopJoin.class.getName(), started(shop));
		click(shop, R.id.wode);
		assertEquals(LoginActivity.class.getName(), started(shop));
		// Setting the global flag directly switches R.id.wode from LoginActivity to UserActivity
		// without a real login.
		UrlTool.LOGIN = true;
		click(shop, R.id.wode);
		assertEquals(UserActivity.class.getName(), started(shop));
		click(shop, R.id.faxian);
		assertEquals(SearchActivity.class.getName(), started(shop));
		click(shop, R.id.shop_shop_esc);
		assertEquals(MainActivity.class.getName(), started(shop));
	}
}
