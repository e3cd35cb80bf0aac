/*
 * Tests a tender's detail screen opened from a store page: store, product, quantity, area and
 * status, the bid list behind the check button, the closed states and the deal mark on a bid, and
 * the follow icon. Logged out, the store's follow and each tender action start LoginActivity. The
 * last test hands the intent the store page started to leaveEndsItsRequestThreads.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.solvazo.Info.InviteBidList_Info;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;

import org.junit.Test;

public class ActivityInviteIndexDataTest extends InviteScreenTest {
	@Test
	public void tenderShowsQuantityAreaStatusAndItsReceivedBids() {
		login("13900000001", "123456");
		ActivityInviteIndexData t = tender(store("11"), 0);
		assertEquals("西安建材贸易", text(t, R.id.inviteindexdata_storename));
		assertEquals("螺纹钢", text(t, R.id.inviteindexdata_proname));
		assertEquals("500吨", text(t, R.id.inviteindexdata_num));
		assertEquals("陕西西安", text(t, R.id.inviteindexdata_address));
		// Store 11's first tender has two bids, matching the two rows awaited below.
		assertEquals("已收到应标(2)条", text(t, R.id.inviteindexdata_recivebid));
		assertEquals("应标", text(t, R.id.inviteindexdata_zhaobiaojieshu));
		click(t, R.id.inviteindexdata_bidcheck);
		InviteBidList bids = next(t, InviteBidList.class);
		waitFor("the bids", () -> rows(bids, R.id.inviteBid_ListView) == 2);
		// Row 0 is expected to be the newest bid.
		InviteBidList_Info newest = (InviteBidList_Info) ((ListView) bids.findViewById(R.id.inviteBid_ListView)).getItemAtPosition(0);
		assertEquals("卖家成都建工物资有限公司", newest.getCompanyName());
		assertEquals("所在地区:成都市武侯区人民南路4段12号", newest.getCompanyAddr());
	}

	@Test
	public void closedTendersShowTheirStateAndADealMark() {
		login("13900000002", "123456");
		ActivityInviteDatalis s = store("11");
		// Store 11's tenders 2, 3 and 4 cover the three closed states checked here.
		assertEquals("即将开始", text(tender(s, 2), R.id.inviteindexdata_zhaobiaojieshu));
		assertEquals("招标终止", text(tender(s, 4), R.id.inviteindexdata_zhaobiaojieshu));
		ActivityInviteIndexData ended = tender(s, 3);
		assertEquals("招标结束", text(ended, R.id.inviteindexdata_zhaobiaojieshu));
		click(ended, R.id.inviteindexdata_zhaobiaojieshu);
		// An ended tender refuses a bid with a toast but still lets its bids be viewed.
		assertEquals("目前不能应标", toast());
		click(ended, R.id.inviteindexdata_bidcheck);
		InviteBidList bids = next(ended, InviteBidList.class);
		waitFor("the bids", () -> rows(bids, R.id.inviteBid_ListView) == 2);
		ListView list = bids.findViewById(R.id.inviteBid_ListView);
		// getView with a null convertView builds a fresh row for each position, so row 1 must show
		// the deal mark and row 0 hide it.
		View deal = list.getAdapter().getView(1, null, list).findViewById(R.id.inviteBid_dealimg);
		View refused = list.getAdapter().getView(0, null, list).findViewById(R.id.inviteBid_dealimg);
		assertEquals(View.VISIBLE, deal.getVisibility());
		assertEquals(View.GONE, refused.getVisibility());
	}

	@Test
	public void followingTheStoreSetsAndClearsTheIcon() {
		login("13900000002", "123456");
		ActivityInviteDatalis s = store("14");
		ActivityInviteIndexData t = tender(s, 0);
		// The first wait lets the initial follow state load as gz before the tap turns it to ygz.
		waitFor("the follow state", () -> followIcon(t) == R.drawable.gz);
		click(t, R.id.inviteindexdata_follow);
		waitFor("the follow", () -> followIcon(t) == R.drawable.ygz);

		ActivityInviteIndexData again = tender(s, 0);
		waitFor("the followed state", () -> followIcon(again) == R.drawable.ygz);
		click(again, R.id.inviteindexdata_follow);
		waitFor("the unfollow", () -> followIcon(again) == R.drawable.gz);
		// After the follow and unfollow, store 14's page shows no followers.
		assertEquals("0人关注", text(store("14"), R.id.zhaobiao_guanzhunum));
	}

	@Test
	public void loggedOutUsersAreSentToLogin() {
		ActivityInviteDatalis s = store("11");
		click(s, R.id.zhaobiao_fllowbtn);
		// getNextStartedActivity also removes the start it returns, so each later check sees only
		// the next tap's start.
		assertOpensLogin(s);
		ActivityInviteIndexData t = tender(s, 0);
		// Without a login the icon stays gz, and each of the three actions below starts
		// LoginActivity.
		assertEquals(R.drawable.gz, followIcon(t));
		for (int id : new int[] { R.id.inviteindexdata_follow, R.id.inviteindexdata_bidcheck, R.id.inviteindexdata_zhaobiaojieshu }) {
			click(t, id);
			assertOpensLogin(t);
		}
	}

	@Test
	public void leavingTheTenderEndsItsRequestThreads() {
		login("13900000001", "123456");
		ActivityInviteDatalis s = store("11");
		waitFor("the store's tenders", () -> rows(s, R.id.zhaobiao_listview) > 0);
		((ListView) s.findViewById(R.id.zhaobiao_listview)).performItemClick(null, 0, 0);
		leaveEndsItsRequestThreads(ActivityInviteIndexData.class, shadowOf(s).getNextStartedActivity());
	}

	/**
	 * Asserts that the newest started screen is LoginActivity, consuming that start so the loop's
	 * next call checks its own tap.
	 */
	private static void assertOpensLogin(Activity a) {
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
