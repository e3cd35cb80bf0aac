/*
 * Drives the article detail screen through Robolectric, started by an Intent whose "ID" extra
 * names the article. A logged-in user sees the title, source, tag, intro, comment count and HTML
 * body, toggles the favourite, shares, and posts a comment that raises the count on a reopened
 * copy. Logged out, the comment and favourite taps start LoginActivity. An unknown ID opens with a
 * blank title, and leaving the screen is checked through leaveEndsItsRequestThreads.
 */
package com.solvazo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GuandianDatalicActivityTest extends DiscoverScreenTest {
	@Test
	public void readFavouriteShareAndComment() {
		login("13900000003", "123456");
		GuandianDatalicActivity a = article("11");
		assertEquals("钢价企稳回升", text(a, R.id.guandian_datalic_title));
		assertEquals("来源:市场资讯2016-05-20 09:30:00", text(a, R.id.guandian_datalic_source));
		assertEquals("标签:钢铁", text(a, R.id.guandian_datalic_tagName));
		assertEquals("导读:本周螺纹钢价格小幅上涨，市场信心恢复。", text(a, R.id.guandian_datalic_intro));
		assertEquals("1", text(a, R.id.guandian_datalis_pl));
		// The body is read from the WebView shadow's last loadDataWithBaseURL call, so the check
		// is on the HTML string handed to the WebView, not on rendered text.
		assertEquals("<p>本周螺纹钢价格小幅上涨，库存连续三周下降。</p>",
				shadowOf((WebView) a.findViewById(R.id.guandian_datalic_content)).getLastLoadDataWithBaseURL().data);
		assertFalse(starred(a));

		// Each favourite tap is followed by a waitFor rather than an assert because the star
		// changes only once the answer arrives; the second tap on the same button must undo the
		// first.
		click(a, R.id.guandian_shouchang);
		waitFor("the favourite", () -> starred(a));
		click(a, R.id.guandian_shouchang);
		waitFor("the favourite to be cancelled", () -> !starred(a));

		click(a, R.id.guandian_fenxiang);
		assertEquals("导读:本周螺纹钢价格小幅上涨，市场信心恢复。 https://app.example/app/#/findnew/guandian/11", shared(a));

		click(a, R.id.guandian_comment);
		// With an empty box the tap must only toast, sending nothing; the count going from 1 to 2
		// later depends on exactly one comment getting through.
		assertEquals("评论不能为空", toast());
		type(a, R.id.guandian_Write_comment, "观点清晰");
		click(a, R.id.guandian_comment);
		waitFor("the comment answer", () -> text(a, R.id.guandian_Write_comment).isEmpty());
		assertEquals("评论成功", confirm());
		// A fresh screen for the same ID shows the new count, so the comment reached the data and
		// not just this screen's label.
		assertEquals("2", text(article("11"), R.id.guandian_datalis_pl));
	}

	@Test
	public void aFavouriteOpensStarredAndItsStarCancelsIt() {
		login("13900000003", "123456");
		GuandianDatalicActivity first = article("12");
		click(first, R.id.guandian_shouchang);
		waitFor("the favourite", () -> starred(first));
		GuandianDatalicActivity again = article("12");
		waitFor("the favourite state", () -> starred(again));
		click(again, R.id.guandian_shouchang);
		waitFor("the favourite to be cancelled", () -> !starred(again));
	}

	@Test
	public void loggedOutCommentAndFavouriteAskToLogIn() {
		GuandianDatalicActivity a = article("11");
		type(a, R.id.guandian_Write_comment, "观点清晰");
		click(a, R.id.guandian_comment);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.guandian_shouchang);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The comment box keeps its text after the login redirect, so the typed comment is neither
		// cleared nor lost.
		assertTrue(text(a, R.id.guandian_Write_comment).length() > 0);
	}

	@Test
	public void anArticleThatIsGoneOpensBlank() {
		GuandianDatalicActivity a = open(GuandianDatalicActivity.class, intent("99"));
		settle();
		// Article 99 does not exist in the data, so the screen must open and settle without
		// crashing and leave the title empty.
		assertEquals("", text(a, R.id.guandian_datalic_title));
	}

	@Test
	public void closingStopsItsRequestThreads() {
		leaveEndsItsRequestThreads(GuandianDatalicActivity.class, intent("11"));
	}

	private static Intent intent(String id) {
		// The "ID" extra selects the article; the viewpoint list in the search tests hands over
		// the same key.
		return new Intent(RuntimeEnvironment.getApplication(), GuandianDatalicActivity.class).putExtra("ID", id);
	}
}
