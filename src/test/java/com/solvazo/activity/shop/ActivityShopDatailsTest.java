/*
 * Tests the store details screen, opened from the store grid or directly with a storeId extra. It
 * checks the header, the product list and the switch between the product and introduction
 * fragments. It also checks the follow checkbox, whose effect is read from Api.follows. A
 * logged-out follow starts LoginActivity and leaves the follow list as it was.
 */
package com.solvazo.activity.shop;

import static com.solvazo.activity.shop.ActivityShopTest.follows;
import static com.solvazo.activity.shop.ActivityShopTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvazo.ScreenTest;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import api.Api;

public class ActivityShopDatailsTest extends ScreenTest {
	/**
	 * Opens with the storeId extra and returns once the store name is non-empty, so callers get a
	 * loaded header.
	 */
	private static ActivityShopDatails openStore(String storeId) {
		ActivityShopDatails d = open(ActivityShopDatails.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityShopDatails.class).putExtra("storeId", storeId));
		waitFor("the store", () -> !text(d, R.id.shop_storeName).isEmpty());
		return d;
	}

	private static boolean hidden(ActivityShopDatails d, int fragment) {
		// The product/introduction switch toggles fragments rather than views, so visibility is
		// read through the fragment manager by container id.
		return d.getSupportFragmentManager().findFragmentById(fragment).isHidden();
	}

	@Test
	public void storeShowsItsProductsThenItsIntroduction() {
		// Grid position 1 in the default order is the store named in the wait below.
		ActivityShop shop = ActivityShopTest.openShop();
		((GridView) shop.findViewById(R.id.shopview)).performItemClick(null, 1, 1);
		ActivityShopDatails d = next(shop, ActivityShopDatails.class);
		ListView products = (ListView) d.findViewById(R.id.shopproduct_listview);
		// Header and product count are awaited together, since either may arrive after the other.
		waitFor("the store and its products", () -> text(d, R.id.shop_storeName).equals("秦岭建材商行")
				&& products.getAdapter().getCount() == 2);
		assertEquals("所在地区：陕西省西安市未央区凤城八路8号", text(d, R.id.shop_componyAddr));
		// Rows are built through the adapter's getView, so their names are read without laying out
		// or scrolling the list.
		assertEquals(Arrays.asList("普通硅酸盐水泥", "矿渣水泥"), Arrays.asList(
				name(products.getAdapter().getView(0, null, products)), name(products.getAdapter().getView(1, null, products))));
		assertFalse(hidden(d, R.id.shop_shopproductfragment));
		assertTrue(hidden(d, R.id.shop_companyintroductionfragment));
		// The company radio button hides the product fragment and shows the introduction, whose
		// text then loads.
		click(d, R.id.shop_details_radiobutn_campany);
		assertTrue(hidden(d, R.id.shop_shopproductfragment));
		assertFalse(hidden(d, R.id.shop_companyintroductionfragment));
		waitFor("the introduction", () -> text(d, R.id.companyintroduction_textview)
				.equals("经营水泥、高线等建材产品，与关中多家水泥厂长期合作，价格实惠。"));
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.market_productName)).getText().toString();
	}

	@Test
	public void loggedInUserFollowsAndUnfollowsTheStore() {
		login("13900000001", "123456");
		ActivityShopDatails d = openStore("2");
		// settle() lets the screen's opening requests finish before the box state is read.
		settle();
		CheckBox box = (CheckBox) d.findViewById(R.id.shop_datails_fllowbtn);
		assertFalse(box.isChecked());
		box.performClick();
		waitFor("the follow", () -> text(d, R.id.shop_datails_fllowbtn).equals("已关注"));
		// In these tests a store follow is stored with type "2", here for store 2.
		assertTrue(follows("13900000001", "2", "2"));
		ActivityShopDatails again = openStore("2");
		CheckBox box2 = (CheckBox) again.findViewById(R.id.shop_datails_fllowbtn);
		// A followed store asks its follow state twice and re-sends its follow when it opens.
		settle();
		assertTrue(box2.isChecked());
		assertEquals("已关注", box2.getText().toString());
		box2.performClick();
		waitFor("the unfollow", () -> text(again, R.id.shop_datails_fllowbtn).equals("+ 关注"));
		assertFalse(follows("13900000001", "2", "2"));
	}

	@Test
	public void loggedOutFollowOpensLogin() {
		// The count is taken before opening, so any follow request the click sent would show as a
		// change below.
		int before = Api.follows.size();
		ActivityShopDatails d = openStore("1");
		d.findViewById(R.id.shop_datails_fllowbtn).performClick();
		assertEquals(LoginActivity.class.getName(), started(d));
		settle();
		assertEquals(before, Api.follows.size());
	}
}
