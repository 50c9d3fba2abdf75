/*
 * Runs CommentActivity, started with an item_id, against the server that AppRun.server() prepares.
 * The tests use the rows of item 101's reviews and item 120's first page. The open helper waits
 * for data and then for laid-out rows. row finds a visible row by its review text, and firstReply
 * reads the top reply line. One test covers dates, the image viewer, and sending a reply from the
 * reply bar, which then persists across a new screen. The others cover reloading on a new intent,
 * and back and the signed-out actions.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** CommentActivity (started with item_id): reviews with dates, images and replies; the reply bar. Item 101, review 1. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepliesTest {

	@Before
	public void signIn() {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-2");
		// The session name becomes the prefix of a sent reply, as in 陈默：一起去吧.
		UserSession.getInstance().setName("陈默");
	}

	static CommentActivity open(String itemId) {
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("item_id", itemId))
				.setup().get();
		assertTrue(AppRun.runUntil(() -> c.comments.size() > 0, 10000));
		// The second wait gives the list time to lay out review rows. Its result is ignored,
		// because row() fails with a clear message if a row is still missing.
		AppRun.runUntil(() -> c.listView.getChildCount() > 1, 2000);
		return c;
	}

	/** The shown row of the review with this text. */
	static View row(CommentActivity c, String content) {
		for (int i = 0; i < c.listView.getChildCount(); i++) {
			TextView text = (TextView) c.listView.getChildAt(i).findViewById(R.id.tv_item_desc_my_comment);
			// Only laid-out children are searched. Views without the review text, such as a
			// header, are skipped by the null check.
			if (text != null && content.equals(text.getText().toString())) return c.listView.getChildAt(i);
		}
		throw new AssertionError("no row " + content);
	}

	static String firstReply(View row) {
		ViewGroup replies = (ViewGroup) row.findViewById(R.id.ll_add_reply_item_my_comment);
		// Reads child 0 of the replies block, which is where a new reply is expected.
		return ((TextView) replies.getChildAt(0).findViewById(R.id.tv_reply_comment_item)).getText().toString();
	}

	@Test
	public void showsDatesImagesAndRepliesAndSendsAReply() {
		CommentActivity c = open("101");
		View review = row(c, "展陈很用心，第三展厅最好看。");
		// The date is expected as today minus three days in LocalDate's ISO form, so the test
		// follows the current day.
		assertEquals(LocalDate.now().minusDays(3).toString(),
				((TextView) review.findViewById(R.id.tv_date_item_my_comment)).getText().toString());
		View replyBar = c.findViewById(R.id.rl_comment_comment);
		// The reply bar stays hidden until a review's reply icon is tapped.
		assertFalse(replyBar.isShown());

		ViewGroup images = (ViewGroup) review.findViewById(R.id.ll_add_image_item_my_comment);
		images.getChildAt(0).findViewById(R.id.imgv_layout_gridview_item).performClick();
		Intent viewer = shadowOf(c).getNextStartedActivity();
		assertEquals(ScanImageActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the review's image URLs as a string list, with the tapped image's URL
		// first.
		assertEquals("http://files.example/files/review/1-0.jpg", viewer.getStringArrayListExtra("images").get(0));

		review.findViewById(R.id.imgv_reply_item_my_comment).performClick();
		assertTrue(replyBar.isShown());
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(AppRun.runUntil(() -> shadowOf(keyboard).isSoftInputVisible(), 2000));
		EditText input = (EditText) c.findViewById(R.id.et_comment);
		input.setText("一起去吧");
		c.findViewById(R.id.tv_sent_comment).performClick();
		// The bar hides once the reply is accepted.
		assertTrue(AppRun.runUntil(() -> !replyBar.isShown(), 5000));
		// The wait's result is ignored so that the assertion below reports the actual text if it
		// never matches.
		AppRun.runUntil(() -> firstReply(row(c, "展陈很用心，第三展厅最好看。")).equals("陈默：一起去吧"), 2000);
		assertEquals("陈默：一起去吧", firstReply(row(c, "展陈很用心，第三展厅最好看。")));
		assertEquals("", input.getText().toString());

		// A fresh screen fetches again, so the reply must have been stored on the server.
		CommentActivity again = open("101");
		assertEquals("陈默：一起去吧", firstReply(row(again, "展陈很用心，第三展厅最好看。")));
	}

	@Test
	public void aNewIntentLoadsTheReviewsOfItsItem() {
		ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("item_id", "101")).setup();
		CommentActivity c = controller.get();
		assertTrue(AppRun.runUntil(() -> c.comments.size() == 2, 10000));
		// newIntent replaces item 101's 2 reviews with item 120's first page, so the list holds
		// 10, not 12.
		controller.newIntent(new Intent().putExtra("item_id", "120")); // item 120: 11 reviews, page 1 holds 10
		assertTrue(AppRun.runUntil(() -> c.comments.size() == 10, 5000));
	}

	@Test
	public void backClosesTheReplyBarFirstAndSignedOutGoodOpensLogin() {
		CommentActivity c = open("101");
		row(c, "展陈很用心，第三展厅最好看。").findViewById(R.id.imgv_reply_item_my_comment).performClick();
		// The first back press only closes the reply bar. The screen does not finish.
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(c.findViewById(R.id.rl_comment_comment).isShown());
		assertFalse(c.isFinishing());

		// The session is cleared after the screen is open, so the next taps take the signed-out
		// branch.
		UserSession.getInstance().clear();
		CheckBox good = (CheckBox) row(c, "人有点多，建议工作日去。").findViewById(R.id.cb_item_my_comment);
		boolean checked = good.isChecked();
		good.performClick();
		assertEquals(checked, good.isChecked());
		assertEquals(SinaLoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// The write-a-review link also opens login when signed out.
		c.findViewById(R.id.tv_i_want_comment).performClick();
		assertEquals(SinaLoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}
}
