package com.valbetix.wowlife;

import android.support.v4.app.FragmentTabHost;

import com.valbetix.wowlife.activity.LogoActivity;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app from its splash screen with the stand-in server, lets the splash
 * hand over to the main tabs, and prints what each of the four tabs shows, ending on the first. Not part of the test run (its name has no "Test").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppRun.server();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		System.out.println("== " + logo.getClass().getSimpleName() + ": " + AppRun.visibleTexts(logo));
		MainTabActivity main = AppRun.follow(logo, MainTabActivity.class, 20000);
		// The cast requires the layout's tabhost to be a FragmentTabHost.
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		String[] tags = main.getResources().getStringArray(R.array.tab_tag);
		// Goes from the last tab down to tab 0, so the run ends on the first tab.
		for (int i = tags.length - 1; i >= 0; i--) {
			tabs.setCurrentTab(i);
			// The condition never holds, so the looper always runs the full 3 s and the tab's
			// loads land before its texts are printed.
			AppRun.runUntil(() -> false, 3000);
			System.out.println("== " + main.getClass().getSimpleName() + ", tab " + tabs.getCurrentTab() + " ("
					+ tabs.getCurrentTabTag() + ")");
			for (String text : AppRun.visibleTexts(main)) {
				System.out.println("   " + text);
			}
		}
	}
}
