/*
 * Exercises the Comment screen the way a user reaches it, by tapping a link on
 * MerchantDetailsActivity and building the activity from the intent it recorded. The helpers turn
 * a review index into its on-screen row and its good-mark checkbox. The tests cover paging and
 * marking a review good, opening the author's profile, and sending a review. They also cover the
 * signed-out paths that open SinaLoginActivity, a mark the server refuses, and the write link that
 * focuses the input. Each test is signed in with a seeded token after AppRun.server() is called,
 * unless it clears the session itself.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Comment, opened from the item detail: review pages, the good mark, the profile, a new review; item 120 has 11+ reviews. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

	@Before
	public void signIn() {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-2");
	}

	/** Taps the given link of the item's detail screen and builds the Comment screen it starts; waits for page 1. */
	static ActivityController<Comment> open(String itemId, int link) {
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class,
				new Intent().putExtra("item_id", itemId).putExtra("title", "")).setup().get();
		// Robolectric only records the started activity instead of launching it, so the Comment
		// screen is built from that recorded intent.
		detail.findViewById(link).performClick();
		ActivityController<Comment> controller = Robolectric.buildActivity(Comment.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		// Page one loads asynchronously, so callers get the controller only once comments is
		// non-empty.
		assertTrue(AppRun.runUntil(() -> controller.get().comments.size() > 0, 10000));
		return controller;
	}

	/** The shown row of the review at this index (the list's refresh header is position 0). */
	static View row(Comment c, int index) {
		// getChildAt counts only the laid-out children. For example, index 0 with first visible
		// position 1 gives child 0 + 1 - 1 = 0.
		return c.listView.getChildAt(index + 1 - c.listView.getFirstVisiblePosition());
	}

	static CheckBox goodBox(Comment c, int index) {
		return (CheckBox) row(c, index).findViewById(R.id.cb_item_my_comment);
	}

	@Test
	public void readsPagesMarksGoodOpensProfileAndSendsAReview() {
		Comment c = open("120", R.id.tv_comment_and_strategy).get();
		assertEquals(10, c.comments.size());
		String first = c.comments.get(0).getContent();
		assertTrue(AppRun.visibleTexts(c).contains(first));
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// Loading more must append, so the first review stays the same.
		assertTrue(AppRun.loadsMore(c.listView, 5000));
		assertEquals(first, c.comments.get(0).getContent());

		// Scrolls back to the top so row 0 is laid out again before its views are read. If the
		// wait times out, row() fails instead.
		c.listView.setSelection(0);
		AppRun.runUntil(() -> c.listView.getFirstVisiblePosition() <= 1, 2000);
		CheckBox good = goodBox(c, 0);
		int count = c.comments.get(0).getGood_num();
		good.performClick();
		assertTrue(good.isChecked());
		// The count updates on the spot: good_num n shows as n + 1 before the server answers.
		assertEquals(String.valueOf(count + 1), good.getText().toString());
		// The 已赞 toast comes only after the server's reply.
		assertTrue(AppRun.runUntil(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()), 5000));

		row(c, 0).performClick();
		Intent profile = shadowOf(c).getNextStartedActivity();
		assertEquals(MemberProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(c.comments.get(0).getMember_id(), profile.getExtras().getString("member_id"));

		EditText input = (EditText) c.findViewById(R.id.et_comment);
		input.setText("影像展值得二刷");
		c.findViewById(R.id.tv_send).performClick();
		// Sending reloads page one with the new review on top. The list is back to 10 rather than
		// 21 after the earlier load-more, and the input is cleared.
		assertTrue(AppRun.runUntil(() -> "影像展值得二刷".equals(c.comments.get(0).getContent()), 5000));
		assertEquals("", input.getText().toString());
		assertEquals(10, c.comments.size());
		AppRun.runUntil(() -> AppRun.visibleTexts(c).contains("影像展值得二刷"), 2000);
		assertTrue(AppRun.visibleTexts(c).contains("影像展值得二刷"));
		assertEquals(first, c.comments.get(1).getContent());
		// The box is still checked after the reload, so the mark came back from the server.
		assertTrue(goodBox(c, 1).isChecked()); // the server kept the mark
		assertTrue(AppRun.loadsMore(c.listView, 5000)); // load-more works again
	}

	@Test
	public void signedOutGoodAndSendOpenLoginAndTheListReloadsOnReturn() {
		UserSession.getInstance().clear();
		ActivityController<Comment> controller = open("120", R.id.tv_comment_and_strategy);
		Comment c = controller.get();
		// Loading page 2 first lets the check after resuming prove that the reload replaces the
		// list instead of appending to it.
		assertTrue(AppRun.loadsMore(c.listView, 5000));

		c.listView.setSelection(0);
		AppRun.runUntil(() -> c.listView.getFirstVisiblePosition() <= 1, 2000);
		CheckBox good = goodBox(c, 0);
		good.performClick();
		// Signed out, the tap leaves the box unchecked and opens login instead.
		assertFalse(good.isChecked());
		assertEquals(SinaLoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		((EditText) c.findViewById(R.id.et_comment)).setText("未登录的点评");
		c.findViewById(R.id.tv_send).performClick();
		assertEquals(SinaLoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// The typed text survives the trip to login.
		assertEquals("未登录的点评", ((TextView) c.findViewById(R.id.et_comment)).getText().toString());

		UserSession.getInstance().setMemberToken("seed-token-2");
		// Pausing and resuming after signing in triggers the reload.
		controller.pause().resume();
		assertTrue(AppRun.runUntil(() -> c.comments.size() == 10, 5000));
		// The extra half second would let a late page-2 append show up before the count is
		// checked.
		AppRun.runUntil(() -> false, 500);
		assertEquals(10, c.comments.size()); // page 1 again, not page 2 added once more

		((EditText) c.findViewById(R.id.et_comment)).setText("");
		c.findViewById(R.id.tv_send).performClick();
		// Signed in again, an empty review is stopped before any request with the not_empty toast.
		assertEquals(c.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedGoodMarkGoesBack() {
		// An unknown token makes the server refuse the mark, so the box and its count must return
		// to what they showed before the tap.
		UserSession.getInstance().setMemberToken("no-such-token");
		Comment c = open("101", R.id.tv_comment_and_strategy).get();
		CheckBox good = goodBox(c, 0);
		boolean checked = good.isChecked();
		String count = good.getText().toString();
		good.performClick();
		assertTrue(AppRun.runUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(checked, good.isChecked());
		assertEquals(count, good.getText().toString());
	}

	@Test
	public void theWriteLinkOpensTheKeyboard() {
		Comment c = open("101", R.id.go_comment).get();
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(AppRun.runUntil(() -> shadowOf(keyboard).isSoftInputVisible(), 2000));
		View input = c.findViewById(R.id.et_comment);
		assertTrue(input.hasFocus());
	}
}
