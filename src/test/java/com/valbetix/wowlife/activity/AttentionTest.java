/*
 * Drives AttentionActivity under Robolectric, signed in with a seeded member token after
 * AppRun.server() is called. The single test waits for the first page of the following list and
 * pages once. It switches to the fans tab and back, then taps a row and checks the profile screen
 * that opens. The dot helper reads which drawable resource a tab's indicator was created from, so
 * the selected tab is told by its white or black dot.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.view.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AttentionActivity (nothing opens it): following and fans tabs with dots, paging, a tap to the profile. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {

	@Test
	public void followingPagesKeepsOneCopyWhenShownAgainAndOpensAMember() {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-1301");
		AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class,
				new Intent().putExtra("super_index", 15)).setup().get();
		MyListView following = (MyListView) attention.findViewById(R.id.listview);
		// getCount() reports one position beyond the members, so 1 + 10 means the first page of
		// ten has arrived.
		assertTrue(AppRun.runUntil(() -> following.getCount() == 1 + 10, 5000));
		assertEquals(R.drawable.shape_dot_white, dot(attention, R.id.view_attention));
		assertTrue(AppRun.loadsMore(following, 5000));
		// The second page adds exactly one member: 1 + 11.
		assertEquals(1 + 11, following.getCount());

		attention.findViewById(R.id.tv_be_attended).performClick();
		assertEquals(R.drawable.shape_dot_white, dot(attention, R.id.view_be_attended));
		assertEquals(R.drawable.shape_dot_black, dot(attention, R.id.view_attention));
		attention.findViewById(R.id.tv_attention).performClick();
		// Showing the following tab again reloads page one instead of appending it, so the count
		// drops back to 1 + 10 rather than growing.
		assertTrue(AppRun.runUntil(() -> following.getCount() == 1 + 10, 5000));

		following.performItemClick(null, 1, 0);
		MemberProfileActivity member = AppRun.follow(attention, MemberProfileActivity.class, 3000);
		// Position 1 is the first member after the extra position, and it is member 1302 even
		// though the signed-in token is for 1301.
		assertEquals("1302", member.getIntent().getStringExtra("member_id"));
	}

	private static int dot(AttentionActivity attention, int id) {
		return shadowOf(attention.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
