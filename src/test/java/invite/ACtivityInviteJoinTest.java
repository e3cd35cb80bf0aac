/*
 * Tests the tender application form opened from the tenders screen: with company name and phone
 * filled but no contact, submitting only toasts and starts nothing; once a contact is added, the
 * form finishes and the confirmation screen follows.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.solvazo.pymt.R;

import org.junit.Test;

public class ACtivityInviteJoinTest extends InviteScreenTest {
	@Test
	public void applyFormNeedsAContactThenOpensTheConfirmation() {
		ActivityInviteTenders tenders = open(ActivityInviteTenders.class);
		click(tenders, R.id.invite_market_img);
		ACtivityInviteJoin join = next(tenders, ACtivityInviteJoin.class);
		assertEquals("我要招标", text(join, R.id.area_select_text));
		type(join, R.id.invite_join_enterpriseName, "咸阳建工集团");
		type(join, R.id.invite_join_phone, "13912345678");
		click(join, R.id.invite_join_rdButton1);
		click(join, R.id.invite_join_yes);
		assertEquals("请输入联系人", toast());
		assertNull(shadowOf(join).getNextStartedActivity());

		type(join, R.id.invite_join_contacts, "赵敏");
		click(join, R.id.invite_join_type_rdButton2);
		click(join, R.id.invite_join_yes);
		// The form finishes only after its answer comes, so the wait is on isFinishing before the
		// started screen is taken.
		waitFor("the answer", join::isFinishing);
		next(join, ActivityInviteJoin_Confirm.class);
	}
}
