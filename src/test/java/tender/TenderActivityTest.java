/*
 * Tests of the buyer's tender list (我的招标), opened through `TenderScreens.myTenders` as account
 * 13900000001. They check the five rows with their quantity, deadline, bid and deal counts, the
 * state tabs that narrow the list, and the detail screen of one row. They also check that opening
 * the list sends a single request. An account without certification is stopped by a dialog and
 * starts no screen.
 */
package tender;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.RequestQueue;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class TenderActivityTest extends TenderScreens {
	/**
	 * The product-name column of the list, in row order.
	 */
	private static List<String> names(TenderActivity tenders) {
		return column(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_productname);
	}

	@Test
	public void buyerSeesTendersByStateAndOneTendersCounts() {
		TenderActivity tenders = myTenders();
		assertEquals("我的招标", text(tenders, R.id.area_select_text));
		assertEquals(asList("商品混凝土", "普通硅酸盐水泥", "螺纹钢", "机制砂", "热轧卷板"), names(tenders));
		int row = names(tenders).indexOf("热轧卷板");
		assertEquals("采购量:300吨", column(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_productunit).get(row));
		// The deadline shows only a date in yyyy-MM-dd form followed by one space, with no time of
		// day.
		assertTrue(column(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_endtime).get(row)
				.matches("截止日期:\\d{4}-\\d\\d-\\d\\d "));
		assertEquals("应标2条", column(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_bidnum).get(row));
		assertEquals("成交1条", column(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_dealnum).get(row));

		// Each tab reloads from an answer, so each one waits for its names rather than asserting
		// at once.
		click(tenders, R.id.mytender_radiobutn2);
		waitFor("tenders to start", () -> names(tenders).equals(asList("商品混凝土")));
		click(tenders, R.id.mytender_radiobutn3);
		waitFor("open tenders", () -> names(tenders).equals(asList("普通硅酸盐水泥", "螺纹钢")));
		click(tenders, R.id.mytender_radiobutn4);
		waitFor("ended tenders", () -> names(tenders).equals(asList("热轧卷板")));

		pick(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_productname, "热轧卷板");
		MyTenderListDetailActivity detail = next(tenders, MyTenderListDetailActivity.class);
		waitFor("the tender", () -> !text(detail, R.id.mytenderdetail_recivebid).isEmpty());
		assertEquals("热轧卷板", text(detail, R.id.mytenderdetail_productname));
		assertEquals("300吨", text(detail, R.id.mytenderdetail_num));
		assertEquals("陕西咸阳", text(detail, R.id.mytenderdetail_address));
		assertEquals("Q235 5.75*1500", text(detail, R.id.mytenderdetail_discribe));
		// The detail joins the received and deal counts in one text, separated by four spaces.
		assertEquals("收到应标(2)条    成交(1)条", text(detail, R.id.mytenderdetail_recivebid));
	}

	@Test
	public void openingSendsOneRequest() {
		// The private queue field is read by reflection; by the numbering noted below, 2 means
		// that opening added exactly one request.
		RequestQueue queue = ReflectionHelpers.getField(myTenders(), "queue");
		// The queue numbers its requests from 1; asked, it hands out the next number.
		assertEquals(2, queue.getSequenceNumber());
	}

	@Test
	public void myTendersNeedACertifiedCompany() {
		UserActivity my = my("13900000003");
		click(my, R.id.mytender);
		assertEquals("您还未通过公司认证，立即认证！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// No screen was started: the dialog takes the place of navigation.
		assertNull(shadowOf(my).getNextStartedActivity());
	}
}
