/*
 * Drives MyCommentActivity under Robolectric against the seeded server data for member 3. Each
 * test opens the screen through open, which waits until reviews have loaded and the list has drawn
 * more than one child, then finds rows by their description text through row. The session set in
 * start decides who owns the reviews. With the seeded token, the first test can drag a row
 * sideways, tap its delete holder and confirm. The second test clears the session first and
 * expects the same drag to leave the row unscrolled.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.view.MyDeleteListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** MyCommentActivity (member_id, super_index): member 3's reviews, two pages; own rows swipe open to delete. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListTest {

	@Before
	public void start() {
		AppRun.start(); // the splash screen gives AppUtils its context and the screen sizes
		// Clearing first drops any token left by another test; the seeded token then signs in
		// member 3, the owner of the listed reviews.
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-3");
	}

	static MyCommentActivity open(int superIndex) {
		MyCommentActivity m = Robolectric.buildActivity(MyCommentActivity.class,
				new Intent().putExtra("member_id", "3").putExtra("super_index", superIndex)).setup().get();
		// The second test treats child 1 as the first review, so requiring more than one child
		// means a review row is laid out, not only loaded into messageItems.
		assertTrue(AppRun.runUntil(() -> m.messageItems.size() > 0 && m.listView.getChildCount() > 1, 10000));
		return m;
	}

	/**
	 * Searches only the children currently laid out, so a review scrolled out of view returns null
	 * just as a deleted one does.
	 */
	static View row(MyCommentActivity m, String content) {
		for (int i = 0; i < m.listView.getChildCount(); i++) {
			TextView text = (TextView) m.listView.getChildAt(i).findViewById(R.id.tv_desc_item_mycomment);
			if (text != null && content.equals(text.getText().toString())) return m.listView.getChildAt(i);
		}
		return null;
	}

	@Test
	public void ownReviewsPageAndARowSwipesOpenToBeDeleted() {
		MyCommentActivity m = open(15);
		MyDeleteListView list = m.listView;
		assertTrue(AppRun.visibleTexts(m).contains(m.getString(R.string.my_comment)));
		assertEquals(10, m.messageItems.size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog went
		assertTrue(AppRun.loadsMore(list, 5000));
		// Loading more scrolled the list down; selecting position 0 and waiting for the first
		// visible position to reach 0 or 1 brings the first reviews back among the children that
		// row searches.
		list.setSelection(0);
		AppRun.runUntil(() -> list.getFirstVisiblePosition() <= 1, 2000);
		View review = row(m, "笑到停不下来");
		assertTrue(AppRun.visibleTexts(m).contains("即兴喜剧之夜"));

		review.findViewById(R.id.imgv_layout_gridview_item).performClick();
		Intent viewer = shadowOf(m).getNextStartedActivity();
		assertEquals(ScanImageActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://files.example/files/review/124-1-0.jpg", viewer.getStringArrayListExtra("images").get(0));

		// Drags from 20 px inside the right edge, 200 px to the left, starting 20 px below the
		// row's top; a positive scrollX shows the row slid open to reveal its delete holder.
		AppRun.drag(list, list.getWidth() - 20, review.getTop() + 20, -200, 0);
		assertTrue(review.getScrollX() > 0);
		review.findViewById(R.id.holder).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.runUntil(() -> row(m, "笑到停不下来") == null, 5000));

		AppRun.pullDown(list); // page 1 from the server
		// After the pull-down the list holds one page of 10 again without the deleted review, so
		// the delete reached the server and not only the adapter.
		assertTrue(AppRun.runUntil(() -> m.messageItems.size() == 10, 5000));
		// A negative top padding means the refresh header has been pushed back out of sight once
		// the refresh ended.
		assertTrue(list.getHeaderView().getPaddingTop() < 0);
		assertEquals(null, row(m, "笑到停不下来"));
		assertTrue(AppRun.loadsMore(list, 5000)); // the next page again
	}

	@Test
	public void anotherMembersReviewsDoNotSwipe() {
		UserSession.getInstance().clear();
		MyCommentActivity m = open(16);
		assertTrue(AppRun.visibleTexts(m).contains(m.getString(R.string.ta_comment)));
		View review = m.listView.getChildAt(1);
		AppRun.drag(m.listView, m.listView.getWidth() - 20, review.getTop() + 20, -200, 0);
		// Without a session these reviews are not the viewer's own, so the same drag must leave
		// scrollX at 0.
		assertEquals(0, review.getScrollX());
	}
}
