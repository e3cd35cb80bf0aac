/*
 * Checks the favourites list. The favourites helper stars two articles while logged in, then
 * reaches the list from the home screen's user entry. The tests open an article from a row, delete
 * rows in edit mode until the empty hint shows, and delete right after entering edit mode.
 */
package com.solvazo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.solvazo.activity.MainActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.DiscoverScreenTest;
import com.solvazo.search.GuandianDatalicActivity;

import org.junit.Test;

public class CollectionActivityTest extends DiscoverScreenTest {
	/** Logged in with articles 11 and then 13 favourited; opens 我的 → 我的收藏. */
	private static CollectionActivity favourites() {
		login("13900000003", "123456");
		// Article 11 is starred first and shows second, so the list puts the newest favourite
		// first.
		for (String id : new String[] { "11", "13" }) {
			GuandianDatalicActivity a = article(id);
			click(a, R.id.guandian_shouchang);
			waitFor("the favourite", () -> starred(a));
		}
		MainActivity main = open(MainActivity.class);
		click(main, R.id.wode);
		UserActivity user = next(main, UserActivity.class);
		click(user, R.id.mycollection);
		CollectionActivity collection = next(user, CollectionActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.collection_listView);
		// The list loads from an answer, so the wait is for both rows.
		waitFor("the favourites", () -> list.getAdapter().getCount() == 2);
		return collection;
	}

	@Test
	public void favouritesListOpenAndDelete() {
		CollectionActivity collection = favourites();
		ListView list = (ListView) collection.findViewById(R.id.collection_listView);
		assertEquals("基建投资提速", rowText(list, 0, R.id.collection_title));
		assertEquals("钢价企稳回升", rowText(list, 1, R.id.collection_title));
		clickRow(list, 1);
		assertEquals("11", shadowOf(collection).getNextStartedActivity().getStringExtra("ID"));

		click(collection, R.id.collection_edit);
		assertEquals("完成", text(collection, R.id.collection_edit));
		// In edit mode a row tap selects the row for deletion instead of opening the article.
		clickRow(list, 1);
		click(collection, R.id.collection_edit_textView);
		waitFor("the deletion", () -> list.getAdapter().getCount() == 1);
		assertEquals("基建投资提速", rowText(list, 0, R.id.collection_title));
		clickRow(list, 0);
		click(collection, R.id.collection_edit_textView);
		waitFor("the last deletion", () -> list.getAdapter().getCount() == 0);
		// Once the last row goes, the empty hint becomes visible.
		assertEquals(View.VISIBLE, collection.findViewById(R.id.collection_whole_hint).getVisibility());
	}

	@Test
	public void deleteRightAfterEditRemovesTheHighlightedFirstRow() {
		CollectionActivity collection = favourites();
		ListView list = (ListView) collection.findViewById(R.id.collection_listView);
		clickRow(list, 1);
		// Tapping row 1 before edit mode only opens the article. The delete then removes the first
		// row, highlighted on entering edit mode, and leaves article 11.
		click(collection, R.id.collection_edit);
		click(collection, R.id.collection_edit_textView);
		waitFor("the deletion", () -> list.getAdapter().getCount() == 1);
		assertEquals("钢价企稳回升", rowText(list, 0, R.id.collection_title));
	}
}
