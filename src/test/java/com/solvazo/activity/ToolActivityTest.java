package com.solvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvazo.ScreenTest;
import com.solvazo.pymt.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolActivityTest extends ScreenTest {
	/** The rows a list shows, as "name rate". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.adapder_itme)).getText() + " "
					+ ((TextView) row.findViewById(R.id.adapder_interest)).getText());
		}
		return rows;
	}

	@Test
	public void loanRatesSplitIntoMonthlyAndOtherAndDiscountRatesListByArea() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_tool);
		ToolActivity tools = next(main, ToolActivity.class);
		click(tools, R.id.tool_loan);
		ToolLoanActivity loan = next(tools, ToolLoanActivity.class);
		ListView monthly = (ListView) loan.findViewById(R.id.tool_loan_list1);
		ListView other = (ListView) loan.findViewById(R.id.tool_loan_list2);
		waitFor("the loan rates", () -> rows(monthly).size() + rows(other).size() == 5);
		assertEquals(Arrays.asList("六个月以内（含六个月） 利率:4.35%", "六个月至一年（含一年） 利率:4.35%"), rows(monthly));
		assertEquals(Arrays.asList("一至五年（含五年） 利率:4.75%", "五年以上 利率:4.90%", "公积金贷款五年以上 利率:3.25%"),
				rows(other));
		assertFalse(loan.dialog.isShowing());

		click(tools, R.id.tool_stick);
		ToolStickActivity stick = next(tools, ToolStickActivity.class);
		ListView areas = (ListView) stick.findViewById(R.id.tool_stick_listView);
		waitFor("the discount rates", () -> rows(areas).size() == 4);
		assertEquals(Arrays.asList("西安 利率:2.85‰", "兰州 利率:3.10‰", "银川 利率:3.05‰", "西宁 利率:3.20‰"), rows(areas));
	}
}
