/*
 * Checks ordering from a product's detail screen. order logs in a buyer, opens the product by name
 * and passes the typed quantity into the order screen. The tests compare the shown total and rows
 * with the product data, and check what each order records in the api stub's Api.orders list. The
 * list size is read first, so only entries added by the test are examined.
 */
package com.solvazo.activity.market;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solvazo.activity.SucceedMakerOrder_Activity;
import com.solvazo.activity.my.Authentication;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import api.Api;

public class ActivityOrderTest extends MarketTest {
	/** Opens the order screen for the product with that quantity typed in, as a verified buyer. */
	private static ActivityOrder order(String name, String quantity) {
		// The login happens before the product opens, so the order tap leads straight to ordering
		// instead of the login or certification steps in orderNeedsLoginThenCertification.
		login("13900000001", "123456");
		ActivityProductDatails details = product(name);
		type(details, R.id.detalis_purchase, quantity);
		click(details, R.id.detalis_place);
		return next(details, ActivityOrder.class);
	}

	@Test
	public void verifiedUserOrdersThreeUnits() {
		int before = Api.orders.size();
		ActivityOrder order = order("螺纹钢", "3");
		// 3 × 3650 = 10,950, shown with a thousands separator and the unit.
		assertEquals("10,950元", text(order, R.id.order_zongji));
		ListView rows = (ListView) order.findViewById(R.id.order_listView);
		// The rows come with an answer, so the adapter is awaited before reading them.
		waitFor("the order rows", () -> rows.getAdapter() != null);
		// The second standard's items follow the name and price.
		assertEquals(asList("品名", "单价", "产地", "交货方式"), column(rows, R.id.order_textView_name));
		assertEquals(asList("螺纹钢", "3650元/吨", "兰州", "自提"), column(rows, R.id.order_textView_namekey));
		click(order, R.id.order);
		SucceedMakerOrder_Activity done = nextAfterAnswer(order, SucceedMakerOrder_Activity.class);
		assertEquals(before + 1, Api.orders.size());
		// The new order sits at index before, the first entry added in this test.
		JsonObject placed = Api.orders.get(before);
		assertEquals("下单成功，订单号：" + placed.get("id").getAsInt(), text(done, R.id.succeed_message));
		assertEquals(3, placed.get("quantity").getAsInt());
		assertEquals(10950, placed.get("total").getAsInt());
		assertEquals("13900000001", placed.get("buyer").getAsString());
		assertEquals("13900000002", placed.get("seller").getAsString());
		assertEquals("0", placed.get("from").getAsString());
		assertEquals("1", placed.get("productId").getAsString());
		assertEquals("100", placed.get("status").getAsString());
	}

	@Test
	public void productWithoutStandardsShowsItsNameAndPrice() {
		ActivityOrder order = order("高线", "1");
		ListView rows = (ListView) order.findViewById(R.id.order_listView);
		waitFor("the order rows", () -> rows.getAdapter() != null);
		assertEquals(asList("品名", "单价"), column(rows, R.id.order_textView_name));
		assertEquals(asList("高线", "3580元/吨"), column(rows, R.id.order_textView_namekey));
	}

	@Test
	public void orderNeedsLoginThenCertification() {
		int before = Api.orders.size();
		ActivityProductDatails details = product("螺纹钢");
		click(details, R.id.detalis_place);
		// Logged out, the order tap starts the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		// This account is logged in but has no certified company, so the tap raises a dialog whose
		// positive button starts the certification screen. No order is recorded.
		login("13900000003", "123456");
		click(details, R.id.detalis_place);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未通过公司认证，立即认证！", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Authentication.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		assertEquals(before, Api.orders.size());
	}

	@Test
	public void totalFollowsTheQuantityAndBadQuantitiesAreRefused() {
		int before = Api.orders.size();
		ActivityOrder order = order("螺纹钢", "");
		// An empty quantity gives an empty total and is refused locally with a toast.
		assertEquals("", text(order, R.id.order_zongji));
		click(order, R.id.order);
		assertEquals("请输入正确的采购量", toast());
		type(order, R.id.order_edittext, "2.5");
		// 2.5 × 3650 = 9,125, so fractional quantities are priced.
		assertEquals("9,125元", text(order, R.id.order_zongji));
		type(order, R.id.order_edittext, "0");
		// Zero passes the local check but the server refuses it, so no order is recorded.
		click(order, R.id.order);
		waitFor("the refusal", () -> "下订单失败".equals(toast()));
		assertEquals(before, Api.orders.size());
	}

	@Test
	public void negotiableProductStaysNegotiable() {
		int before = Api.orders.size();
		ActivityOrder order = order("矿渣水泥", "2");
		// A negotiable price keeps the total text fixed whatever the quantity. The order is saved
		// with the quantity typed last and a total of 0.
		assertEquals("面议", text(order, R.id.order_zongji));
		type(order, R.id.order_edittext, "5");
		assertEquals("面议", text(order, R.id.order_zongji));
		click(order, R.id.order);
		waitForStart(order, SucceedMakerOrder_Activity.class);
		assertEquals(5, Api.orders.get(before).get("quantity").getAsInt());
		assertEquals(0, Api.orders.get(before).get("total").getAsInt());
	}
}
