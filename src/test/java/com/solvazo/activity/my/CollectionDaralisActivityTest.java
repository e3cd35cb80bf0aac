/*
 * Checks the comment screen opened from an article's comment count. It covers the list with masked
 * user names, posting a comment, and the login step for a logged-out poster.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solvazo.pymt.R;
import com.solvazo.search.DiscoverScreenTest;
import com.solvazo.search.GuandianDatalicActivity;
import com.solvazo.user.LoginActivity;

import org.junit.Test;

public class CollectionDaralisActivityTest extends DiscoverScreenTest {
	@Test
	public void articleCommentsListAndPost() {
		login("13900000003", "123456");
		GuandianDatalicActivity article = article("11");
		click(article, R.id.guandian_datalis_pl);
		CollectionDaralisActivity comments = next(article, CollectionDaralisActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.collectiondatalis_listView);
		waitFor("the comments", () -> list.getAdapter().getCount() == 1);
		// User names show as the account number with its middle four digits masked.
		assertEquals("139****0001", rowText(list, 0, R.id.collectiondatalisadp_userName));
		assertEquals("分析到位", rowText(list, 0, R.id.collectiondatalisadp_comment));

		click(comments, R.id.collectiondatalis_comment);
		// An empty comment is refused locally with a toast.
		assertEquals("评论不能为空", toast());
		type(comments, R.id.collectiondatalis_edittext, "写得好，学习了");
		click(comments, R.id.collectiondatalis_comment);
		// The input clears once the post's answer is handled. The success dialog is then confirmed
		// and its message checked.
		waitFor("the comment answer", () -> text(comments, R.id.collectiondatalis_edittext).isEmpty());
		assertEquals("评论成功", confirm());
		waitFor("the new comment", () -> list.getAdapter().getCount() == 2);
		// The new comment goes to the top, and reopening the article shows the count raised to 2.
		assertEquals("139****0003", rowText(list, 0, R.id.collectiondatalisadp_userName));
		assertEquals("写得好，学习了", rowText(list, 0, R.id.collectiondatalisadp_comment));
		assertEquals("2", text(article("11"), R.id.guandian_datalis_pl));
	}

	@Test
	public void loggedOutCommentAsksToLogIn() {
		GuandianDatalicActivity article = article("11");
		click(article, R.id.guandian_datalis_pl);
		CollectionDaralisActivity comments = next(article, CollectionDaralisActivity.class);
		type(comments, R.id.collectiondatalis_edittext, "写得好");
		click(comments, R.id.collectiondatalis_comment);
		assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
		// Logged out, the post starts login and finishes this screen.
		assertTrue(comments.isFinishing());
	}
}
