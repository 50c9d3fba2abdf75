/*
 * Checks that RecommendMemberCallback fills MineMemberFollowFragment's memberList before it
 * notifies the adapter. An observer records the adapter's count when onChanged fires. memberList
 * is replaced with an empty list, and a server reply is fed to the callback. The recorded count
 * must equal the new list's size.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;

import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.SearchFriendsActivity;
import com.valbetix.wowlife.common.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommended members list (index 11) tells its list view about the rows it has just set. */
@RunWith(RobolectricTestRunner.class)
public class RecommendMembersListTest {

	@Test
	public void theReplyIsNotifiedAfterTheRowsAreSet() {
		AppRun.server();
		UserSession.getInstance().clear();
		SearchFriendsActivity friends = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
		MineMemberFollowFragment fragment = (MineMemberFollowFragment) friends.getSupportFragmentManager()
				.findFragmentById(R.id.layout_container);
		assertTrue(AppRun.runUntil(() -> !fragment.memberList.isEmpty(), 5000));
		// A one-element array lets the anonymous observer write a value the test reads; -1 means
		// no notification came.
		int[] notified = { -1 };
		fragment.adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notified[0] = fragment.adapter.getCount();
			}
		});
		// Starting from an empty list means any rows afterwards come from this reply alone.
		fragment.memberList = new ArrayList<HashMap<String, Object>>();
		new RecommendMemberCallback(fragment).onSuccess(new ResponseInfo<String>(AppRun.post("recommend-member/index", "")));
		assertTrue(fragment.memberList.size() > 0);
		// Had the notification come before the rows were set, the recorded count would be smaller,
		// or still -1.
		assertEquals(fragment.memberList.size(), notified[0]);
	}
}
