/*
 * Opens MerchantDetailsActivity two ways, from the first home list row and with only an "item_id"
 * extra. It checks the texts rendered from the server's item data, the intent each tappable view
 * starts, the expansion of hidden reviews, and the toast shown for an unknown item. fromHome is
 * shared with MerchantMapTest, which needs the same detail screen.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Item detail (item/detail): what it shows and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {

	/** Starts the app signed out and opens the first home row's detail, as a user would. */
	public static MerchantDetailsActivity fromHome() {
		// AppRun.start gives the main tabs; clearing the session afterwards makes the detail open
		// signed out.
		MainTabActivity main = AppRun.start();
		UserSession.getInstance().clear();
		// Waiting for a known title ensures the home list is filled before a row is clicked.
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("城市之光：当代艺术展"), 10000));
		ListView list = (ListView) main.findViewById(R.id.listview);
		// performItemClick runs the list's item listener as a tap on child 1 at position 1 would.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// follow returns the detail activity that main started, waiting up to 5 s for it.
		return AppRun.follow(main, MerchantDetailsActivity.class, 5000);
	}

	@Test
	public void homeRowOpensTheDetailWhoseButtonsLeadOn() {
		MerchantDetailsActivity detail = fromHome();
		// Waiting for the image credit line ensures the reply has been rendered before all other
		// texts are checked at once.
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(detail).contains("图片由上海当代艺术馆提供"), 5000));
		assertTrue(AppRun.visibleTexts(detail).containsAll(Arrays.asList("艺术展", "城市之光：当代艺术展", "1/2",
				"上海当代艺术馆", "黄浦区南京西路231号", "10:00 - 18:00", "人均：成人 ¥80；学生 ¥40", "本地生活",
				"出示本券购买双人票立减20元", "今年最值得一看的群展。", "人有点多，建议工作日去。")));
		String wishCount = ((TextView) detail.findViewById(R.id.tv_wish_count)).getText().toString();
		ViewGroup wishFaces = (ViewGroup) detail.findViewById(R.id.layout_wish_container);
		// At most five wish faces are shown: a count of 3 gives 3 faces, a count of 12 gives 5.
		assertEquals(Math.min(5, Integer.parseInt(wishCount)), wishFaces.getChildCount());

		// tap pairs one click with the next started intent, so each assertion checks what that
		// single view launches.
		assertEquals(MerchantOthersActivity.class.getName(), tap(detail, detail.findViewById(R.id.layout_address_details))
				.getComponent().getClassName());
		// The first deal row's detail view carries the deal's link as the "link" extra.
		View deal = ((ViewGroup) detail.findViewById(R.id.layout_deal_rows)).getChildAt(0).findViewById(R.id.item_detail);
		assertEquals("http://www.service.example/deal/501", tap(detail, deal).getStringExtra("link"));
		// The map tap passes the merchant's longitude as a double extra, compared to within 1e-9.
		assertEquals(121.4719, tap(detail, detail.findViewById(R.id.img_map)).getDoubleExtra("map_longitude", 0), 1e-9);
		// The two merchant buttons start screens with index 2 and 3; the wish faces and the done
		// area below use 13 and 14.
		assertEquals(2, tap(detail, detail.findViewById(R.id.btn_nearby_merchant)).getIntExtra("index", 0));
		assertEquals(3, tap(detail, detail.findViewById(R.id.btn_similar_merchant)).getIntExtra("index", 0));
		assertEquals(13, tap(detail, wishFaces).getIntExtra("index", 0));
		assertEquals(14, tap(detail, detail.findViewById(R.id.layout_do_container)).getIntExtra("index", 0));
		// The text link opens with isShow false and the comment button with true; the opposite
		// defaults make a missing extra fail.
		assertFalse(tap(detail, detail.findViewById(R.id.tv_comment_and_strategy)).getBooleanExtra("isShow", true));
		assertTrue(tap(detail, detail.findViewById(R.id.go_comment)).getBooleanExtra("isShow", false));
		Intent share = tap(detail, detail.findViewById(R.id.btn_share));
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("城市之光：当代艺术展", share.getStringExtra("title"));
	}

	/**
	 * getNextStartedActivity also removes the intent from the queue, so each call sees only what
	 * this click started, or null if it started nothing.
	 */
	private static Intent tap(MerchantDetailsActivity detail, View view) {
		view.performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	/** Opened with item_id alone (a Nearby row, a notification), on an error reply, and "more" media reviews. */
	@Test
	public void theReplyGivesTitleAnErrorIsToldAndMoreShowsAllReviews() {
		AppRun.start();
		// A null member token leaves no signed-in member for this detail.
		UserSession.getInstance().setMemberToken(null);
		MerchantDetailsActivity detail = open("190");
		List<String> texts = AppRun.visibleTexts(detail);
		assertTrue(texts.containsAll(Arrays.asList("收藏展", "河岸私人收藏展", "图片由河岸美术馆提供")));
		ViewGroup reviews = (ViewGroup) detail.findViewById(R.id.layout_review_rows);
		// The "more" button sits in the first review row; the rows after it start hidden.
		View more = reviews.getChildAt(0).findViewById(R.id.btn_more);
		assertEquals(View.GONE, reviews.getChildAt(1).getVisibility());
		more.performClick();
		assertEquals(View.VISIBLE, reviews.getChildAt(1).getVisibility());
		assertEquals(View.GONE, more.getVisibility());

		// For item 999 the reply carries an error, whose message is shown as a toast while the
		// screen stays open.
		MerchantDetailsActivity missing = open("999");
		assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(missing.isFinishing());
	}

	private static MerchantDetailsActivity open(String itemId) {
		Intent intent = new Intent().putExtra("item_id", itemId);
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
		// detailData becoming non-null marks the reply as parsed; the extra 300 ms run lets views
		// filled after that catch up.
		assertTrue(AppRun.runUntil(() -> detail.detailData != null, 5000));
		AppRun.runUntil(() -> false, 300);
		return detail;
	}
}
