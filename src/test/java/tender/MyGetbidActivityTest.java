package tender;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvazo.My.PurchaseOrder.PurchaseOrderDatelic;
import com.solvazo.pymt.R;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

import api.Api;
import invite.ActivityInviteIndexData;

public class MyGetbidActivityTest extends TenderScreens {
	/**
	 * The two sellers whose bids the tender receives.
	 */
	private static final String LANZHOU = "兰州钢铁供应有限公司", CHENGDU = "成都建工物资有限公司";

	/**
	 * The row is picked by the text of its company-name view, and the wait is on the price because
	 * the detail screen fills from an answer.
	 */
	private static GetbidDetilsActivity detail(MyGetbidActivity bids, String company) {
		pick(bids, R.id.mygetbid_listView, R.id.mygetbidlistadp_companyname, company);
		GetbidDetilsActivity bid = next(bids, GetbidDetilsActivity.class);
		waitFor("the bid", () -> !text(bid, R.id.getbiddetils_price).isEmpty());
		return bid;
	}

	/**
	 * View visibility constants in the order of the ids given, so they compare with lists such as
	 * asList(VISIBLE, INVISIBLE).
	 */
	private static List<Integer> shown(GetbidDetilsActivity bid, int... ids) {
		Integer[] v = new Integer[ids.length];
		for (int i = 0; i < ids.length; i++) {
			v[i] = bid.findViewById(ids[i]).getVisibility();
		}
		return asList(v);
	}

	private static List<Integer> buttons(GetbidDetilsActivity bid) {
		return shown(bid, R.id.getbiddetils_btn1, R.id.getbiddetils_btn2, R.id.getbiddetils_btn3);
	}

