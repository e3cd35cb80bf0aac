/*
 * Tests the seller's sold-order list, whose tabs filter by status like the buyer's list. One test
 * places an order as the buyer, then logs in as the seller and finds that order first in the sold
 * list and in the shared PurchaseOrderDatelic detail. Another checks that a buyer's own purchases
 * do not appear among its sales.
 */
package com.solvazo.OrderSell;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solvazo.My.OrdersTest;
import com.solvazo.My.PurchaseOrder.PurchaseOrderDatelic;
import com.solvazo.activity.market.ActivityOrder;
import com.solvazo.activity.market.ActivityProductDatails;
import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderSellActivityTest extends OrdersTest {
	static ListView list(OrderSellActivity sold) {
		return (ListView) sold.findViewById(R.id.sell_listView);
	}

	@Test
	public void sellerSeesTheOrderABuyerPlaced() {
		login("13900000001", "123456");
		ActivityProductDatails product = open(ActivityProductDatails.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityProductDatails.class).putExtra("productId", "6").putExtra("productName", "高线"));
		waitFor("the price", () -> !text(product, R.id.detalis_price).isEmpty());
		type(product, R.id.detalis_purchase, "2");
		click(product, R.id.detalis_place);
		ActivityOrder order = next(product, ActivityOrder.class);
		click(order, R.id.order);
		// peekNextStartedActivity leaves the intent queued; a started screen signals that the
		// order's answer came back.
		waitFor("the order placed", () -> shadowOf(order).peekNextStartedActivity() != null);

		// Logging in again switches the session to the seller before the sold list opens.
		OrderSellActivity sold = fromMine("13900000002", R.id.mysell, OrderSellActivity.class);
		assertEquals("我卖出的订单", text(sold, R.id.area_select_text));
		waitFor("the sold orders", () -> list(sold).getCount() == 4);
		assertEquals("买家:西安建材贸易有限公司", column(list(sold), R.id.my_order_storeName).get(0));
		assertEquals("价格:3580元/吨", column(list(sold), R.id.my_order_unitPrice).get(0));
		// 7160 is the 2 typed units times the 3580 price.
		assertEquals("总额:7160元", column(list(sold), R.id.my_order_totalPrice).get(0));
		click(sold, R.id.my_sell_whole_rb3);
		waitFor("the waiting sales", () -> column(list(sold), R.id.my_order_productName).equals(asList("高线", "矿渣水泥")));
		pick(list(sold), 0);
		PurchaseOrderDatelic detail = next(sold, PurchaseOrderDatelic.class);
		assertEquals("我卖出的订单", text(detail, R.id.area_select_text));
		waitFor("the detail", () -> text(detail, R.id.my_storeName).equals("买家:西安建材贸易有限公司"));
		assertEquals("订单状态:待确认", text(detail, R.id.my_statusName));
	}

	@Test
	public void buyersPurchasesAreNotAmongItsSales() {
		login("13900000001", "123456");
		OrderSellActivity sold = open(OrderSellActivity.class);
		// A wait on a count of zero would pass before any answer, so reload waits for the
		// adapter's change event instead; the adapter must already be set when reload registers on
		// it.
		reload(list(sold), () -> click(sold, R.id.my_sell_whole_rb2));
		assertEquals(0, list(sold).getCount());
	}
}
