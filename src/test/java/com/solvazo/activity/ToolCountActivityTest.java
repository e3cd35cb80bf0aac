/*
 * Exercises the discount calculator reached through the home and tools screens. An amount, a
 * monthly rate, two dates and adjustment days are entered, and the count button fills three result
 * fields. Each bad input gets its own toast. pick drives the picker dialog of a date field, count
 * taps the count button and compares the toast, and reset must empty all eight fields.
 */
package com.solvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.solvazo.ScreenTest;
import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ToolCountActivityTest extends ScreenTest {
	/**
	 * Each test reaches the calculator by the same navigation path instead of opening it directly.
	 */
	private static ToolCountActivity calculator() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_tool);
		ToolActivity tools = next(main, ToolActivity.class);
		click(tools, R.id.tool_count);
		return next(tools, ToolCountActivity.class);
	}

	/** Picks a date in the picker that the date field opens (month 1-12). */
	private static void pick(ToolCountActivity a, int id, int year, int month, int day) {
		click(a, id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so the 1-12 month is shifted down: May is passed
		// as 4.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the positive-button handler write the date into the field before the caller
		// reads or counts it.
		idle();
	}

	private static void count(ToolCountActivity a, String expectedToast) {
		click(a, R.id.count_place);
		assertEquals(expectedToast, toast());
	}

	@Test
	public void computesInterestDaysInterestAndPaidAmount() {
		ToolCountActivity a = calculator();
		// The dialog this field opens is checked and then dismissed before any input is typed.
		click(a, R.id.emght_text);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// The amount is in units of ten thousand, as the 10万 below shows. So 10 means 100,000, and
		// the paid amount is 100,000 minus 3,355.00001, shown as 96,645.
		type(a, R.id.amount_edittext, "10");
		type(a, R.id.rate_edittext, "0.55");
		pick(a, R.id.discount_date_text, 2024, 5, 1);
		pick(a, R.id.epiration_date_text, 2024, 9, 28);
		assertEquals("2024-5-1", text(a, R.id.discount_date_text).trim());
		type(a, R.id.change_edittext, "33");
		click(a, R.id.count_place);
		// 150 days + 33; 10万 × 0.55% / 30 rounds up to 1833.33334 a day, × 183 / 100 = 3355.00001: the
		// interest shows rounded up to 3 places, the paid amount is taken from the unrounded interest.
		assertEquals("183", text(a, R.id.count_rate_edittext));
		assertEquals("3,355.001", text(a, R.id.discount_rate_edittext));
		assertEquals("96,645", text(a, R.id.discount_amount_edittext));
	}

	@Test
	public void datesStartAtTodayAndNoAdjustmentCountsAsZero() {
		ToolCountActivity a = calculator();
		type(a, R.id.amount_edittext, "1");
		type(a, R.id.rate_edittext, "0.6");
		click(a, R.id.count_place);
		// With no adjustment typed, the field is filled with 0. Both dates default to today, so
		// there are 0 days, no interest, and the paid amount is the full 1 × 10,000.
		assertEquals("0", text(a, R.id.change_edittext));
		assertEquals("0", text(a, R.id.count_rate_edittext));
		assertEquals("0", text(a, R.id.discount_rate_edittext));
		assertEquals("10,000", text(a, R.id.discount_amount_edittext));
	}

	@Test
	public void rejectsMalformedInputWithItsOwnMessage() {
		ToolCountActivity a = calculator();
		count(a, "票面金额不能为空，请重新录入！");
		type(a, R.id.amount_edittext, "1234567");
		// 1234567 is over the limit and 12.34567 has five decimals, so both get the same amount
		// message.
		count(a, "您输入的票面金额不正确，请重新输入小于999999.9999的数字！");
		type(a, R.id.amount_edittext, "12.34567");
		count(a, "您输入的票面金额不正确，请重新输入小于999999.9999的数字！");
		type(a, R.id.amount_edittext, "10");
		count(a, "月利率不能为空，请重新录入！");
		type(a, R.id.rate_edittext, "100.5");
		count(a, "您输入的月利率不正确，请重新输入小于100的数字！");
		// 100 fails the under-100 rule, 1.234 has three decimals, and a lone dot is no number. All
		// three get the combined message, while 100.5 above gets the shorter one.
		for (String rate : new String[] { "100", "1.234", "." }) {
			type(a, R.id.rate_edittext, rate);
			count(a, "您输入的月利率不正确，请重新输入小于100且小数位不超过2位的数字！");
		}
		type(a, R.id.rate_edittext, "0.5");
		// Typing straight into the date fields bypasses the picker, so impossible dates such as
		// February 30 and month 13 reach the date checks.
		type(a, R.id.discount_date_text, "2024-2-30");
		count(a, "您输入的贴现日期不正确，日期格式为yyyy-MM-dd！");
		pick(a, R.id.discount_date_text, 2024, 5, 10);
		type(a, R.id.epiration_date_text, "2024-13-1");
		count(a, "您输入的到期日期不正确，日期格式为yyyy-MM-dd！");
		pick(a, R.id.epiration_date_text, 2024, 5, 9);
		type(a, R.id.change_edittext, "5");
		// An expiry one day before the discount date is refused before the adjustment days are
		// judged.
		count(a, "到期日期不能小于贴现日期，请重新录入！");
		pick(a, R.id.epiration_date_text, 2024, 6, 9);
		type(a, R.id.change_edittext, "100");
		count(a, "您输入的调整天数不正确，请重新输入小于99的数字！");
		assertEquals("", text(a, R.id.count_rate_edittext));
		type(a, R.id.change_edittext, "99");
		click(a, R.id.count_place);
		// 99 is accepted: 2024-5-10 to 2024-6-9 is 30 days, and adding 99 gives 129.
		assertEquals("129", text(a, R.id.count_rate_edittext));
	}

	@Test
	public void resetClearsEveryFieldIncludingTheDates() {
		ToolCountActivity a = calculator();
		type(a, R.id.amount_edittext, "1");
		type(a, R.id.rate_edittext, "0.6");
		click(a, R.id.count_place);
		click(a, R.id.reset_place);
		for (int id : new int[] { R.id.amount_edittext, R.id.rate_edittext, R.id.discount_date_text,
				R.id.epiration_date_text, R.id.change_edittext, R.id.count_rate_edittext,
				R.id.discount_rate_edittext, R.id.discount_amount_edittext }) {
			assertEquals("", text(a, id));
		}
		type(a, R.id.amount_edittext, "1");
		type(a, R.id.rate_edittext, "0.6");
		// After reset the dates are empty rather than today, so the empty-date checks fire in
		// order: the discount date first, then the expiry.
		count(a, "贴现日期不能为空，请重新录入！");
		pick(a, R.id.discount_date_text, 2024, 5, 10);
		count(a, "到期日期不能为空，请重新录入！");
	}
}
