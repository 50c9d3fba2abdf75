/*
 * Checks the slideshow banner on the discovery tab (tab index 2). Three slides with matching dots
 * advance by themselves, swiping back keeps the needed slide views attached, and each kind of
 * slide opens its own screen. The test then feeds parseSlideshows one row and two rows to check
 * those small cases. Finally it removes the fragment to show that the banner stops moving. Dot
 * radio button ids equal slide indexes, so dots are compared with plain numbers.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.WebViewActivity;
import com.valbetix.wowlife.common.UserSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discovery banner: find/slideshow slides with dots, advancing by itself; each kind of slide opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryBannerTest {

	@Test
	public void slidesAdvanceWithTheirDotsAndOpenTheDetailTheTopicOrTheWebPage() {
		UserSession.getInstance().clear();
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.radioGroup_dots) != null, 5000));
		DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("discovery");
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager_slideshow);
		RadioGroup dots = (RadioGroup) main.findViewById(R.id.radioGroup_dots);
		assertTrue(AppRun.runUntil(() -> dots.getChildCount() == 3, 10000)); // the three seeded slides
		assertEquals(0, dots.getCheckedRadioButtonId());
		// Reaching page 4 or later proves the banner advanced past the three slides; page p maps
		// to dot p % 3, e.g. page 4 to dot 1.
		assertTrue(AppRun.runUntil(() -> banner.getCurrentItem() >= 4, 20000));
		assertEquals(banner.getCurrentItem() % 3, dots.getCheckedRadioButtonId());
		int at = banner.getCurrentItem();
		banner.setCurrentItem(at - 1); // the user swipes back twice: the slide and its left neighbour stay shown
		banner.setCurrentItem(at - 2);
		// Pages reuse the three slide views modulo 3; with at = 4, pages 2 and 1 use views 2 and
		// 1, both must still sit in the banner, and the dot moves to 2.
		assertSame(banner, discovery.slideViews.get((at - 2) % 3).getParent());
		assertSame(banner, discovery.slideViews.get((at - 3) % 3).getParent());
		assertEquals((at - 2) % 3, dots.getCheckedRadioButtonId());

		// Slide 0 leads to an item detail, slide 2 to a web page and slide 1 to a topic list, in
		// the order of the seeded rows.
		discovery.slideViews.get(0).performClick();
		Intent detail = next(main, MerchantDetailsActivity.class);
		assertEquals("101", detail.getStringExtra("item_id"));
		assertEquals("艺术展", detail.getStringExtra("help_tags"));
		discovery.slideViews.get(2).performClick();
		Intent web = next(main, WebViewActivity.class);
		assertEquals("http://www.service.example/app", web.getStringExtra("link"));
		assertEquals(0, web.getIntExtra("web_type", -1));
		discovery.slideViews.get(1).performClick();
		// The topic slide's screen is followed rather than just inspected, because its rows load
		// from the server and are checked on screen.
		PopMerchantListActivity topic = AppRun.follow(main, PopMerchantListActivity.class, 5000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(topic).contains("河畔法式小馆"), 10000));
		assertTrue(AppRun.visibleTexts(topic).contains("城中美味"));

		// One slide is a still banner; two slides are doubled to four pages with two dots.
		String row = "{\"title\":\"t\",\"type\":\"url\",\"image\":\"http://files.example/files/slideshow/x.jpg\"}";
		discovery.parseSlideshows("{\"error\":0,\"rows\":[" + row + "]}");
		// A single row gives the adapter exactly one page, so nothing wraps around.
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals(1, dots.getChildCount());
		discovery.parseSlideshows("{\"error\":0,\"rows\":[" + row + "," + row + "]}");
		// Two rows give four slide views, each row twice, but only two dots; page 3 is the second
		// row's copy, so dot 3 % 2 = 1 is checked.
		assertEquals(4, discovery.slideViews.size());
		assertEquals(2, dots.getChildCount());
		banner.setCurrentItem(3, false);
		assertEquals(1, dots.getCheckedRadioButtonId());

		// Once the fragment is destroyed, its banner stops advancing.
		main.getSupportFragmentManager().beginTransaction().remove(discovery).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		int last = banner.getCurrentItem();
		// Ten seconds of idle time would otherwise advance the banner, so an unchanged page shows
		// the advance stopped with the fragment.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(last, banner.getCurrentItem());
	}

	/**
	 * Pops the next activity started from the tab screen, checks its class and returns its intent
	 * for extra checks.
	 */
	static Intent next(MainTabActivity main, Class<?> type) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
