/*
 * Walks from the home screen into the tools screen and then into its loan-rate and discount-rate
 * screens, checking the rows each list shows once the rates arrive.
 */
package com.solvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvazo.ScreenTest;
import com.solvazo.pymt.R;

import org.junit.Test;

import java.util.Arrays;

public class ToolActivityTest extends ScreenTest {
	@Test
	public void loanRatesSplitIntoMonthlyAndOtherAndDiscountRatesListByArea() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_tool);
		ToolActivity tools = next(main, ToolActivity.class);
		click(tools, R.id.tool_loan);
		ToolLoanActivity loan = next(tools, ToolLoanActivity.class);
		// The five loan rates are split across two lists, so the wait sums both counts. Terms of
		// up to one year go to the first list and longer ones to the second.
		waitFor("the loan rates", () -> rowTexts(loan, R.id.tool_loan_list1).size() + rowTexts(loan, R.id.tool_loan_list2).size() == 5);
		assertEquals(Arrays.asList("六个月以内（含六个月） 利率:4.35%", "六个月至一年（含一年） 利率:4.35%"), rowTexts(loan, R.id.tool_loan_list1));
		assertEquals(Arrays.asList("一至五年（含五年） 利率:4.75%", "五年以上 利率:4.90%", "公积金贷款五年以上 利率:3.25%"),
				rowTexts(loan, R.id.tool_loan_list2));
		// The loading dialog must be gone once the rows are in.
		assertFalse(loan.dialog.isShowing());

		click(tools, R.id.tool_stick);
		ToolStickActivity stick = next(tools, ToolStickActivity.class);
		waitFor("the discount rates", () -> rowTexts(stick, R.id.tool_stick_listView).size() == 4);
		assertEquals(Arrays.asList("西安 利率:2.85‰", "兰州 利率:3.10‰", "银川 利率:3.05‰", "西宁 利率:3.20‰"), rowTexts(stick, R.id.tool_stick_listView));
	}
}
