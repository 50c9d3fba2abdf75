/*
 * Goes from the main screen through the Mine tab and login to sign-up. The form first asks for a
 * name, then sends a code whose button counts down from 60 seconds and resets afterwards, refuses
 * unequal passwords and finally registers, filling the session. Results are passed by hand from
 * sign-up to login and from login to the main screen, which opens RecommendFriendsActivity; a
 * member checked there is followed on the server after the into button.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-up from the login screen: code with countdown, register, then follow recommended members. */
@RunWith(RobolectricTestRunner.class)
public class MineSignUpTest {

	@Test
	public void signUpFillsTheSessionAndFollowsTheCheckedRecommendedMembers() {
		UserSession.getInstance().clear();
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// Waits for the login button of the signed-out Mine tab.
		AppRun.runUntil(() -> main.findViewById(R.id.btn_login) != null, 3000);
		main.findViewById(R.id.btn_login).performClick();
		LoginActivity login = AppRun.follow(main, LoginActivity.class, 3000);
		login.findViewById(R.id.tv_sign_up).performClick();
		SignUpActivity signUp = AppRun.follow(login, SignUpActivity.class, 3000);

		signUp.findViewById(R.id.btn_submit).performClick();
		// With every field empty the first complaint is the missing name.
		assertEquals(signUp.getString(R.string.tost_enter_name), ShadowToast.getTextOfLatestToast());
		String mobile = "13813000099";
		type(signUp, R.id.edittext_phone, mobile);
		TextView getCode = (TextView) signUp.findViewById(R.id.tv_get_code);
		getCode.performClick();
		// Idling the main looper runs the countdown's first step, so the label reads 60 seconds.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("60秒", getCode.getText().toString());
		assertTrue(AppRun.runUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// 61 s of looper time outlasts the whole countdown, so the label returns to the get-code
		// text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(signUp.getString(R.string.get_code), getCode.getText().toString());

		type(signUp, R.id.edittext_name, "新人十三");
		// sentCode gives the code the stub server recorded for this mobile number.
		type(signUp, R.id.edittext_enter_code, server.StubServer.sentCode(mobile));
		type(signUp, R.id.edittext_password, "abc123");
		// The confirmation differs by one character, so submitting is refused with the mismatch
		// toast.
		type(signUp, R.id.edittext_confirm_password, "abc124");
		signUp.findViewById(R.id.btn_submit).performClick();
		assertEquals(signUp.getString(R.string.tost_password_not_match), ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.edittext_confirm_password, "abc123");
		signUp.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppRun.runUntil(signUp::isFinishing, 5000));
		String token = UserSession.getInstance().getMemberToken();
		assertEquals("新人十三", UserSession.getInstance().getName());
		// The profile reply for the new token must carry the member id the session now holds.
		assertTrue(AppRun.post("member/profile", "member_token=" + token)
				.contains("\"member_id\":\"" + UserSession.getInstance().getMemberId() + "\""));

		// Sign-up's result goes to login, which finishes itself on it; login's result then goes to
		// the main screen.
		shadowOf(login).receiveResult(signUp.getIntent(),
				shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
		assertTrue(login.isFinishing());
		shadowOf(main).receiveResult(login.getIntent(),
				shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// The main screen answers the sign-in result by opening the recommendations.
		RecommendFriendsActivity recommend = AppRun.follow(main, RecommendFriendsActivity.class, 3000);
		assertTrue(AppRun.visibleTexts(recommend).contains("陈默"));
		GridView grid = (GridView) recommend.findViewById(R.id.gridview_into);
		grid.getChildAt(0).findViewById(R.id.item_layout).performClick();
		// A tap on a grid item shows its mask, marking that member as chosen.
		assertTrue(AppRun.runUntil(() -> grid.getChildAt(0).findViewById(R.id.item_mask).getVisibility() == View.VISIBLE, 1000));
		recommend.findViewById(R.id.btn_into).performClick();
		assertTrue(recommend.isFinishing());
		// Once into is pressed, the following list for the new token must contain the chosen
		// member.
		assertTrue(AppRun.runUntil(() -> AppRun.post("member-following/index", "member_token=" + token).contains("陈默"), 5000));
	}

	/**
	 * Replaces the text of the EditText with the given id on the sign-up screen.
	 */
	private static void type(SignUpActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
