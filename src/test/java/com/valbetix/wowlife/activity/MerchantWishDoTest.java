/*
 * Drives the wish and done icons on MerchantDetailsActivity for item 116. Signed in, a wish tap
 * flips wishState and its icon and shows a custom toast, a done tap opens IsLikeActivity, and a
 * second tap on either reverts the mark. Reopening the detail reads states and counts back from
 * the server. Signed out, either tap opens SinaLoginActivity and leaves the state as it was.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Wish and done on the item detail (item/set-wish, item/set-do). */
@RunWith(RobolectricTestRunner.class)
public class MerchantWishDoTest {

	@Test
	public void signedInWishAndDoAreSentAndShown() {
		AppRun.start();
		UserSession.getInstance().setMemberToken("seed-token-11");
		MerchantDetailsActivity detail = open();
		// The climbing hall starts unmarked for this member.
		assertEquals(0, detail.wishState);
		detail.wishImage.performClick();
		assertEquals(R.drawable.rootpage_wanttogobutton_down, icon(detail.wishImage));
		// The toast uses a custom view, so its text is read from tv_context in that view.
		assertEquals("已加入想去", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_context)).getText());
		detail.doImage.performClick();
		// Marking done opens the like screen, and the wish icon stays down alongside it.
		IsLikeActivity isLike = AppRun.follow(detail, IsLikeActivity.class, 3000);
		assertEquals(R.drawable.rootpage_togobutton_down, icon(detail.doImage));
		assertEquals(R.drawable.rootpage_wanttogobutton_down, icon(detail.wishImage));
		isLike.findViewById(R.id.btn_like).performClick();
		assertTrue(isLike.isFinishing());
		// The second of running gives the server calls time to finish before the detail is
		// reopened.
		AppRun.runUntil(() -> false, 1000);

		MerchantDetailsActivity again = open();
		// A reopened detail shows both marks and a count of 1 for each.
		assertEquals(1, again.wishState);
		assertEquals(1, again.doState);
		assertEquals("1", ((TextView) again.findViewById(R.id.tv_wish_count)).getText().toString());
		assertEquals("1", ((TextView) again.findViewById(R.id.tv_do_count)).getText().toString());
		// Two wish taps take the mark off and put it back, leaving the done icon as it was; the
		// wish list of class "fun" must then still hold the item.
		again.wishImage.performClick();
		again.wishImage.performClick();
		assertEquals(R.drawable.rootpage_togobutton_down, icon(again.doImage));
		WantToGoActivity wishes = Robolectric.buildActivity(WantToGoActivity.class, new Intent().putExtra("member_id", "11")
				.putExtra("class", "fun").putExtra("index", 9).putExtra("super_index", 15)).setup().get();
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(wishes).contains("室内攀岩馆"), 5000));
	}

	/** A second tap takes the mark off; signed out, a tap opens the login screen and changes nothing. */
	@Test
	public void aSecondTapUnmarksAndSignedOutOpensLogin() {
		AppRun.start();
		UserSession.getInstance().setMemberToken("seed-token-11");
		MerchantDetailsActivity detail = open();
		// The starting state is recorded, so the test holds whatever the server currently has.
		int done = detail.doState;
		detail.doImage.performClick();
		// 1 - done flips 0 to 1 and 1 to 0.
		assertEquals(1 - done, detail.doState);
		detail.doImage.performClick();
		assertEquals(done, detail.doState);
		assertEquals(done == 0 ? R.drawable.rootpage_togobutton_up : R.drawable.rootpage_togobutton_down, icon(detail.doImage));
		AppRun.runUntil(() -> false, 1000);
		// A fresh open shows the server state after two toggles equals the start.
		assertEquals(done, open().doState);

		UserSession.getInstance().setMemberToken(null);
		// Clearing the queue makes the next started activity come only from the taps below.
		shadowOf(detail).clearNextStartedActivities();
		detail.wishImage.performClick();
		assertEquals(SinaLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.doImage.performClick();
		assertEquals(SinaLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(done, detail.doState);
	}

	/**
	 * Returns the resource id the view's current drawable was created from.
	 */
	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The climbing hall, as a list row opens it. */
	private static MerchantDetailsActivity open() {
		Intent intent = new Intent().putExtra("item_id", "116").putExtra("title", "室内攀岩馆").putExtra("help_tags", "运动")
				.putExtra("image", "http://files.example/files/item/116.jpg").putExtra("image_color", "#5a6a7a");
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
		// wishImage is only set once the item has loaded, so it serves as the readiness signal.
		assertTrue(AppRun.runUntil(() -> detail.wishImage != null, 5000));
		return detail;
	}
}
