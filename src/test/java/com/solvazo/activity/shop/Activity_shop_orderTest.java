/*
 * Tests the order screen reached from a product screen with a typed quantity. It checks the total
 * derived from price and quantity, and the order record the server appends to Api.orders. It also
 * covers the refusal of a zero quantity and the store follow button on the order screen.
 */
package com.solvazo.activity.shop;

import static com.solvazo.activity.shop.ActivityShopTest.follows;
import static com.solvazo.activity.shop.ActivityShopdatailcTest.openProduct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.solvazo.ScreenTest;
import com.solvazo.activity.SucceedShopOrder_Activity;
import com.solvazo.pymt.R;

import org.junit.Test;

import api.Api;

public class Activity_shop_orderTest extends ScreenTest {
	/** From a product, with the quantity typed, to the order screen. */
	private static Activity_shop_order order(String productId, String storeId, String quantity) {
		// The quantity is typed on the product screen before the order click; an empty string
		// leaves the field empty.
		ActivityShopdatailc p = openProduct(productId, storeId);
		type(p, R.id.detalis_purchase, quantity);
		click(p, R.id.shop_order);
		return next(p, Activity_shop_order.class);
	}

	@Test
	public void verifiedBuyerOrdersTwoUnits() {
		login("13900000001", "123456");
		int before = Api.orders.size();
		Activity_shop_order o = order("1", "1", "2");
		// Total is quantity times unit price with a thousands separator: 2 × 3650 gives 7,300元.
		assertEquals("7,300元", text(o, R.id.shop_order_zongji));
		waitFor("the store and the product", () -> text(o, R.id.shop_order_name).equals("兰州钢铁旗舰店")
				&& text(o, R.id.shop_order_productName).equals("螺纹钢"));
		assertEquals("3650元/吨", text(o, R.id.shop_order_price));
		// Clearing the queue drops earlier starts, so only the start after the order click
		// remains.
		shadowOf(o).clearNextStartedActivities();
		click(o, R.id.shop_order_order);
		SucceedShopOrder_Activity s = nextAfterAnswer(o, SucceedShopOrder_Activity.class);
		assertEquals(before + 1, Api.orders.size());
		// The new order sits at index before, the old size, because the server appends it.
		JsonObject order = Api.orders.get(before);
		assertEquals("13900000001", order.get("buyer").getAsString());
		assertEquals("1", order.get("productId").getAsString());
		assertEquals("1", order.get("from").getAsString());
		assertEquals(2, order.get("quantity").getAsInt());
		assertEquals("下单成功，订单号：" + order.get("id").getAsString(), text(s, R.id.succeed_message));
	}

	@Test
	public void refusedOrderSaysSo() {
		login("13900000001", "123456");
		int before = Api.orders.size();
		// A quantity of 0 passes the screen and is refused by the server, so no order is added.
		Activity_shop_order o = order("1", "1", "0");
		click(o, R.id.shop_order_order);
		waitFor("the refusal", () -> "下订单失败".equals(toast()));
		assertEquals(before, Api.orders.size());
	}

	@Test
	public void buyerFollowsAndUnfollowsTheStore() {
		login("13900000001", "123456");
		Activity_shop_order o = order("1", "1", "1");
		settle();
		click(o, R.id.order_dingdan_shangpufllowbtn);
		settle();
		assertTrue(follows("13900000001", "2", "1"));
		click(o, R.id.order_dingdan_shangpufllowbtn);
		settle();
		assertFalse(follows("13900000001", "2", "1"));
	}

	@Test
	public void totalFollowsTheQuantity() {
		login("13900000001", "123456");
		int before = Api.orders.size();
		// An empty quantity shows no total and the order click is refused locally with a toast.
		Activity_shop_order o = order("1", "1", "");
		assertEquals("", text(o, R.id.shop_order_zongji));
		click(o, R.id.shop_order_order);
		assertEquals("请输入正确的采购量", toast());
		type(o, R.id.shop_order_edittext, "3");
		// 3 × 3650 = 10,950, so retyping the quantity recomputes the total at once.
		assertEquals("10,950元", text(o, R.id.shop_order_zongji));
		// ".5" yields no total, the same as an empty field.
		type(o, R.id.shop_order_edittext, ".5");
		assertEquals("", text(o, R.id.shop_order_zongji));
		assertEquals(before, Api.orders.size());
		// Product 4 of store 2 shows 面议 instead of a computed total.
		assertEquals("面议", text(order("4", "2", "2"), R.id.shop_order_zongji));
	}
}
