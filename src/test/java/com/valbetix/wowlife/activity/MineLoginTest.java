/*
 * Follows sign-in from the Mine tab. The signed-out teaser opens LoginActivity, which refuses an
 * empty phone with a toast, shows the server's message for a wrong password and stays open, and on
 * the right password finishes with the member token in both the session and the "WOW Life"
 * preferences. Its result is handed back to the main screen, which then shows the profile name.
 * Each of the three social buttons signs in as its own named member.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Mine tab signed out, and the login screen: mobile and password, Weibo, QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MineLoginTest {

	@Test
	public void teaserOpensLoginAndTheRightPasswordShowsTheProfile() {
		// Clearing before start makes the Mine tab render signed out.
		UserSession.getInstance().clear();
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("登录后查看我的关注、粉丝和心愿"), 3000));
		main.findViewById(R.id.btn_login).performClick();
		LoginActivity login = AppRun.follow(main, LoginActivity.class, 3000);

		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.tost_enter_phone), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.edittext_phone)).setText("13813000001");
		((EditText) login.findViewById(R.id.edittext_password)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong-password reply's message arrives as a toast while the screen stays open.
		assertTrue(AppRun.runUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.edittext_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(AppRun.runUntil(login::isFinishing, 5000));
		String token = UserSession.getInstance().getMemberToken();
		assertEquals("1301", UserSession.getInstance().getMemberId());
		// The token must be stored under "member_token" in preferences as well as in the session.
		assertEquals(token, login.getSharedPreferences("WOW Life", 0).getString("member_token", null));
		// The profile request with the new token must return the signed-in member's name.
		assertTrue(AppRun.post("member/profile", "member_token=" + token).contains("苏晴"));

		// The login result is passed to the main screen by hand, since the test activities are not
		// linked for results.
		shadowOf(main).receiveResult(login.getIntent(),
				shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("苏晴"), 5000));
	}

	@Test
	public void weiboQqAndWechatSignInThroughTheStandInThenTheSignedLogin() {
		AppRun.server();
		// Buttons and expected names are paired by index.
		int[] buttons = { R.id.btn_weibo, R.id.btn_qq, R.id.btn_wechat };
		String[] names = { "林小雨", "QQ测试用户", "微信测试用户" };
		for (int i = 0; i < buttons.length; i++) {
			// Clearing on every pass makes each name come from that button's own sign-in.
			UserSession.getInstance().clear();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(buttons[i]).performClick();
			// The expected name doubles as the failure message, telling which button failed.
			assertTrue(names[i], AppRun.runUntil(login::isFinishing, 5000));
			assertEquals(names[i], UserSession.getInstance().getName());
		}
	}
}