	@Test
	public void buyerSeesBidsByStateAndOrdersOne() {
		MyGetbidActivity bids = received("螺纹钢");
		// Compared as sets because the row order is not asserted; the row index is looked up next
		// for the per-row columns.
		assertEquals(new HashSet<>(asList(LANZHOU, CHENGDU)), new HashSet<>(companies(bids)));
		int row = companies(bids).indexOf(LANZHOU);
		assertEquals("报价:3600元/吨", column(bids, R.id.mygetbid_listView, R.id.mygetbidlistadp_price).get(row));
		assertEquals("应标:200吨", column(bids, R.id.mygetbid_listView, R.id.mygetbidlistadp_bidunit).get(row));
		// Worked total: 3600 per ton × 200 tons = 720,000.
		assertEquals("总额:720,000元", column(bids, R.id.mygetbid_listView, R.id.mygetbidlistadp_totalprice).get(row));
		// Tab 3 holds ordered bids; there are none yet, so the empty hint shows.
		click(bids, R.id.mygetbid_radiobutn3);
		waitFor("no ordered bids", () -> companies(bids).isEmpty());
		assertEquals(View.VISIBLE, bids.findViewById(R.id.my_tender_whole_hint).getVisibility());
		click(bids, R.id.mygetbid_radiobutn2);
		waitFor("the waiting bids", () -> companies(bids).size() == 2);

		GetbidDetilsActivity bid = detail(bids, LANZHOU);
		assertEquals("报价:3600元/吨", text(bid, R.id.getbiddetils_price));
		assertEquals("总额:720,000元", text(bid, R.id.getbiddetils_totalprice));
		assertEquals("应标卖家:" + LANZHOU, text(bid, R.id.getbiddetils_storeName));
		assertEquals("应标状态:待确认", text(bid, R.id.getbiddetils_dingdanstatus));
		// A waiting bid shows the order and refuse buttons (btn1, btn2) and hides delete (btn3).
		assertEquals(asList(View.VISIBLE, View.VISIBLE, View.INVISIBLE), buttons(bid));
		click(bid, R.id.getbiddetils_btn1);
		MyTenderOrderSuccessActivity done = nextAfterAnswer(bid, MyTenderOrderSuccessActivity.class);
		assertEquals("成功下单", toast());
		// The newest order is the last one in `Api.orders`; "from" 2 marks a tender order, and the
		// total is stored as a plain number without grouping.
		JsonObject order = Api.orders.get(Api.orders.size() - 1);
		assertEquals(asList("2", "13900000001", "13900000002", "200", "720000", "100"), asList(order.get("from").getAsString(),
				order.get("buyer").getAsString(), order.get("seller").getAsString(), order.get("quantity").getAsString(),
				order.get("total").getAsString(), order.get("status").getAsString()));

		click(done, R.id.mytenderordersuccece_check);
		PurchaseOrderDatelic detail = next(done, PurchaseOrderDatelic.class);
		// The wait ends only when the shown id equals the id recorded in `Api.orders`, so the
		// detail belongs to this order.
		waitFor("the order", () -> text(detail, R.id.my_orderId).equals("订单编号:" + order.get("id").getAsString()));
		assertEquals("产品名称:螺纹钢", text(detail, R.id.my_productName));
		assertEquals("卖家:" + LANZHOU, text(detail, R.id.my_storeName));
		// Its product name leads back to the tender.
		click(detail, R.id.my_dedalic);
		// Only the started intent is read, to check the target class and the bidId extra without
		// opening the tender.
		Intent tender = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityInviteIndexData.class.getName(), tender.getComponent().getClassName());
		assertEquals("201", tender.getStringExtra("bidId"));
	}

	@Test
	public void anOrderedBidMovesToOrderedAndIsNotOrderedTwice() {
		GetbidDetilsActivity bid = detail(received("螺纹钢"), LANZHOU);
		click(bid, R.id.getbiddetils_btn1);
		MyTenderOrderSuccessActivity done = nextAfterAnswer(bid, MyTenderOrderSuccessActivity.class);
		// The id of this order is kept, to prove later that the refused second order appended
		// nothing.
		String orderId = Api.orders.get(Api.orders.size() - 1).get("id").getAsString();
		// Back on the bid's page its 下单 button is still there; a second order is refused.
		click(bid, R.id.getbiddetils_btn1);
		waitFor("the refusal", () -> "下单失败".equals(toast()));
		// The last order is still the first one, so the refusal added no entry.
		assertEquals(orderId, Api.orders.get(Api.orders.size() - 1).get("id").getAsString());

		click(done, R.id.mytenderordersuccece_goon);
		MyGetbidActivity bids = next(done, MyGetbidActivity.class);
		waitFor("the bids", () -> companies(bids).size() == 2);
		click(bids, R.id.mygetbid_radiobutn3);
		// Tab 3 now holds just the ordered bid.
		waitFor("the ordered bid", () -> companies(bids).equals(asList(LANZHOU)));
		GetbidDetilsActivity ordered = detail(bids, LANZHOU);
		assertEquals("应标状态:已下单", text(ordered, R.id.getbiddetils_dingdanstatus));
		assertEquals("订单编号:" + orderId, text(ordered, R.id.getbiddetils_bianhao));
		// An ordered bid shows its order number and hides all three action buttons.
		assertEquals(asList(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE),
				shown(ordered, R.id.getbiddetils_bianhao, R.id.getbiddetils_btn1, R.id.getbiddetils_btn2, R.id.getbiddetils_btn3));
	}

	@Test
	public void refusingThenDeletingABidTakesItOffTheLists() {
		GetbidDetilsActivity bid = detail(received("螺纹钢"), CHENGDU);
		click(bid, R.id.getbiddetils_btn2);
		// Refusing returns to the bids list once the answer arrives.
		MyGetbidActivity bids = nextAfterAnswer(bid, MyGetbidActivity.class);
		assertEquals("拒绝成功", toast());
		waitFor("the bids", () -> companies(bids).size() == 2);
		click(bids, R.id.mygetbid_radiobutn2);
		// The refused bid leaves the waiting tab but stays under all bids.
		waitFor("the waiting bids", () -> companies(bids).equals(asList(LANZHOU)));
		click(bids, R.id.mygetbid_radiobutn1);
		waitFor("all bids", () -> companies(bids).size() == 2);

		GetbidDetilsActivity refused = detail(bids, CHENGDU);
		assertEquals("应标状态:已拒绝", text(refused, R.id.getbiddetils_dingdanstatus));
		// A refused bid offers only delete (btn3).
		assertEquals(asList(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), buttons(refused));
		click(refused, R.id.getbiddetils_btn3);
		MyGetbidActivity left = nextAfterAnswer(refused, MyGetbidActivity.class);
		assertEquals("删除成功", toast());
		// After the delete, the list left over holds only the other seller's bid.
		waitFor("the bids left", () -> companies(left).equals(asList(LANZHOU)));
	}
}
