/*
 * Tests the video comment screen reached from the discover screen's TV tab by tapping the first
 * video's comment count. With a login, the single seeded comment shows with a masked phone number,
 * an empty comment is refused with a toast, and a posted comment clears the box, is confirmed, and
 * appears as the new first row. Logged out, posting starts LoginActivity and finishes the screen.
 * A third test holds the Api class monitor on another thread to show the tap returns before the
 * answer comes.
 */
package com.solvazo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

import api.Api;

public class PanYunTVCommentActivityTest extends DiscoverScreenTest {
	/** 发现 → TV → the first video's comment count. */
	private static PanYunTVCommentActivity comments() {
		SearchActivity search = discover("panyunTV");
		ListView videos = (ListView) search.findViewById(R.id.panyuntv_listview);
		// Counts are polled because the lists fill from answers that arrive later; two videos and
		// one comment are the seeded amounts every test here assumes.
		waitFor("the videos", () -> videos.getAdapter().getCount() == 2);
		row(videos, 0).findViewById(R.id.panyuntvitem_commentCount).performClick();
		PanYunTVCommentActivity comments = next(search, PanYunTVCommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.panyuntvcomment_listview);
		waitFor("the comments", () -> list.getAdapter().getCount() == 1);
		return comments;
	}

	@Test
	public void videoCommentsListAndPostChineseIntact() {
		login("13900000003", "123456");
		PanYunTVCommentActivity comments = comments();
		ListView list = (ListView) comments.findViewById(R.id.panyuntvcomment_listview);
		assertEquals("139****0002", rowText(list, 0, R.id.panyuntvcommentadp_phonenum));
		assertEquals("讲得清楚", rowText(list, 0, R.id.panyuntvcommentadp_content));

		click(comments, R.id.panyuntvcomment_comment);
		assertEquals("评论不能为空", toast());
		type(comments, R.id.panyuntvcomment_edittext, "很有帮助，谢谢");
		click(comments, R.id.panyuntvcomment_comment);
		waitFor("the comment answer", () -> text(comments, R.id.panyuntvcomment_edittext).isEmpty());
		assertEquals("评论成功", confirm());
		waitFor("the new comment", () -> list.getAdapter().getCount() == 2);
		// The new comment sits at row 0, above the seeded one, and carries the logged-in number
		// 13900000003 masked as 139****0003.
		assertEquals("139****0003", rowText(list, 0, R.id.panyuntvcommentadp_phonenum));
		assertEquals("很有帮助，谢谢", rowText(list, 0, R.id.panyuntvcommentadp_content));
	}

	@Test
	public void loggedOutCommentAsksToLogIn() {
		PanYunTVCommentActivity comments = comments();
		type(comments, R.id.panyuntvcomment_edittext, "很有帮助");
		click(comments, R.id.panyuntvcomment_comment);
		assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
		// Besides starting LoginActivity, the comment screen closes itself.
		assertTrue(comments.isFinishing());
	}

	@Test
	public void theTapReturnsWhileTheCommentIsOnItsWay() throws Exception {
		login("13900000003", "123456");
		PanYunTVCommentActivity comments = comments();
		type(comments, R.id.panyuntvcomment_edittext, "很有帮助");
		CountDownLatch held = new CountDownLatch(1);
		// The helper thread takes the Api class monitor and keeps it for 3000 ms; the latch
		// awaited below lets the click happen only once the monitor is taken.
		Thread slowNetwork = new Thread(() -> {
			synchronized (Api.class) { // the stand-in answers nothing meanwhile
				held.countDown();
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
			}
		});
		slowNetwork.start();
		held.await();
		click(comments, R.id.panyuntvcomment_comment);
		// Had the click blocked until the monitor was free, the helper thread would already have
		// ended; still alive means the tap returned first and the answer is awaited afterwards.
		assertTrue("the tap waited for the answer", slowNetwork.isAlive());
		waitFor("the comment answer", () -> text(comments, R.id.panyuntvcomment_edittext).isEmpty());
		assertEquals("评论成功", confirm());
	}
}
