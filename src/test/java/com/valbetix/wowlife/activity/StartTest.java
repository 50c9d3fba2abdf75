/*
 * Checks the basic hand-over. LogoActivity, run against the stub server, finishes and leads to
 * MainTabActivity with the "home_page" tab selected, and that tab's list eventually shows the
 * seeded item title.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;

import com.valbetix.wowlife.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start: the splash screen asks the server for its images and hands over to the four main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashHandsOverToTheTabsWithTheHomeList() {
		AppRun.server();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		MainTabActivity main = AppRun.follow(logo, MainTabActivity.class, 20000);
		assertTrue(logo.isFinishing());
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("home_page", tabs.getCurrentTabTag());
		// The home list loads asynchronously, so the first item's title is polled for up to 10 s.
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("城市之光：当代艺术展"), 10000));
	}
}
