/*
 * Tests of bidding on another store's tender, reached through the store and tender helpers of
 * InviteScreenTest after a login. A seller's bid shows the tender's data, computes the total from
 * price and quantity, and after submission shows up first in the tender's received bids. Bidding
 * without a price is refused. An account without company certification gets a dialog instead of
 * the bid screen.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solvazo.Info.InviteBidList_Info;
import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommitInviteActivityTest extends InviteScreenTest {
	@Test
	public void verifiedSellerBidsAndTheBidIsReceived() {
		login("13900000002", "123456");
		ActivityInviteDatalis s = store("11");
		ActivityInviteIndexData open = tender(s, 0);
		click(open, R.id.inviteindexdata_zhaobiaojieshu);
		CommitInviteActivity c = next(open, CommitInviteActivity.class);
		assertEquals("西安建材贸易", text(c, R.id.commitinvite_stroename));
		assertEquals("螺纹钢", text(c, R.id.commitinvite_proname));
		assertEquals("500吨", text(c, R.id.commitinvite_num));
		assertEquals("陕西西安", text(c, R.id.commitinvite_address));
		// Worked total: 3550.5 × 1000 = 3,550,500, shown with grouping commas and the 元 suffix.
		type(c, R.id.commitinvite_unitPriceedittext, "3550.5");
		type(c, R.id.commitinvite_unitedittext, "1000");
		assertEquals("3,550,500元", text(c, R.id.commitinvite_totleshow));
		click(c, R.id.commitinvite_commit);
		waitFor("the answer", () -> "提交成功".equals(toast()));
		next(c, SucceedInviteOrder_Activity.class);

		// The tender is opened again from the same store screen, so its received count is read
		// after the bid; the count of three includes the new bid.
		ActivityInviteIndexData t = tender(s, 0);
		assertEquals("已收到应标(3)条", text(t, R.id.inviteindexdata_recivebid));
		click(t, R.id.inviteindexdata_bidcheck);
		InviteBidList bids = next(t, InviteBidList.class);
		waitFor("the bids", () -> rows(bids, R.id.inviteBid_ListView) == 3);
		// Position 0 is the newest bid; its company is the one that MyGetbidActivityTest ties to
		// seller 13900000002.
		InviteBidList_Info newest = (InviteBidList_Info) ((ListView) bids.findViewById(R.id.inviteBid_ListView)).getItemAtPosition(0);
		assertEquals("卖家兰州钢铁供应有限公司", newest.getCompanyName());
	}

	@Test
	public void bidNeedsAPriceAndQuantity() {
		login("13900000002", "123456");
		ActivityInviteIndexData t = tender(store("13"), 0);
		click(t, R.id.inviteindexdata_zhaobiaojieshu);
		CommitInviteActivity c = next(t, CommitInviteActivity.class);
		type(c, R.id.commitinvite_unitedittext, "100");
		// With only a quantity typed, the total stays empty instead of showing a product.
		assertEquals("", text(c, R.id.commitinvite_totleshow));
		click(c, R.id.commitinvite_commit);
		// The refusal is read right after the tap, with no wait for an answer.
		assertEquals("请输入正确信息", toast());
	}

	@Test
	public void biddingNeedsCertification() {
		login("13900000003", "123456");
		ActivityInviteIndexData t = tender(store("13"), 0);
		click(t, R.id.inviteindexdata_zhaobiaojieshu);
		// The tap raises an alert dialog with this title.
		assertEquals("您还未通过公司认证，立即认证！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
