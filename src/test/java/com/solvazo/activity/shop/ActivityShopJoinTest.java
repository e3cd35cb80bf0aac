/*
 * Tests the store application form reached from the store grid. The form checks its fields one at
 * a time and shows each refusal as a toast. A valid form finishes the screen and opens a
 * confirmation whose default button returns to MainActivity.
 */
package com.solvazo.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;

import org.junit.Test;

public class ActivityShopJoinTest extends ScreenTest {
	/**
	 * Fills every field the form checks and picks the first radio option, leaving the submit click
	 * to the caller.
	 */
	private static ActivityShopJoin filledForm() {
		ActivityShop shop = ActivityShopTest.openShop();
		click(shop, R.id.main_shop_img);
		ActivityShopJoin join = next(shop, ActivityShopJoin.class);
		type(join, R.id.shop_join_enterpriseName, "西安建材贸易有限公司");
		type(join, R.id.shop_join_contacts, "张伟");
		type(join, R.id.shop_join_phone, "13900000001");
		click(join, R.id.shop_join_rdButton1);
		return join;
	}

	@Test
	public void filledFormOpensTheConfirmation() {
		ActivityShopJoin join = filledForm();
		click(join, R.id.shop_join_yes);
		// The test waits for the form to finish before taking the confirmation screen it started.
		waitFor("the confirmation", join::isFinishing);
		ActivityShopJoin_Confirm confirm = next(join, ActivityShopJoin_Confirm.class);
		click(confirm, R.id.shop_join_default);
		assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void formIsCheckedInOrderThenBySending() {
		ActivityShopJoin join = open(ActivityShopJoin.class);
		click(join, R.id.shop_join_yes);
		assertEquals("请输入企业名字", toast());
		type(join, R.id.shop_join_enterpriseName, "西安建材贸易有限公司");
		click(join, R.id.shop_join_yes);
		assertEquals("请输入联系人", toast());
		type(join, R.id.shop_join_contacts, "张伟");
		// Ten digits fail the phone check, the third one the form runs.
		type(join, R.id.shop_join_phone, "1390000000");
		click(join, R.id.shop_join_yes);
		assertEquals("请输入正确的手机号", toast());
		type(join, R.id.shop_join_phone, "0290000000x");
		click(join, R.id.shop_join_yes);
		assertEquals("请选择是否同意", toast());
		// Any 11 characters pass the form; the server wants a mobile number.
		click(join, R.id.shop_join_rdButton2);
		click(join, R.id.shop_join_yes);
		// The refusal comes from the server, so it is polled until the 失败 toast shows.
		waitFor("the refusal", () -> "失败".equals(toast()));
	}
}
