/*
 * Fills in the market join form reached from the supermarket and checks the toasts from its
 * checks, in order. It then checks the application recorded in api.Market's applications list, or
 * that nothing is recorded when the server refuses.
 */
package com.solvazo.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solvazo.pymt.R;

import org.junit.Test;

import api.Market;

public class ActivityMarketJoinTest extends MarketTest {
	private static ActivityMarketJoin join() {
		ActivitySupermarket market = supermarket();
		click(market, R.id.market_img);
		return next(market, ActivityMarketJoin.class);
	}

	@Test
	public void filledFormOpensTheConfirmation() {
		ActivityMarketJoin join = join();
		// An empty form stops at the first check, the company name.
		click(join, R.id.market_join_yes);
		assertEquals("请输入企业名字", toast());
		type(join, R.id.market_join_enterpriseName, "宝鸡特种水泥厂");
		type(join, R.id.market_join_contacts, "赵敏");
		type(join, R.id.market_join_phone, "13912345678");
		// The second radio button is the choice that the later allowQyb value of 1 reflects.
		click(join, R.id.market_join_rdButton2);
		click(join, R.id.market_join_yes);
		nextAfterAnswer(join, ActivityMarketJoin_Confirm.class);
		// The join screen finishes once the confirmation screen starts.
		assertTrue(join.isFinishing());
		JsonObject applied = Market.applications.get(0);
		assertEquals("宝鸡特种水泥厂", applied.get("companyName").getAsString());
		assertEquals("1", applied.get("allowQyb").getAsString());
		assertEquals("1", applied.get("categoryId").getAsString());
		assertEquals("3", applied.get("companyType").getAsString());
	}

	@Test
	public void formChecksComeInOrder() {
		ActivityMarketJoin join = join();
		type(join, R.id.market_join_enterpriseName, "宝鸡特种水泥厂");
		click(join, R.id.market_join_yes);
		assertEquals("请输入联系人", toast());
		type(join, R.id.market_join_contacts, "赵敏");
		type(join, R.id.market_join_phone, "1391234");
		click(join, R.id.market_join_yes);
		// A seven-digit phone fails the form's own phone check.
		assertEquals("请输入正确的手机号", toast());
		type(join, R.id.market_join_phone, "13912345678");
		click(join, R.id.market_join_yes);
		assertEquals("请选择是否同意", toast());
		// Eleven characters pass the form, but the server wants a mobile number.
		type(join, R.id.market_join_phone, "029-8888888");
		click(join, R.id.market_join_rdButton1);
		click(join, R.id.market_join_yes);
		waitFor("the refusal", () -> "失败".equals(toast()));
		// The refused application must not be recorded.
		assertTrue(Market.applications.isEmpty());
	}
}
