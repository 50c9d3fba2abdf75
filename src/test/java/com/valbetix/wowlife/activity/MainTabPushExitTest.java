/*
 * Covers two paths of MainTabActivity. A push click whose extras carry type "1" makes the app
 * start MainTabActivity with a "push" flag, and handing that intent to the running activity
 * switches it to tab 0, pager page 1 and the matching radio button. Pressing Back once only shows
 * the exit toast. A second press writes the session cookie under "Cookie" in the "WOW Life"
 * preferences, stops LifeService, finishes the activity and kills the process.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.logic.LifeService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The main tabs: a push click brings the home tab to the page it names; Back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainTabPushExitTest {

	@Test
	public void pushClickOpensTheHomeTabOnTheRecommendPage() {
		AppRun.server();
		Application app = RuntimeEnvironment.getApplication();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The logo screen finishes once it has started the next screen; runUntil waits up to 10 s
		// so that started intent can be reused below.
		assertTrue(AppRun.runUntil(() -> logo.isFinishing(), 10000));
		// Building from the intent the logo screen started creates the main screen the same way a
		// normal launch does.
		ActivityController<MainTabActivity> controller = Robolectric
				.buildActivity(MainTabActivity.class, shadowOf(logo).getNextStartedActivity()).setup();
		MainTabActivity main = controller.get();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Selecting tab 2 first makes the later switch back to tab 0 observable; the 500 ms run
		// lets that tab settle.
		tabs.setCurrentTab(2);
		// A condition that is never true makes runUntil simply run the app for the given time.
		AppRun.runUntil(() -> false, 500);

		UMessage msg = new UMessage();
		msg.extra = Collections.singletonMap("type", "1");
		PushAgent.getInstance(app).handleClick(msg);
		Intent push;
		// Each pass takes one queued intent off the application's list, so any intents started
		// before the MainTabActivity one are dropped.
		while (!MainTabActivity.class.getName().equals((push = shadowOf(app).getNextStartedActivity()).getComponent().getClassName())) {
			// the launcher start of the default click handling comes first
		}
		assertTrue(push.getBooleanExtra("push", false));
		// newIntent delivers the push to the existing activity instead of creating a new one,
		// which is the path under test.
		controller.newIntent(push);
		// The pager belongs to the home tab, so it can be absent until that tab is shown; the wait
		// covers both its presence and page 1.
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.pager) != null
				&& ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 1, 10000));
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(R.id.radio_recommend, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		// Waiting for content text shows the recommend page actually loaded, not merely that it
		// was selected.
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("周末好去处"), 10000));
	}

	@Test
	public void backOnceWarnsTwiceSavesTheCookieStopsTheServiceAndExits() {
		Application app = RuntimeEnvironment.getApplication();
		MainTabActivity main = AppRun.start();
		// The cookie is set only in memory here, so the preference read after the first Back
		// proves nothing was saved yet.
		UserSession.getInstance().setCookie("session-9");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// true on both presses means Back is consumed by the activity rather than passed on.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertEquals(null, app.getSharedPreferences("WOW Life", 0).getString("Cookie", null));

		// The second press does all the exit work in one call: the cookie is persisted, the
		// service stop is recorded, the activity finishes and the kill is recorded.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("session-9", app.getSharedPreferences("WOW Life", 0).getString("Cookie", null));
		assertEquals(LifeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// ShadowProcess only records the kill of this pid, so the test run itself goes on.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
