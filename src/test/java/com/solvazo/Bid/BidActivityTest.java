/*
 * Drives the seller's bid screens end to end through the TenderScreens helpers. A user screen
 * opens the bid list, a row opens its bid detail, and a tender screen takes a new bid. Each test
 * reads screen texts and waits for network answers with waitFor before checking lists and details
 * against the Api data. The private helpers chain in order: myBids opens the list and waits for
 * rows, products reads its product column, and detail taps a named row and waits until that bid
 * has loaded.
 */
package com.solvazo.Bid;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import invite.ActivityInviteIndexData;
import invite.CommitInviteActivity;
import tender.TenderScreens;

public class BidActivityTest extends TenderScreens {
	private static List<String> products(BidActivity bids) {
		return column(bids, R.id.bid_listview, R.id.productName);
	}

	private static BidActivity myBids(UserActivity my) {
		click(my, R.id.mybid);
		BidActivity bids = next(my, BidActivity.class);
		// Waits for at least one row, so no assertion runs against the list before its first
		// answer; an account with no bids would time out here after 30 seconds.
		waitFor("my bids", () -> !products(bids).isEmpty());
		return bids;
	}

	private static Bid_MyBidDetail detail(BidActivity bids, String product) {
		pick(bids, R.id.bid_listview, R.id.productName, product);
		Bid_MyBidDetail bid = next(bids, Bid_MyBidDetail.class);
		// Matching the shown product name proves that the detail's own answer arrived, not just
		// that the screen opened.
		waitFor("the bid", () -> text(bid, R.id.my_bid_productName).equals(product));
		return bid;
	}

	@Test
	public void sellerSeesBidsByStateCancelsOneAndDeletesIt() {
		UserActivity my = my("13900000002");
		BidActivity bids = myBids(my);
		assertEquals("我的应标", text(bids, R.id.area_select_text));
		assertEquals(asList("螺纹钢", "热轧卷板", "工字钢"), products(bids));
		assertEquals(asList("待确认", "已成交", "已成交"), column(bids, R.id.bid_listview, R.id.bI_nBidStatus));
		assertEquals(asList("招标买家:西安建材贸易有限公司", "招标买家:西安建材贸易有限公司", "招标买家:成都建工物资有限公司"),
				column(bids, R.id.bid_listview, R.id.invitebidCompanyName));
		// 720,000 is the first bid's 3600 per ton times its 200 tons, as the detail below shows,
		// printed with thousands separators.
		assertEquals("总额:720,000元", column(bids, R.id.bid_listview, R.id.bI_zOngjia).get(0));
		// Each tab brings its rows asynchronously, so the filtered list is awaited with waitFor
		// rather than asserted at once.
		click(bids, R.id.my_bid_whole_rb4);
		waitFor("the deals", () -> products(bids).equals(asList("热轧卷板", "工字钢")));
		click(bids, R.id.my_bid_whole_rb3);
		waitFor("no ordered bids", () -> products(bids).isEmpty());
		click(bids, R.id.my_bid_whole_rb2);
		waitFor("the waiting bids", () -> products(bids).equals(asList("螺纹钢")));

		Bid_MyBidDetail bid = detail(bids, "螺纹钢");
		assertEquals("报价:3600元/吨", text(bid, R.id.my_bid_totalPrice));
		assertEquals("应标:200吨", text(bid, R.id.my_bid_unitPrice));
		assertEquals("应标状态:待确认", text(bid, R.id.my_bid_statusName));
		// The cancel button's background marks the bid's state: qx while the bid can be cancelled,
		// sc once it is cancelled and the same button deletes.
		assertEquals(R.drawable.qx, background(bid.findViewById(R.id.my_bid_cancel)));
		click(bid, R.id.my_bid_cancel);
		assertEquals("确定取消应标吗", confirm());
		waitFor("the delete button", () -> background(bid.findViewById(R.id.my_bid_cancel)) == R.drawable.sc);
		click(bid, R.id.my_bid_cancel);
		assertEquals("确定删除应标吗", confirm());
		waitFor("the page to close", bid::isFinishing);
		// Calling myBids again on the same user screen opens a fresh list, so the deletion is
		// checked against reloaded rows rather than the old ones.
		assertEquals(asList("热轧卷板", "工字钢"), products(myBids(my)));
	}

	@Test
	public void aPriceWithCentsTotalsExactly() {
		UserActivity my = my("13900000002");
		ActivityInviteIndexData tender = open(ActivityInviteIndexData.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityInviteIndexData.class).putExtra("bidId", "206").putExtra("storeId", "13").putExtra("storeName", "宝鸡煤业集团"));
		waitFor("the tender", () -> !text(tender, R.id.inviteindexdata_num).isEmpty());
		click(tender, R.id.inviteindexdata_zhaobiaojieshu);
		CommitInviteActivity bid = next(tender, CommitInviteActivity.class);
		// 1234.56 times 1000 is exactly 1,234,560, and both the list total and the detail total
		// must show it with no fraction or rounding drift.
		type(bid, R.id.commitinvite_unitPriceedittext, "1234.56");
		type(bid, R.id.commitinvite_unitedittext, "1000");
		click(bid, R.id.commitinvite_commit);
		waitFor("the bid", () -> "提交成功".equals(toast()));
		BidActivity bids = myBids(my);
		assertEquals("总额:1,234,560元", column(bids, R.id.bid_listview, R.id.bI_zOngjia).get(0));
		assertEquals("总额:1,234,560元", text(detail(bids, "动力煤"), R.id.my_bid_totalQuantity));
	}

	@Test
	public void aDealShowsItsOrderAndLeadsToItsTender() {
		Bid_MyBidDetail bid = detail(myBids(my("13900000002")), "工字钢");
		assertEquals("招标买家:成都建工物资有限公司", text(bid, R.id.my_bid_storeName));
		assertEquals("应标状态:已成交", text(bid, R.id.my_bid_statusName));
		// On a finished deal the cancel button is hidden, while my_bid_shengcheng and the order
		// number view show.
		assertEquals(asList(View.INVISIBLE, View.VISIBLE, View.VISIBLE), asList(bid.findViewById(R.id.my_bid_cancel).getVisibility(),
				bid.findViewById(R.id.my_bid_shengcheng).getVisibility(), bid.findViewById(R.id.my_bid_bianhao).getVisibility()));
		assertEquals("订单编号:602", text(bid, R.id.my_bid_bianhao));
		// Only the date shape is fixed, yyyy-MM-dd then a space and anything, so the check holds
		// whatever time the Api data carries.
		assertTrue(text(bid, R.id.my_bid_modifiedTime).matches("下单时间:\\d{4}-\\d\\d-\\d\\d .+"));
		assertTrue(text(bid, R.id.my_bid_confirmTime).matches("成交时间:\\d{4}-\\d\\d-\\d\\d .+"));
		click(bid, R.id.my_did_dedalic);
		// getNextStartedActivity takes the intent that the tap started without opening its screen,
		// so only its target and extras are checked.
		Intent tender = shadowOf(bid).getNextStartedActivity();
		assertEquals(ActivityInviteIndexData.class.getName(), tender.getComponent().getClassName());
		assertEquals(asList("208", "14", "成都建工物资有限公司"),
				asList(tender.getStringExtra("bidId"), tender.getStringExtra("storeId"), tender.getStringExtra("storeName")));
	}
}
