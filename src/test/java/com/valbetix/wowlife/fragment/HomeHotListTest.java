/*
 * Exercises the home tab's hot list. It checks the first page's row texts, then pages by scrolling
 * until pageNo reaches pageCount, with no duplicate item ids. Pull to refresh must return to page
 * one with the header collapsed and no loading dialog. Finally a row tap must start
 * MerchantDetailsActivity with that row's extras.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home "hot" (home/featured): rows, paging to page_count, pull to refresh, a row tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeHotListTest {

	/**
	 * Passes when no dialog was shown or the latest one has been dismissed.
	 */
	static void assertNoLoadingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog == null || !dialog.isShowing());
	}

	@Test
	public void hotListPagesToTheEndRefreshesToPageOneAndATapOpensThatRow() {
		MainTabActivity main = AppRun.start();
		HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag("home_page");
		// The hot list is the home page's first child fragment.
		HomePageHotFragment hot = (HomePageHotFragment) home.getChildFragmentManager().getFragments().get(0);
		assertTrue(AppRun.runUntil(() -> !hot.items.isEmpty(), 10000));
		int firstPage = hot.items.size();
		HashMap<String, Object> first = hot.items.get(0);
		List<String> texts = AppRun.visibleTexts(main);
		assertTrue(texts.contains(first.get("title")));
		// Venue and zone are joined with " | " into one label.
		assertTrue(texts.contains(first.get("venue") + " | " + first.get("zone")));
		assertTrue(texts.contains(first.get("price_desc")));

		// scrolling to the end loads the next page until page_count, then nothing more
		assertTrue(hot.pageCount > 1);
		while (hot.pageNo < hot.pageCount) assertTrue(AppRun.loadsMore(hot.listView, 10000));
		// After the last page a further scroll must load nothing; the id set then proves the pages
		// did not repeat rows.
		assertFalse(AppRun.loadsMore(hot.listView, 2000));
		HashSet<Object> ids = new HashSet<Object>();
		for (HashMap<String, Object> item : hot.items) ids.add(item.get("item_id"));
		assertEquals(hot.items.size(), ids.size());

		// pull to refresh: back to page 1, the header done and no loading dialog
		AppRun.pullDown(hot.listView);
		// Refresh must drop the later pages, leaving exactly the first page's row count.
		assertTrue(AppRun.runUntil(() -> hot.pageNo == 1 && hot.items.size() == firstPage, 10000));
		AppRun.runUntil(() -> false, 300);
		View header = hot.listView.getHeaderView();
		assertEquals(View.GONE, header.findViewById(R.id.head_progressBar).getVisibility());
		// A negative top padding keeps the refresh header out of view once refreshing ends.
		assertTrue(header.getPaddingTop() < 0);
		assertNoLoadingDialog();

		// a tap on the second row opens that row's item with the extras the detail reads
		hot.listView.performItemClick(hot.listView.getChildAt(2), 2, 0);
		// Position 2 maps to items.get(1), since the refresh header takes position 0, so the
		// extras are compared with the second item.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), detail.getComponent().getClassName());
		for (String key : new String[] { "item_id", "title", "help_tags", "image", "image_color" }) {
			assertEquals(hot.items.get(1).get(key), detail.getStringExtra(key));
		}
	}
}
