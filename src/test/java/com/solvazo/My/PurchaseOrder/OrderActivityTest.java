/*
 * Tests the buyer's bought-order list and its detail screen against the Api order data. The list
 * helper finds the order ListView; the tests tap status tabs, wait for the filtered rows, and
 * check price and total texts. Cancel and delete run through the detail's single button, whose
 * background marks the order's state. The last test changes an order's status in the Api while the
 * detail is open, to check that a refused cancel leaves the screen unchanged.
 */
package com.solvazo.My.PurchaseOrder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.solvazo.My.OrdersTest;
import com.solvazo.pymt.R;

import org.junit.Test;

import api.Api;

public class OrderActivityTest extends OrdersTest {
	static ListView list(OrderActivity orders) {
		return (ListView) orders.findViewById(R.id.my_order_ListView);
	}

	@Test
	public void buyerCancelsAWaitingOrderThenDeletesIt() {
		OrderActivity orders = fromMine("13900000001", R.id.mybuy, OrderActivity.class);
		assertEquals("我买到的订单", text(orders, R.id.area_select_text));
		// All three orders must load before the tab click, so the count of one that follows comes
		// from the tab's answer.
		waitFor("the bought orders", () -> list(orders).getCount() == 3);
		click(orders, R.id.my_order_whole_rb3);
		waitFor("the waiting orders", () -> list(orders).getCount() == 1);
		pick(list(orders), 0);
		PurchaseOrderDatelic detail = next(orders, PurchaseOrderDatelic.class);
		waitFor("the detail", () -> text(detail, R.id.my_productName).equals("产品名称:矿渣水泥"));
		assertEquals("单价:面议", text(detail, R.id.my_unitPrice));
		View button = detail.findViewById(R.id.my_cancel_delete);
		// qx marks a cancellable order; after the confirmed cancel the same button turns sc and
		// deletes.
		assertEquals(R.drawable.qx, background(button));
		click(detail, R.id.my_cancel_delete);
		assertEquals("确定取消订单吗", confirm());
		waitFor("the delete button", () -> background(button) == R.drawable.sc);
		click(detail, R.id.my_cancel_delete);
		assertEquals("确定删除订单吗", confirm());
		waitFor("the detail to close", detail::isFinishing);
		// A new OrderActivity is opened so that the remaining rows are read from a fresh load.
		OrderActivity again = open(OrderActivity.class);
		waitFor("the orders left", () -> list(again).getCount() == 2);
		assertEquals(asList("螺纹钢", "普通硅酸盐水泥"), column(list(again), R.id.my_order_productName));
	}

	@Test
	public void tabsFilterByStatusAndRowsShowPricesOrNegotiable() {
		login("13900000001", "123456");
		OrderActivity orders = open(OrderActivity.class);
		waitFor("the bought orders", () -> list(orders).getCount() == 3);
		// A negotiable order shows 面议 for both its price and its total, where priced rows show
		// numbers.
		assertEquals(asList("价格:面议", "价格:3650元/吨", "价格:420元/吨"), column(list(orders), R.id.my_order_unitPrice));
		assertEquals(asList("总额:面议", "总额:365000元", "总额:21000元"), column(list(orders), R.id.my_order_totalPrice));
		click(orders, R.id.my_order_whole_rb2);
		waitFor("the orders in progress", () -> column(list(orders), R.id.my_order_productName).equals(asList("螺纹钢")));
		assertEquals(asList("进行中"), column(list(orders), R.id.my_order_statusName));
		click(orders, R.id.my_order_whole_rb4);
		waitFor("the finished orders", () -> column(list(orders), R.id.my_order_productName).equals(asList("普通硅酸盐水泥")));
		assertEquals(asList("卖家:秦岭建材商行"), column(list(orders), R.id.my_order_storeName));
	}

	@Test
	public void cancelRefusedOnceTheOrderMovedOn() {
		login("13900000001", "123456");
		OrderActivity orders = open(OrderActivity.class);
		waitFor("the bought orders", () -> list(orders).getCount() == 3);
		click(orders, R.id.my_order_whole_rb3);
		waitFor("the waiting order", () -> list(orders).getCount() == 1);
		pick(list(orders), 0);
		PurchaseOrderDatelic detail = next(orders, PurchaseOrderDatelic.class);
		waitFor("the detail", () -> text(detail, R.id.my_orderId).equals("订单编号:503"));
		// Meanwhile the seller takes the order on.
		Api.orders.stream().filter(o -> o.get("id").getAsInt() == 503).forEach(o -> o.addProperty("status", "102"));
		// The detail still shows the order as waiting, so the cancel is sent, and the test expects
		// the Api to refuse it.
		click(detail, R.id.my_cancel_delete);
		confirm();
		waitFor("the refusal", () -> "请求失败".equals(toast()));
		// A refused cancel must leave the button as qx instead of switching it to delete.
		assertEquals(R.drawable.qx, background(detail.findViewById(R.id.my_cancel_delete)));
	}
}
