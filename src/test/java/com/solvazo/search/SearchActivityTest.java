/*
 * Tests the discover screen's tabs and what they open. The viewpoint tab lists articles after a
 * leading non-article row, runs a carousel with one dot per slide, filters by a tag chosen in a
 * dialog, and starts the article or comment screen. The TV tab lists videos that share their link
 * and open their comments; a lifecycle round trip must not destroy their WebViews, and a
 * redirected URL loads in the same WebView. The topic tab opens a sub-column screen, and one test
 * destroys the screen while the viewpoint answers are held back.
 */
package com.solvazo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.solvazo.pymt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import api.Api;

public class SearchActivityTest extends DiscoverScreenTest {
	@Test
	public void viewpointsFilterByTagAndOpenAnArticle() {
		SearchActivity search = discover("point");
		ListView list = (ListView) search.findViewById(R.id.guandian_ListView);
		// Counts are written as 1 + n because the adapter's first row is not an article, which is
		// also why titles are read from row 1 on; five articles come unfiltered.
		waitFor("the articles", () -> list.getAdapter().getCount() == 1 + 5);
		assertEquals("钢价企稳回升", rowText(list, 1, R.id.guandian_title));
		assertEquals("1", rowText(list, 1, R.id.guandian_commentCount));
		waitFor("the carousel", () -> text(search, R.id.guandian_advtitle).length() > 0);
		assertTrue(Arrays.asList("钢价企稳回升", "水泥需求回暖").contains(text(search, R.id.guandian_advtitle)));
		// Two dots match the two titles the carousel can show; which title is up depends on
		// timing, so the check above accepts either.
		assertEquals(2, ((RadioGroup) search.findViewById(R.id.guandian_dot)).getChildCount());

		click(search, R.id.guandian_biaoqianLayout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView tags = dialog.getListView();
		// The tag list also carries one leading entry before its three tags; row 2 is the second
		// tag.
		assertEquals(1 + 3, tags.getAdapter().getCount());
		tags.performItemClick(row(tags, 2), 2, 2);
		// Picking a tag only sets the label; the list reloads after the positive button, down to
		// two articles.
		assertEquals("建材", text(search, R.id.guandian_biaoqianchoose));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the 建材 articles", () -> list.getAdapter().getCount() == 1 + 2);
		assertEquals("水泥需求回暖", rowText(list, 1, R.id.guandian_title));
		assertEquals("玻璃价格持平", rowText(list, 2, R.id.guandian_title));

		clickRow(list, 2);
		// Row 2 is article 15 and row 1 article 12; a row tap hands the id under "ID", while the
		// row's comment-count view hands it under lower-case "id".
		assertEquals("15", shadowOf(search).getNextStartedActivity().getStringExtra("ID"));
		row(list, 1).findViewById(R.id.guandian_commentCount).performClick();
		assertEquals("12", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void videosListShareAndOpenTheirComments() {
		SearchActivity search = discover("panyunTV");
		ListView list = (ListView) search.findViewById(R.id.panyuntv_listview);
		waitFor("the videos", () -> list.getAdapter().getCount() == 2);
		View first = row(list, 0);
		assertEquals("钢市周评", text(first, R.id.panyuntvitem_title));
		assertEquals("钢铁", text(first, R.id.panyuntvitem_tagname));
		assertEquals("1", text(first, R.id.panyuntvitem_commentCount));
		first.findViewById(R.id.panyuntvitem_share).performClick();
		assertTrue(shared(search).endsWith("https://media.example/video/301.mp4"));
		first.findViewById(R.id.panyuntvitem_commentCount).performClick();
		Intent comments = shadowOf(search).getNextStartedActivity();
		assertEquals(PanYunTVCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("301", comments.getStringExtra("id"));
	}

	@Test
	public void videosStayAfterLeavingAndComingBack() {
		// setup() runs create, start and resume in one call, and the TV list is found without
		// switching tabs, so that list is present on a fresh screen.
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.panyuntv_listview);
		// getChildCount counts row views actually laid out, not adapter items, so the WebView read
		// below exists.
		waitFor("the videos", () -> list.getChildCount() == 2);
		// A full leave-and-return round trip; the first row's WebView must not have had destroy
		// called during it.
		c.pause().stop().restart().start().resume();
		idle();
		assertFalse(shadowOf((WebView) list.getChildAt(0).findViewById(R.id.panyuntvitem_webviwe)).wasDestroyCalled());
	}

	@Test
	public void aRedirectedVideoLoadsWhereItWasSent() {
		SearchActivity search = discover("panyunTV");
		ListView list = (ListView) search.findViewById(R.id.panyuntv_listview);
		waitFor("the videos", () -> list.getAdapter().getCount() == 2);
		WebView video = (WebView) row(list, 0).findViewById(R.id.panyuntvitem_webviwe);
		// Calls the WebView's own client as a redirect would; the new URL must be loaded in the
		// same view.
		shadowOf(video).getWebViewClient().shouldOverrideUrlLoading(video, "https://media.example/video/301-hd.mp4");
		assertEquals("https://media.example/video/301-hd.mp4", shadowOf(video).getLastLoadedUrl());
	}

	@Test
	public void leavingViewpointsBeforeTheTopArticlesArriveDoesNotCrash() {
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		settle();
		// Holding the Api class monitor while switching to the viewpoint tab and destroying the
		// screen keeps the tab's answers back until the screen is gone; settle() afterwards lets
		// them run, and the test passes if nothing throws.
		synchronized (Api.class) { // the stand-in answers nothing until the screen is gone
			((FragmentTabHost) c.get().findViewById(R.id.search_fragmenttabhost)).setCurrentTabByTag("point");
			idle();
			c.pause().stop().destroy();
		}
		settle();
	}

	@Test
	public void topicOpensWithItsSubColumnsAndArticles() {
		SearchActivity search = discover("zhuanti");
		ListView list = (ListView) search.findViewById(R.id.zhuanti_listview);
		waitFor("the topics", () -> list.getAdapter().getCount() == 2);
		assertEquals("钢铁去产能", rowText(list, 0, R.id.zhuantilist_title));
		clickRow(list, 0);
		ZhuanTiSubActivity topic = next(search, ZhuanTiSubActivity.class);
		ExpandableListView columns = (ExpandableListView) topic.findViewById(R.id.id_zhuanti_sub_list);
		// Waiting on the second group's children as well as the group count makes the reads below
		// see loaded articles, not just column headers.
		waitFor("the sub-columns' articles", () -> columns.getExpandableListAdapter().getGroupCount() == 2
				&& columns.getExpandableListAdapter().getChildrenCount(1) == 1);
		assertEquals("专题", text(topic, R.id.area_select_text));
		assertEquals("钢铁去产能", text(topic, R.id.id_txt_zhuanti_title));
		assertEquals("导读:去产能政策与市场影响。", text(topic, R.id.id_txt_zhuanti_intro));
		assertEquals("政策解读", text(columns.getExpandableListAdapter().getGroupView(0, true, null, columns), R.id.parent_textview));
		assertEquals(2, columns.getExpandableListAdapter().getChildrenCount(0));
		View child = columns.getExpandableListAdapter().getChildView(0, 1, false, null, columns);
		assertEquals("铁矿石进口下降", text(child, R.id.id_txt_zt_sub_gd_title));
		// performItemClick on an ExpandableListView takes a flat position, which depends on which
		// groups are expanded, so child 1 of group 0 is converted through its packed position
		// rather than assumed.
		int flat = columns.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		columns.performItemClick(child, flat, 1);
		assertEquals("14", shadowOf(topic).getNextStartedActivity().getStringExtra("ID"));

		// A topic shows the share button, and its share text ends with topic 101's link.
		assertEquals(View.VISIBLE, topic.findViewById(R.id.deful).getVisibility());
		click(topic, R.id.deful);
		assertTrue(shared(topic).endsWith("https://www.host.example/app/#/findnew/zhuanti/101"));
	}

	/**
	 * Overload for plain views such as list rows and adapter-built group and child views.
	 */
	private static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}
}
