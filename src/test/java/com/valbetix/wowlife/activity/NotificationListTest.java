/*
 * Exercises NotificationActivity for member 1 through helpers that build on one another. open
 * waits for the adapter and more than two entries. show scans the adapter for a MessageItem by
 * title and scrolls to it. row maps that adapter position to the on-screen child, and tap clicks
 * that row and returns the activity it started. titleColor combines them to read whether a title
 * is drawn black (unread) or gray (read). The tests check reading and routing by message type,
 * swipe deletion confirmed against the server's pages, and that a refresh after paging returns to
 * the first page's count.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.MessageItem;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** NotificationActivity: member 1's messages (12, two pages) under the picture ad; read, open by type, delete the row at the list's end. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

	@Before
	public void start() {
		AppRun.start(); // the splash screen gives AppUtils its context and the screen sizes
		// Clearing first drops any member left by an earlier test; seed-token-1 then signs in
		// member 1, whose messages the server returns.
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-1");
	}

	static NotificationActivity open() {
		NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		// The adapter holds the picture ad at position 1 besides the messages, so more than two
		// entries means real messages have arrived.
		assertTrue(AppRun.runUntil(() -> n.listView.getAdapter() != null && n.listView.getCount() > 2, 10000));
		return n;
	}

	/** Scrolls the list to the message with this title and returns its list position. */
	static int show(NotificationActivity n, String title) {
		ListAdapter adapter = n.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only MessageItem entries are matched by title; the first match wins, so a duplicate
			// title always resolves to its earliest position.
			Object item = adapter.getItem(i);
			if (item instanceof MessageItem && title.equals(((MessageItem) item).getTitle())) {
				n.listView.setSelection(i);
				// A condition that is never true makes runUntil simply let layout run for its
				// whole limit, so the selected row is a laid-out child before row reads it.
				AppRun.runUntil(() -> false, 300);
				return i;
			}
		}
		// -1 means the title is not in the adapter; the delete check waits for exactly that.
		return -1;
	}

	static View row(NotificationActivity n, int position) {
		// Child indexes count from the first visible position, e.g. position 14 with position 10
		// first visible is child 4; a position off screen gives null.
		return n.listView.getChildAt(position - n.listView.getFirstVisiblePosition());
	}

	static Intent tap(NotificationActivity n, String title) {
		int at = show(n, title);
		// The position is passed as both position and id of the click.
		n.listView.performItemClick(row(n, at), at, at);
		return shadowOf(n).getNextStartedActivity();
	}

	static int titleColor(NotificationActivity n, String title) {
		return ((TextView) row(n, show(n, title)).findViewById(R.id.tv_title_notif_item)).getCurrentTextColor();
	}

	@Test
	public void aTapReadsAndOpensByTypeAndASwipedRowDeletes() {
		NotificationActivity n = open();
		MessageItem ad = (MessageItem) n.listView.getAdapter().getItem(1);
		assertEquals("http://files.example/files/ad/1.jpg", ad.getImage());
		// Colours come from resources, so the checks follow the app's own black and gray values.
		int black = n.getResources().getColor(R.color.black), gray = n.getResources().getColor(R.color.gray);
		assertEquals(black, titleColor(n, "你想去的展览下周开幕"));
		assertEquals(gray, titleColor(n, "新版本上线"));

		Intent item = tap(n, "你想去的展览下周开幕");
		assertEquals(MerchantDetailsActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("105", item.getExtras().getString("item_id"));
		assertTrue(AppRun.runUntil(() -> titleColor(n, "你想去的展览下周开幕") == gray, 5000));
		Intent topic = tap(n, "周末好去处更新了");
		assertEquals(PopMerchantListActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1, topic.getExtras().getInt("index"));
		assertEquals("1", topic.getExtras().getString("topic_id"));
		Intent web = tap(n, "新版本上线");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.service.example/app", web.getExtras().getString("link"));
		Intent adTopic = tap(n, "艺术季");
		assertEquals("3", adTopic.getExtras().getString("topic_id"));

		assertTrue(AppRun.loadsMore(n.listView, 5000));
		View message = row(n, show(n, "影像展第9期导览")); // the list's end: a row that showed earlier messages
		AppRun.drag(n.listView, n.listView.getWidth() - 20, message.getTop() + 20, -200, 0);
		assertTrue(message.getScrollX() > 0);
		message.findViewById(R.id.holder).performClick();
		assertTrue(AppRun.runUntil(() -> show(n, "影像展第9期导览") < 0, 5000));
		// Both server pages are fetched directly and joined, so the check sees what the server
		// still stores.
		String left = AppRun.post("member-message/index", "member_token=seed-token-1")
				+ AppRun.post("member-message/index", "member_token=seed-token-1&page_no=2");
		assertFalse(left.contains("影像展第9期导览"));
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
		// number of message_id keys; 11 of the 12 messages remain, so exactly one was removed.
		assertEquals(11, left.split("\"message_id\"", -1).length - 1);

		NotificationActivity again = open();
		// A new activity still shows the tapped message as read, so the read mark outlives the
		// first screen.
		assertEquals(gray, titleColor(again, "你想去的展览下周开幕"));
	}

	@Test
	public void refreshAndTheNextPageComeOnTheMainThreadAndEnd() {
		NotificationActivity n = open();
		int page1 = n.listView.getAdapter().getCount();
		assertTrue(AppRun.loadsMore(n.listView, 5000));
		AppRun.pullDown(n.listView);
		// Refreshing after a second page must shrink the adapter back to the first page's count.
		assertTrue(AppRun.runUntil(() -> n.listView.getAdapter().getCount() == page1, 5000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A negative top padding shows the refresh header hidden again once the refresh ended.
		assertTrue(n.listView.getHeaderView().getPaddingTop() < 0);
	}
}
