/*
 * Walks the settings screen of a member signed in through the saved preference token. The first
 * featured app and the about row open WebViewActivity, and the feedback row starts a mail intent.
 * Clearing the cache toasts once two seconds of looper time pass, and logout finishes the screen.
 * Logout must clear the token from the session, the preferences and the server. The result handed
 * back to MainTabActivity must switch it to tab 0, where the profile tab then asks the user to log
 * in.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.LinearLayout;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings from the own profile: featured apps, about, clear cache, feedback, and logout back to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsRowsWorkAndLogoutReturnsToTheHomeTab() {
		UserSession.getInstance().clear();
		RuntimeEnvironment.getApplication().getSharedPreferences("WOW Life", 0).edit().putString("member_token", "seed-token-1311").commit();
		MainTabActivity main = AppRun.start();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(3);
		// Waits until the own profile shows the member's name before opening settings.
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("唐果"), 5000));
		main.findViewById(R.id.btn_setting).performClick();
		SettingActivity settings = AppRun.follow(main, SettingActivity.class, 3000);

		LinearLayout apps = (LinearLayout) settings.findViewById(R.id.layout_app);
		// Featured apps arrive from the server, so rows exist only after its reply.
		assertTrue(AppRun.runUntil(() -> apps.getChildCount() > 0, 5000));
		apps.getChildAt(0).performClick();
		assertEquals("http://www.service.example/apps/metro", started(settings, WebViewActivity.class).getStringExtra("link"));
		settings.findViewById(R.id.layout_about_us).performClick();
		assertEquals(1, started(settings, WebViewActivity.class).getIntExtra("web_type", 0));
		settings.findViewById(R.id.layout_feedback).performClick();
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals("mailto:feedback@app.example", mail.getDataString());
		settings.findViewById(R.id.layout_clear_cache).performClick();
		// The cache toast is posted with a delay; idling the looper two seconds lets it show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(settings.getString(R.string.cache_cleaned), ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.layout_logout).performClick();
		assertTrue(AppRun.runUntil(settings::isFinishing, 5000));
		assertNull(UserSession.getInstance().getMemberToken());
		assertFalse(settings.getSharedPreferences("WOW Life", 0).contains("member_token"));
		// The server itself now rejects the old token.
		assertTrue(AppRun.post("member/profile", "member_token=seed-token-1311").contains("请先登录"));
		// Replays SettingActivity's result to MainTabActivity as if settings had been started for
		// a result.
		shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
		assertEquals(0, tabs.getCurrentTab());
		tabs.setCurrentTab(3);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("登录后查看我的关注、粉丝和心愿"), 3000));
	}

	private static Intent started(SettingActivity settings, Class<?> screen) {
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
