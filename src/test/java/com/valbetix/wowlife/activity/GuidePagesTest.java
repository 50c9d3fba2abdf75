/*
 * Checks the first-run guide: the dot row tracks whichever page the pager shows, and the start
 * button on the last page stores the "guide" flag, finishes the guide and leads to LogoActivity.
 * The test builds the guide itself after starting the server, moves the pager directly and reads
 * each dot's drawable through Robolectric shadows.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valbetix.wowlife.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide (started by nothing, so the test starts it): pages with dots; start keeps "guide" and opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

	/**
	 * Walks every dot and expects the white shape only at index page and the gray shape at all
	 * others, comparing the resource id each drawable was created from; with three dots and page
	 * 1, dot 1 must be white and dots 0 and 2 gray.
	 */
	static void assertDot(GuideActivity guide, int page) {
		for (int j = 0; j < guide.dotsLayout.getChildCount(); j++) {
			assertEquals(j == page ? R.drawable.shape_dot_white : R.drawable.shape_dot_gray,
					shadowOf(((ImageView) guide.dotsLayout.getChildAt(j)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void swipingMovesTheDotAndStartKeepsGuideAndOpensTheSplash() {
		AppRun.server();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		// The page checks below only mean something if there is exactly one dot per guide page.
		assertEquals(guide.pageViews.size(), guide.dotsLayout.getChildCount());
		assertDot(guide, 0);
		pager.setCurrentItem(1);
		assertDot(guide, 1);
		// Jumping straight to the adapter's last index checks that the dot follows a long move,
		// not only a move to the next page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertDot(guide, guide.pageViews.size() - 1);

		guide.pageViews.get(guide.pageViews.size() - 1).findViewById(R.id.btn_start).performClick();
		assertTrue(guide.getSharedPreferences("WOW Life", 0).getBoolean("guide", false));
		assertTrue(guide.isFinishing());
		// follow is given up to 1000 ms to find LogoActivity started from the guide.
		AppRun.follow(guide, LogoActivity.class, 1000);
	}
}
