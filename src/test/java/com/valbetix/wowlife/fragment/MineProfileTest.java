/*
 * Tests the Mine tab's own profile and MemberProfileActivity for another member. The first test
 * stores a member token in the "WOW Life" preferences before launch so the app signs in as member
 * 1301. It then checks that the following count shown comes from the server, not from the rows
 * loaded, and that a row opens that member's profile. The second test builds the profile activity
 * directly with a member_id extra, follows and unfollows, and confirms each change by querying the
 * server. An id the server refuses closes its activity with a toast.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.MemberProfileActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.view.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Own profile in the Mine tab and another member's profile. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {

	@Test
	public void ownProfileKeepsTheServersCountsWhilePagingAndOpensAMember() {
		UserSession.getInstance().clear();
		// Written before AppRun.start so the launch reads it; the member id check below confirms
		// the sign-in happened.
		RuntimeEnvironment.getApplication().getSharedPreferences("WOW Life", 0).edit().putString("member_token", "seed-token-1301").commit();
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("苏晴"), 5000));
		assertEquals("1301", UserSession.getInstance().getMemberId());
		// The inner tab host sits inside container_tabhost; its first tab's item_nums shows the
		// following count.
		FragmentTabHost tabs = (FragmentTabHost) ((ViewGroup) main.findViewById(R.id.container_tabhost)).getChildAt(0);
		TextView following = (TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.item_nums);
		MyListView list = (MyListView) main.findViewById(R.id.listview);
		// 1 + 10 means one position before the rows plus a first page of ten.
		assertTrue(AppRun.runUntil(() -> list.getCount() == 1 + 10, 5000));
		// The label already reads 11 with ten rows loaded, so it is the server's total.
		assertEquals("11", following.getText().toString());

		assertTrue(AppRun.loadsMore(list, 5000));
		// The second page adds the last row, and the label stays 11 rather than counting the rows.
		assertEquals(1 + 11, list.getCount());
		assertEquals("11", following.getText().toString());

		// Position 1 is the first member row, expected to be member 1302.
		list.performItemClick(null, 1, 0);
		MemberProfileActivity member = AppRun.follow(main, MemberProfileActivity.class, 3000);
		assertEquals("1302", member.getIntent().getStringExtra("member_id"));
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(member).contains("方舟"), 5000));
	}

	@Test
	public void anotherMembersProfileFollowsAndUnfollowsAndARefusedOneCloses() {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-1302");
		ActivityController<MemberProfileActivity> turning = Robolectric.buildActivity(MemberProfileActivity.class,
				new Intent().putExtra("member_id", "1303")).setup();
		turning.recreate(); // a rotation keeps one profile, in one container
		// After recreate, get() returns the new activity instance, so every lookup below uses it.
		MemberProfileActivity member = turning.get();
		ViewGroup profiles = (ViewGroup) member.findViewById(R.id.layout_container);
		assertEquals(1, profiles.getChildCount());
		assertEquals(1, ((ViewGroup) profiles.getChildAt(0).findViewById(R.id.container)).getChildCount());
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(member).contains("白桦"), 5000));
		TextView follow = (TextView) member.findViewById(R.id.tv_is_follow);
		assertEquals(member.getString(R.string.plus_follow), follow.getText().toString());
		follow.performClick();
		// The label flips at once on the click; the server's following list is then polled for the
		// name to confirm the request went through.
		assertEquals(member.getString(R.string.has_followed), follow.getText().toString());
		assertTrue(AppRun.runUntil(() -> following1302().contains("白桦"), 5000));
		follow.performClick();
		assertEquals(member.getString(R.string.plus_follow), follow.getText().toString());
		assertTrue(AppRun.runUntil(() -> !following1302().contains("白桦"), 5000));

		// Member id "0" is refused: this activity must finish with the toast, while the first
		// profile stays open.
		MemberProfileActivity refused = Robolectric.buildActivity(MemberProfileActivity.class,
				new Intent().putExtra("member_id", "0")).setup().get();
		assertTrue(AppRun.runUntil(refused::isFinishing, 5000));
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(member.isFinishing());
	}

	/**
	 * Returns the raw following-list reply for member 1302's token; callers only test it by
	 * substring.
	 */
	private static String following1302() {
		return AppRun.post("member-following/index", "member_token=seed-token-1302");
	}
}
