/*
 * Tests the daily news screens reached from the home screen. The news helper checks the day list
 * and the first day's two nested items, then opens one item. The tests check its related articles
 * and sharing, and that the related block is hidden when there are none. They also check that
 * leaving either screen ends its request threads.
 */
package com.solvazo.evreydaynews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.DiscoverScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EveryNewsActivityTest extends DiscoverScreenTest {
	/** 每日播报 from the home screen, then the news item at the position of the first day. */
	private static EverydaynewsDetilsActivity news(int position) {
		// Every call re-checks the seeded day list, so changed day data fails here before any item
		// opens.
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_meiribobao);
		EveryNewsActivity days = next(main, EveryNewsActivity.class);
		ListView list = (ListView) days.findViewById(R.id.everydaynews_listview);
		waitFor("the days", () -> list.getAdapter().getCount() == 2);
		assertEquals("2016-05-20", rowText(list, 0, R.id.evreydaynewsadp_time));
		// Each day row holds its own ListView of items, built through the outer adapter's getView.
		ListView items = (ListView) row(list, 0).findViewById(R.id.evreydaynewsadp_listview);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("今日钢材早报", rowText(items, 0, R.id.evreydaynewschildlistadptype1_title));
		assertEquals("西北建材快讯", rowText(items, 1, R.id.evreydaynewschildlistadptype2_title));
		// Position 0 uses the first item layout and position 1 the second, as their title ids
		// show.
		clickRow(items, position);
		EverydaynewsDetilsActivity news = next(days, EverydaynewsDetilsActivity.class);
		waitFor("the news item", () -> text(news, R.id.everydaynewsdetils_title).length() > 0);
		return news;
	}

	@Test
	public void aDayOpensAnItemItsRelatedArticleAndShares() {
		EverydaynewsDetilsActivity news = news(0);
		assertEquals("今日钢材早报", text(news, R.id.everydaynewsdetils_title));
		assertEquals("2016-05-20 07:30:00", text(news, R.id.everydaynewsdetils_time));
		assertEquals(View.VISIBLE, news.findViewById(R.id.everydaynewsdetils_readlayout).getVisibility());
		ListView related = (ListView) news.findViewById(R.id.everydaynewsdetils_readlistview);
		assertEquals(2, related.getAdapter().getCount());
		assertEquals("钢价企稳回升", rowText(related, 0, R.id.newsdetailsadp_title));
		clickRow(related, 0);
		// A related article starts its screen with an ID extra, 11 for the first one.
		assertEquals("11", shadowOf(news).getNextStartedActivity().getStringExtra("ID"));
		click(news, R.id.everydaynewsdetils_share);
		// The shared text is the item's summary followed by its web address.
		assertEquals("螺纹钢期货高开。 https://test.news.example/app/#/daynews/news/401", shared(news));
	}

	@Test
	public void anItemWithoutRelatedArticlesHidesTheBlock() {
		EverydaynewsDetilsActivity news = news(1);
		assertEquals("西北建材快讯", text(news, R.id.everydaynewsdetils_title));
		assertEquals(View.GONE, news.findViewById(R.id.everydaynewsdetils_readlayout).getVisibility());
	}

	@Test
	public void closingTheDaysAndAnItemStopsTheirRequestThreads() {
		// Each screen is opened and left through the shared helper, and the details screen is
		// given an id extra.
		leaveEndsItsRequestThreads(EveryNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), EveryNewsActivity.class));
		leaveEndsItsRequestThreads(EverydaynewsDetilsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EverydaynewsDetilsActivity.class).putExtra("id", "401"));
	}
}
