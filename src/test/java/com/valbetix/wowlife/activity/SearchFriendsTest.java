/*
 * Covers the friends screens against the stub server along two paths. The first signs in member
 * 1303 through the saved preference, opens the fourth tab and then SearchFriendsActivity. It
 * toggles follow on the second row, checking the server's following list after each tap, and sends
 * the first row to the share sheet as an invitation. It then checks that an empty search only
 * toasts while a typed one opens results. The second path, signed out, opens the wish and the done
 * member lists from an item's detail, pages each from 10 to 11 members, and expects a member tap
 * to lead to login.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.view.MyListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Friends: recommended members and search, and the members who wish or did an item. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendsTest {

	@Test
	public void recommendedMembersFollowInviteAndTheSearchKeyOpensResults() {
		UserSession.getInstance().clear();
		// The token is stored in the preferences before start, so the signed-in state is read from
		// storage on launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("WOW Life", 0).edit().putString("member_token", "seed-token-1303").commit();
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("白桦"), 5000));
		main.findViewById(R.id.tv_search_friends).performClick();
		SearchFriendsActivity friends = AppRun.follow(main, SearchFriendsActivity.class, 3000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(friends).contains("陈默"), 5000));

		MyListView list = (MyListView) friends.findViewById(R.id.listview);
		// item_expand is the follow toggle: after the first tap its drawable must come from the
		// pressed-follow resource and the server must list the member as followed; the second tap
		// removes them again.
		list.getChildAt(1).findViewById(R.id.item_expand).performClick();
		assertTrue(AppRun.runUntil(() -> R.drawable.friendspage_takecarebutton_down == shadowOf(
				((ImageView) list.getChildAt(1).findViewById(R.id.item_expand)).getDrawable()).getCreatedFromResId(), 3000));
		assertTrue(AppRun.runUntil(() -> following1303().contains("陈默"), 5000));
		list.getChildAt(1).findViewById(R.id.item_expand).performClick();
		assertTrue(AppRun.runUntil(() -> !following1303().contains("陈默"), 5000));

		// Row 0 is the invite entry, which opens ShareActivity with share_type 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent invite = shadowOf(friends).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(1, invite.getIntExtra("share_type", 0));

		EditText search = (EditText) friends.findViewById(R.id.edittext_search);
		// An empty field on the search key shows a toast rather than starting a screen.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(friends.getString(R.string.toast_search), ShadowToast.getTextOfLatestToast());
		search.setText("王");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchFriendsResultActivity results = AppRun.follow(friends, SearchFriendsResultActivity.class, 3000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(results).contains("王珊"), 5000));
	}

	@Test
	public void membersWhoWishOrDidAnItemPageOnAndAskASignedOutUserToLogIn() throws Exception {
		AppRun.server();
		UserSession.getInstance().clear();
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class,
				new Intent().putExtra("item_id", "202")).setup().get();
		// isLoadingMore is private in MyListView, so reflection reads it to prove the loading flag
		// was reset after the next page arrived.
		Field loadingMore = MyListView.class.getDeclaredField("isLoadingMore");
		loadingMore.setAccessible(true);
		for (int container : new int[] { R.id.layout_wish_container, R.id.layout_do_container }) {
			assertTrue(AppRun.runUntil(() -> detail.findViewById(container).isShown(), 5000));
			detail.findViewById(container).performClick();
			SearchFriendsResultActivity members = AppRun.follow(detail, SearchFriendsResultActivity.class, 3000);
			MyListView list = (MyListView) members.findViewById(R.id.listview);
			// Counts are 1 + the members: one extra list entry besides the 10 members of the first
			// page, then 11 after loading more.
			assertTrue(AppRun.runUntil(() -> list.getCount() == 1 + 10, 5000));
			assertTrue(AppRun.loadsMore(list, 5000));
			assertEquals(1 + 11, list.getCount());
			assertFalse(loadingMore.getBoolean(list));

			// Position 1 is the first member after the extra entry.
			list.performItemClick(null, 1, 0);
			// Signed out, tapping a member opens the SinaLoginActivity teaser, whose login button
			// leads on to LoginActivity.
			SinaLoginActivity teaser = AppRun.follow(members, SinaLoginActivity.class, 3000);
			teaser.findViewById(R.id.btn_login).performClick();
			AppRun.follow(teaser, LoginActivity.class, 3000);
		}
	}

	private static String following1303() {
		// Reads the following list straight from the server, so the checks see what was stored
		// rather than what the screen shows.
		return AppRun.post("member-following/index", "member_token=seed-token-1303");
	}
}
