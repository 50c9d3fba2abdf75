package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Friends: recommended members and search, the members who wish or did an item, the Weibo friends picker. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppRun.RealTabHost.class, AppRun.RealTabSpec.class })
public class SearchFriendsTest {

	@Test
	public void recommendedMembersFollowInviteAndTheSearchKeyOpensResults() {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-1303");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("白桦"), 5000));
		main.findViewById(R.id.tv_search_friends).performClick();
		SearchFriendsActivity friends = AppRun.follow(main, SearchFriendsActivity.class, 3000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(friends).contains("陈默"), 5000));

		MyListView list = (MyListView) friends.findViewById(R.id.listview);
		list.getChildAt(1).findViewById(R.id.item_expand).performClick();
		assertTrue(AppRun.runUntil(() -> R.drawable.friendspage_takecarebutton_down == shadowOf(
				((ImageView) list.getChildAt(1).findViewById(R.id.item_expand)).getDrawable()).getCreatedFromResId(), 3000));
		assertTrue(AppRun.runUntil(() -> following1303().contains("陈默"), 5000));
		list.getChildAt(1).findViewById(R.id.item_expand).performClick();
		assertTrue(AppRun.runUntil(() -> !following1303().contains("陈默"), 5000));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent invite = shadowOf(friends).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(1, invite.getIntExtra("share_type", 0));

		EditText search = (EditText) friends.findViewById(R.id.edittext_search);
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
		Field loadingMore = MyListView.class.getDeclaredField("isLoadingMore");
		loadingMore.setAccessible(true);
		for (int container : new int[] { R.id.layout_wish_container, R.id.layout_do_container }) {
			assertTrue(AppRun.runUntil(() -> detail.findViewById(container).isShown(), 5000));
			detail.findViewById(container).performClick();
			SearchFriendsResultActivity members = AppRun.follow(detail, SearchFriendsResultActivity.class, 3000);
			MyListView list = (MyListView) members.findViewById(R.id.listview);
			assertTrue(AppRun.runUntil(() -> list.getCount() == 1 + 10, 5000));
			list.setSelection(list.getCount() - 1);
			AppRun.runUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 1000);
			list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertTrue(AppRun.runUntil(() -> list.getCount() == 1 + 11, 5000));
			assertFalse(loadingMore.getBoolean(list));

			list.performItemClick(null, 1, 0);
			SinaLoginActivity teaser = AppRun.follow(members, SinaLoginActivity.class, 3000);
			teaser.findViewById(R.id.btn_login).performClick();
			AppRun.follow(teaser, LoginActivity.class, 3000);
		}
	}

	@Test
	public void weiboFriendsPickerReturnsTheNameToTheShareText() {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-1");
		SinaShareEditActivity share = Robolectric.buildActivity(SinaShareEditActivity.class, new Intent()
				.putExtra("title", "城市之光").putExtra("share_url", "http://www.service.example/item/101")
				.putExtra("item_id", "101").putExtra("content", "").putExtra("image", "")).setup().get();
		share.findViewById(R.id.btn_at).performClick();
		SearchFriendsResultActivity picker = AppRun.follow(share, SearchFriendsResultActivity.class, 3000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(picker).contains("路人甲"), 5000));
		((MyListView) picker.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		assertTrue(picker.isFinishing());
		shadowOf(share).receiveResult(picker.getIntent(),
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(((EditText) share.findViewById(R.id.edittext_sina_share)).getText().toString().endsWith("@陈默\t"));
	}

	private static String following1303() {
		return AppRun.post("member-following/index", "member_token=seed-token-1303");
	}
}
