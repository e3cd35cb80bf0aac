/*
 * Checks the follow screen's three tabs, products, stores and tendering stores, each a list or
 * grid loaded from the Api after login. One test deletes a checked follow on each tab, one taps a
 * row on each tab and reads the intent it started, and one runs on a short screen after adding
 * follows through the tendering-store page. The delete helper drives edit mode the same way on
 * every tab: it settles, enters edit mode, checks a visible row's box, deletes, then waits for the
 * remaining names in order.
 */
package com.solvazo.My.Follow;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;

import com.solvazo.My.OrdersTest;
import com.solvazo.activity.shop.ActivityShopDatails;
import com.solvazo.activity.shop.ActivityShopdatailc;
import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import invite.ActivityInviteDatalis;

public class ConcernActivityTest extends OrdersTest {
	private static AbsListView list(ConcernActivity c, int id) {
		return (AbsListView) c.findViewById(id);
	}

	/** In edit mode, checks the row at that position and deletes, then waits for the rows left. */
	private static void delete(ConcernActivity c, int listId, int row, int checkbox, int deleteId, int name, String... left) {
		AbsListView list = list(c, listId);
		settle(); // each tab loads its follows more than once
		// Entering edit mode turns the edit button's text to 取消 and shows the rows' checkboxes;
		// the delete turns the text back to 编辑.
		click(c, R.id.myfollowconcern_edit);
		assertEquals("取消", text(c, R.id.myfollowconcern_edit));
		// getChildAt counts only the rows that have views on screen, starting from the first
		// visible one, so row must be a visible index; the short-screen test therefore checks row
		// 0.
		CheckBox box = (CheckBox) list.getChildAt(row).findViewById(checkbox);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setChecked(true);
		click(c, deleteId);
		assertEquals("编辑", text(c, R.id.myfollowconcern_edit));
		// With no names given, left is empty and the wait ends only once the list has no rows, as
		// on the last tab of the first test.
		waitFor("the follows left", () -> column(list, name).equals(asList(left)));
	}

	@Test
	public void followsShowOnTheirTabsAndACheckedOneDeletes() {
		ConcernActivity c = fromMine("13900000003", R.id.myconcern, ConcernActivity.class);
		AbsListView products = list(c, R.id.myfollowproductfragment_listview);
		waitFor("the products", () -> column(products, R.id.market_productName).equals(asList("普通硅酸盐水泥", "动力煤")));
		assertEquals(asList("420元/吨", "610元/吨"), column(products, R.id.market_price));
		// Deleting row 0 of the two products leaves only 动力煤.
		delete(c, R.id.myfollowproductfragment_listview, 0, R.id.concern_CheckBox, R.id.myfollowproductfragment_delete,
				R.id.market_productName, "动力煤");

		click(c, R.id.myfollowconcern_radiobutn2);
		AbsListView stores = list(c, R.id.myfollowshop_gridview);
		waitFor("the stores", () -> column(stores, R.id.followshopgriditem_shopname).equals(asList("兰州钢铁旗舰店", "蜀能煤业")));
		delete(c, R.id.myfollowshop_gridview, 1, R.id.followshopgriditem_checkbox, R.id.myfollowshop_delete,
				R.id.followshopgriditem_shopname, "兰州钢铁旗舰店");
		// The store tab reports its delete with the 成功 toast; the other tabs are checked by their
		// remaining rows.
		assertEquals("成功", toast());

		click(c, R.id.myfollowconcern_radiobutn3);
		AbsListView tenders = list(c, R.id.myfollowinvite_gridview);
		waitFor("the tendering stores", () -> column(tenders, R.id.followshopgriditem_shopname).equals(asList("兰州钢材采购中心")));
		delete(c, R.id.myfollowinvite_gridview, 0, R.id.followshopgriditem_checkbox, R.id.myfollowinvite_delete,
				R.id.followshopgriditem_shopname);
		// With every tendering store removed, the tab's empty hint shows.
		assertEquals(View.VISIBLE, c.findViewById(R.id.my_followinvite_whole_hint).getVisibility());
	}

	@Test
	public void aTappedFollowOpensItsScreen() {
		login("13900000003", "123456");
		ConcernActivity c = open(ConcernActivity.class);
		AbsListView products = list(c, R.id.myfollowproductfragment_listview);
		// Waiting on the count is enough here, because only the extras of the tapped row's intent
		// are checked.
		waitFor("the products", () -> products.getCount() == 2);
		pick(products, 1);
		// The row tap's start is recorded on c, so each tab's intent is read from c and taken off
		// its queue before the next tab's tap.
		Intent product = shadowOf(c).getNextStartedActivity();
		assertEquals(ActivityShopdatailc.class.getName(), product.getComponent().getClassName());
		assertEquals("5", product.getStringExtra("productId"));
		assertEquals("3", product.getStringExtra("storeId"));

		click(c, R.id.myfollowconcern_radiobutn2);
		AbsListView stores = list(c, R.id.myfollowshop_gridview);
		waitFor("the stores", () -> stores.getCount() == 2);
		pick(stores, 0);
		Intent store = shadowOf(c).getNextStartedActivity();
		assertEquals(ActivityShopDatails.class.getName(), store.getComponent().getClassName());
		assertEquals("1", store.getStringExtra("storeId"));

		click(c, R.id.myfollowconcern_radiobutn3);
		AbsListView tenders = list(c, R.id.myfollowinvite_gridview);
		waitFor("the tendering stores", () -> tenders.getCount() == 1);
		pick(tenders, 0);
		Intent tender = shadowOf(c).getNextStartedActivity();
		assertEquals(ActivityInviteDatalis.class.getName(), tender.getComponent().getClassName());
		assertEquals("12", tender.getStringExtra("storeId"));
	}

	/** On a screen too short for every follow, the shown rows still edit and delete. */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void shownFollowsEditAndDeleteOnAShortScreen() {
		login("13900000003", "123456");
		// Following three more tendering stores raises that tab from one entry to four, so the
		// short screen holds more rows than fit.
		for (String id : new String[] { "11", "13", "14" }) {
			ActivityInviteDatalis s = open(ActivityInviteDatalis.class,
					new Intent(RuntimeEnvironment.getApplication(), ActivityInviteDatalis.class).putExtra("storeId", id));
			// settle lets the store page's own loading answers arrive before the follow tap, and
			// the wait then needs the button to read 已关注.
			settle();
			click(s, R.id.zhaobiao_fllowbtn);
			waitFor("the follow", () -> text(s, R.id.zhaobiao_fllowbtn).equals("已关注"));
		}
		ConcernActivity c = open(ConcernActivity.class);
		AbsListView products = list(c, R.id.myfollowproductfragment_listview);
		waitFor("the products", () -> products.getCount() == 2);
		delete(c, R.id.myfollowproductfragment_listview, 0, R.id.concern_CheckBox, R.id.myfollowproductfragment_delete,
				R.id.market_productName, "动力煤");

		click(c, R.id.myfollowconcern_radiobutn3);
		AbsListView tenders = list(c, R.id.myfollowinvite_gridview);
		// Four is the one tendering store followed in the other tests plus the three just
		// followed.
		waitFor("the tendering stores", () -> tenders.getCount() == 4);
		// Row 0 is the first visible child; deleting it leaves the other three in list order.
		delete(c, R.id.myfollowinvite_gridview, 0, R.id.followshopgriditem_checkbox, R.id.myfollowinvite_delete,
				R.id.followshopgriditem_shopname, "西安建材贸易", "宝鸡煤业集团", "成都建工物资");
	}
}
