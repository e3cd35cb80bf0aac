/*
 * Follows a bought order from its detail screen into ActivityLastedTrack, which lists the order's
 * payment, delivery and settlement records on three tabs. The detail helper logs in as the buyer,
 * filters the bought list by a tab down to one product, and opens that order once its latest
 * record shows. Each test then taps the record tabs, checks the rows and the tab's total or hint,
 * and opens LastedTrack_Jiaoshou for one row of each kind.
 */
package com.solvazo.OrderSell;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.solvazo.My.OrdersTest;
import com.solvazo.My.PurchaseOrder.OrderActivity;
import com.solvazo.My.PurchaseOrder.PurchaseOrderDatelic;
import com.solvazo.pymt.R;

import org.junit.Test;

public class ActivityLastedTrackTest extends OrdersTest {
	/** Opens the bought order of that product from the tab and waits for its latest track record. */
	private static PurchaseOrderDatelic detail(int tab, String product) {
		OrderActivity orders = fromMine("13900000001", R.id.mybuy, OrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.my_order_ListView);
		// All three orders load before the tab click, so the one-row check that follows sees the
		// tab's result.
		waitFor("the bought orders", () -> list.getCount() == 3);
		click(orders, tab);
		waitFor(product, () -> column(list, R.id.my_order_productName).equals(asList(product)));
		pick(list, 0);
		PurchaseOrderDatelic detail = next(orders, PurchaseOrderDatelic.class);
		// An empty created time means the latest record is not shown yet, so the detail's texts
		// are read only after it fills.
		waitFor("the latest record", () -> !text(detail, R.id.purchase_createdTime).isEmpty());
		return detail;
	}

	private static ListView rows(ActivityLastedTrack track) {
		return (ListView) track.findViewById(R.id.lasted_listview);
	}

	@Test
	public void orderInProgressListsItsRecordsAndATappedRowOpensThatRecord() {
		PurchaseOrderDatelic detail = detail(R.id.my_order_whole_rb2, "螺纹钢");
		// The detail shows the latest record, here the 150000 payment that the track list also
		// shows first.
		assertEquals("支付额:150000元", text(detail, R.id.purchase_payTotal));
		assertEquals("支付方式:银行承兑", text(detail, R.id.purchase_paymentName));
		click(detail, R.id.purchase_gengzong);
		ActivityLastedTrack track = next(detail, ActivityLastedTrack.class);
		waitFor("the payments", () -> rows(track).getCount() == 2);
		// 250000 is the sum of the two payments, 150000 plus 100000.
		assertEquals("支付总额:250000元", text(track, R.id.lasted_sell_totalprice));
		assertEquals(asList("支付额:150000元", "支付额:100000元"), column(rows(track), R.id.lasted_sell_text1));
		// Each row tap starts a LastedTrack_Jiaoshou, and next takes that intent off the queue, so
		// each later tap is checked against its own start.
		pick(rows(track), 0);
		LastedTrack_Jiaoshou payment = next(track, LastedTrack_Jiaoshou.class);
		assertEquals("支付金额:150000元", text(payment, R.id.jiaoshou_sell_text1));
		assertEquals("支付单号:Z5012", text(payment, R.id.jiaoshou_settleId));

		click(track, R.id.lasted_sell_whole_rb1);
		waitFor("the deliveries", () -> column(rows(track), R.id.lasted_sell_text1).equals(asList("交收量:30吨", "交收量:40吨")));
		// 70 tons is the two deliveries, 30 plus 40.
		assertEquals("交收总量:70吨", text(track, R.id.lasted_sell_totalunit));
		pick(rows(track), 0);
		LastedTrack_Jiaoshou delivery = next(track, LastedTrack_Jiaoshou.class);
		assertEquals("交收单", text(delivery, R.id.join_sell_tiel));
		assertEquals("交收量:30吨", text(delivery, R.id.jiaoshou_sell_text1));
		assertEquals("交收单号:J5012", text(delivery, R.id.jiaoshou_settleId));

		click(track, R.id.lasted_sell_whole_rb2);
		waitFor("the settlements", () -> column(rows(track), R.id.lasted_sell_text1).equals(asList("结算量:40吨")));
		// 146000 is the 40 settled tons times 3650 per ton, the price this order shows in the
		// bought list.
		assertEquals("结算总额:146000元", text(track, R.id.lasted_sell_totalprice));
		pick(rows(track), 0);
		LastedTrack_Jiaoshou settlement = next(track, LastedTrack_Jiaoshou.class);
		assertEquals("结算量:40吨", text(settlement, R.id.jiaoshou_sell_text1));
		assertEquals("结算单号:S5011", text(settlement, R.id.jiaoshou_settleId));
	}

	@Test
	public void kindsWithoutRecordsShowTheirHint() {
		PurchaseOrderDatelic detail = detail(R.id.my_order_whole_rb4, "普通硅酸盐水泥");
		// For this finished order the latest record is a delivery, so the payment total field
		// shows a quantity.
		assertEquals("交收量:50吨", text(detail, R.id.purchase_payTotal));
		click(detail, R.id.purchase_gengzong);
		ActivityLastedTrack track = next(detail, ActivityLastedTrack.class);
		View hint = track.findViewById(R.id.lasted_sell_whole_hint);
		waitFor("the payment hint", () -> text(track, R.id.lasted_sell_whole_hint).equals("沒有支付信息"));
		click(track, R.id.lasted_sell_whole_rb1);
		waitFor("the delivery", () -> rows(track).getCount() == 1);
		// The hint is hidden while a tab has rows and shown again for an empty one.
		assertEquals(View.GONE, hint.getVisibility());
		click(track, R.id.lasted_sell_whole_rb2);
		waitFor("the settlement hint", () -> text(track, R.id.lasted_sell_whole_hint).equals("沒有結算信息"));
		assertEquals(View.VISIBLE, hint.getVisibility());
		// On the empty settlement tab the totals layout is hidden but keeps its space.
		assertEquals(View.INVISIBLE, track.findViewById(R.id.lasted_sell_layout).getVisibility());
	}
}
