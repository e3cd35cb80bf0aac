/*
 * Tests a store's page opened from the tenders grid: its name, follower count and five tenders,
 * the first tender's product, bid count and remaining time, and the yellow page behind its avatar.
 * A second test follows and unfollows store 15 as 13900000002, checking the count and the button
 * on each fresh copy of the page.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.solvazo.Info.InvateIndexInfo;
import com.solvazo.pymt.R;

import org.junit.Test;

public class ActivityInviteDatalisTest extends InviteScreenTest {
	@Test
	public void storeShowsFollowersTendersAndItsYellowPage() {
		ActivityInviteTenders grid = open(ActivityInviteTenders.class);
		waitFor("the stores", () -> rows(grid, R.id.invite_Gridview) == 5);
		((GridView) grid.findViewById(R.id.invite_Gridview)).performItemClick(null, 4, 4);
		ActivityInviteDatalis s = next(grid, ActivityInviteDatalis.class);
		// Waiting on the name and the row count together keeps the reads below from seeing a
		// half-filled page.
		waitFor("the store", () -> text(s, R.id.zhaobiao_name).equals("西安建材贸易") && rows(s, R.id.zhaobiao_listview) == 5);
		assertEquals("2人关注", text(s, R.id.zhaobiao_guanzhunum));
		InvateIndexInfo first = (InvateIndexInfo) ((ListView) s.findViewById(R.id.zhaobiao_listview)).getItemAtPosition(0);
		assertEquals("螺纹钢", first.getProductName());
		assertEquals("已有报价:2条", first.getBidCount());
		// The remaining time moves with the clock, so only the four days are fixed and the hours
		// may be any number; the message shows the actual text on failure.
		assertTrue(first.getRemainderTime(), first.getRemainderTime().matches("剩余时间:4天\\d+小时"));

		click(s, R.id.circleImageView1);
		InviteYellowPageActivity y = next(s, InviteYellowPageActivity.class);
		waitFor("the yellow page", () -> !text(y, R.id.inviteyellowpage_name).isEmpty());
		assertEquals("西安建材贸易有限公司", text(y, R.id.inviteyellowpage_title));
		assertEquals("所在地区:西安市雁塔区科技路1号", text(y, R.id.inviteyellowpage_addr));
		assertEquals("成交笔数:1", text(y, R.id.inviteyellowpage_dealnum));
		assertEquals("成交总额:1020000.00", text(y, R.id.inviteyellowpage_dealprice));
		// The yellow page hides its sales section for this store.
		assertEquals(View.GONE, y.findViewById(R.id.inviteyellowpage_xiaoshouinfolayout).getVisibility());
		assertEquals("螺纹钢", text(y, R.id.inviteyellowpage_productname2));
		assertEquals("需求量:500吨", text(y, R.id.inviteyellowpage_productprice2));
	}

	@Test
	public void followingTheStoreCountsAFollower() {
		login("13900000002", "123456");
		ActivityInviteDatalis s2 = store("15");
		settle();
		// Store 15 starts with one follower; the follow brings it to two, as the next copy shows.
		assertEquals("1人关注", text(s2, R.id.zhaobiao_guanzhunum));
		click(s2, R.id.zhaobiao_fllowbtn);
		waitFor("the follow", () -> text(s2, R.id.zhaobiao_fllowbtn).equals("已关注"));

		ActivityInviteDatalis s3 = store("15");
		CheckBox box = s3.findViewById(R.id.zhaobiao_fllowbtn);
		// A followed store re-sends its follow when it opens; its answer labels the box.
		settle();
		assertTrue(box.isChecked());
		assertEquals("已关注", box.getText().toString());
		assertEquals("2人关注", text(s3, R.id.zhaobiao_guanzhunum));
		click(s3, R.id.zhaobiao_fllowbtn);
		waitFor("the unfollow", () -> text(s3, R.id.zhaobiao_fllowbtn).equals("+ 关注"));

		ActivityInviteDatalis s4 = store("15");
		// After the unfollow, a new copy shows one follower and an unchecked box again.
		assertEquals("1人关注", text(s4, R.id.zhaobiao_guanzhunum));
		assertFalse(((CheckBox) s4.findViewById(R.id.zhaobiao_fllowbtn)).isChecked());
	}
}
