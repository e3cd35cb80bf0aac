/*
 * Checks the product detail screen opened from the supermarket list. It covers the name, the
 * price, the two standards lists, the layout for a negotiable product with one standard, and the
 * follow box, logged in and out. followed reads the api stub's Api.follows list to tell whether
 * the buyer follows product 1.
 */
package com.solvazo.activity.market;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;

import org.junit.Test;

import api.Api;

public class ActivityProductDatailsTest extends MarketTest {
	@Test
	public void productShowsPriceAndBothStandards() {
		ActivityProductDatails details = product("螺纹钢");
		assertEquals("螺纹钢", text(details, R.id.detalis_productName));
		assertEquals("3650元/吨", text(details, R.id.detalis_price));
		assertEquals("规格标准", text(details, R.id.product_detalis));
		ListView first = (ListView) details.findViewById(R.id.product_detalis_listView);
		// Each standard fills its own list, with the keys in one column and the values in the
		// other.
		assertEquals(asList("牌号", "直径"), column(first, R.id.ProductDatalis_text1));
		assertEquals(asList("HRB400", "12mm"), column(first, R.id.ProductDatalis_text2));
		assertEquals("指定品相", text(details, R.id.product_classname));
		ListView second = (ListView) details.findViewById(R.id.product_classname_listview);
		assertEquals(asList("产地", "交货方式"), column(second, R.id.Productclassname_text1));
		assertEquals(asList("兰州", "自提"), column(second, R.id.Productclassname_text2));
	}

	@Test
	public void negotiableProductWithOneStandard() {
		ActivityProductDatails details = product("矿渣水泥");
		assertEquals("面议", text(details, R.id.detalis_price));
		// With a single standard, only one of the two standard layouts is visible.
		assertEquals(View.VISIBLE, details.findViewById(R.id.chanpingxiangqing_layout).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.zhiliaoxiangqing_layout).getVisibility());
	}

	@Test
	public void followAndUnfollow() {
		login("13900000001", "123456");
		ActivityProductDatails details = product("螺纹钢");
		// settle lets the opening answers finish, so the box starts from its loaded state.
		settle();
		CheckBox follow = (CheckBox) details.findViewById(R.id.detalis_follow);
		assertFalse(follow.isChecked());
		click(details, R.id.detalis_follow);
		waitFor("已关注", () -> follow.getText().toString().equals("已关注"));
		assertTrue(followed());

		// A fresh detail screen, reached through the supermarket again, must show the follow
		// stored by the stub.
		ActivityProductDatails again = product("螺纹钢");
		CheckBox followAgain = (CheckBox) again.findViewById(R.id.detalis_follow);
		// A followed product re-sends its follow when it opens; its answer labels the box.
		settle();
		assertTrue(followAgain.isChecked());
		assertEquals("已关注", followAgain.getText().toString());
		click(again, R.id.detalis_follow);
		waitFor("+  关注", () -> followAgain.getText().toString().equals("+  关注"));
		assertFalse(followed());
	}

	@Test
	public void loggedOutFollowOpensLogin() {
		ActivityProductDatails details = product("螺纹钢");
		click(details, R.id.detalis_follow);
		// Logged out, the tap leaves the box unchecked and starts login instead.
		assertFalse(((CheckBox) details.findViewById(R.id.detalis_follow)).isChecked());
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		assertFalse(followed());
	}

	/** Whether the buyer follows product 1 (螺纹钢) as a product. */
	private static boolean followed() {
		// Type 1 marks a product follow, and id 1 is this product, matched against the buyer's
		// account.
		return Api.follows.stream().anyMatch(f -> f.get("user").getAsString().equals("13900000001")
				&& f.get("type").getAsString().equals("1") && f.get("id").getAsString().equals("1"));
	}
}
