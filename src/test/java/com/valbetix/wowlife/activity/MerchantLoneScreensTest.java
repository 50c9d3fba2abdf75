/*
 * Builds screens straight from an Intent carrying the extras each one reads, then checks what they
 * show and do: the weekly hours list, the image pager with radio dots, the coupon with its blurred
 * copy, server notify and chooser share, the favourite-topics failure, a done list, and a wish
 * list with swipe-to-delete. Every test calls AppRun.start first, and the signed-in ones set
 * member token "seed-token-11" for member "11" before building a screen.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The item screens nothing opens, each started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class MerchantLoneScreensTest {

	/** Opening hours per weekday; a tap closes. The image viewer: one dot per image, following the page. */
	@Test
	public void hoursPerWeekdayAndImagePagesWithDots() {
		AppRun.start();
		// Seven lists, one per weekday from Monday; the first five get an evening slot ending at
		// 22:00 and the last two one ending at 23:00, so Monday and Sunday show different lines.
		ArrayList<ArrayList<String>> hours = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < 7; i++) {
			hours.add(new ArrayList<String>(Arrays.asList("10:00-14:00", i < 5 ? "17:00-22:00" : "17:00-23:00")));
		}
		MerchantHoursDetailActivity hoursScreen = Robolectric.buildActivity(MerchantHoursDetailActivity.class,
				new Intent().putExtra("merchant_hours_detail", hours)).setup().get();
		// Each day's slots appear joined with a comma on one line.
		assertTrue(AppRun.visibleTexts(hoursScreen).containsAll(Arrays.asList("周一", "10:00-14:00,17:00-22:00", "周日",
				"10:00-14:00,17:00-23:00")));
		hoursScreen.findViewById(R.id.btn_close).performClick();
		assertTrue(hoursScreen.isFinishing());

		ArrayList<String> images = new ArrayList<String>(Arrays.asList("http://files.example/files/review/1-0.jpg",
				"http://files.example/files/item/101.jpg", "http://files.example/files/item/101-2.jpg"));
		// position 1 makes the second of the three images the starting page.
		ScanImageActivity scan = Robolectric.buildActivity(ScanImageActivity.class,
				new Intent().putStringArrayListExtra("images", images).putExtra("position", 1)).setup().get();
		RadioGroup dots = (RadioGroup) scan.findViewById(R.id.radioGroup_dots);
		assertEquals(3, dots.getChildCount());
		// The dot buttons carry their index as id, so the checked id equals the current page.
		assertEquals(1, dots.getCheckedRadioButtonId());
		((ViewPager) scan.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals(2, dots.getCheckedRadioButtonId());
		// Images arrive asynchronously, so the pager's first child view is polled until it has a
		// drawable.
		assertTrue(AppRun.runUntil(() -> ((ImageView) ((ViewPager) scan.findViewById(R.id.viewpager)).getChildAt(0))
				.getDrawable() != null, 5000));
	}

	/** The coupon: its image (fetched, not yet cached) and a blurred copy, coupon-show-notify, a screenshot share. */
	@Test
	public void couponShowsImageAndBlurTellsTheServerAndShares() {
		AppRun.start();
		// The coupon reads its image URL, id, title and detail from these four extras.
		CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, new Intent()
				.putExtra("image", "http://files.example/files/coupon/502.jpg").putExtra("coupon_id", "502")
				.putExtra("coupon_title", "下午茶套餐8折").putExtra("coupon_detail", "工作日14:00-17:00可用")).setup().get();
		assertTrue(AppRun.visibleTexts(coupon).containsAll(Arrays.asList("下午茶套餐8折", "工作日14:00-17:00可用")));
		ImageView blur = (ImageView) coupon.findViewById(R.id.img_blur);
		// The blurred copy is made only after the image arrives, so it is polled; once it exists
		// the sharp image must be set as well.
		assertTrue(AppRun.runUntil(() -> blur.getDrawable() != null, 5000));
		assertNotNull(((ImageView) coupon.findViewById(R.id.img_bg)).getDrawable());
		// notified gives what the stub server received on that path; it must be the coupon id.
		assertTrue(AppRun.runUntil(() -> "502".equals(StubServer.notified("item/coupon-show-notify")), 5000));
		coupon.findViewById(R.id.layout_share).performClick();
		// The share start can come late, so it is polled with peek, which leaves the intent queued
		// for the next line to take.
		assertTrue(AppRun.runUntil(() -> shadowOf(coupon).peekNextStartedActivity() != null, 5000));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(coupon).getNextStartedActivity().getAction());
	}

	/** Favourite topics come from a host that is not pointed here: the request fails and the list stays empty. */
	@Test
	public void collectionShowsTheFailurePathAndHaveGoneListsTheDoneItems() {
		AppRun.start();
		// With a token set the screen sends its request; even when that fails the loading dialog
		// must be dismissed.
		UserSession.getInstance().setMemberToken("seed-token-11");
		CollectionSubjectActivity collection = Robolectric.buildActivity(CollectionSubjectActivity.class,
				new Intent().putExtra("member_id", "11")).setup().get();
		// The latest dialog is the loading dialog, and its dismissal marks the end of the request.
		assertTrue(AppRun.runUntil(() -> shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed(), 10000));
		assertTrue(AppRun.visibleTexts(collection).contains("专题收藏"));
		// topicRows stays null because no reply was parsed.
		assertEquals(null, collection.topicRows);

		// With index 10 and super_index 15 for member 11 the screen must list a done item under
		// its own heading.
		HavaGoneActivity gone = Robolectric.buildActivity(HavaGoneActivity.class, new Intent().putExtra("index", 10)
				.putExtra("super_index", 15).putExtra("member_id", "11")).setup().get();
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(gone).contains("手作冰淇淋"), 5000));
		assertTrue(AppRun.visibleTexts(gone).contains("去过的地方"));
	}

	/** Own wish list by class: swipe a row open and delete it (set-wish toggles it off). Another's done list opens a detail. */
	@Test
	public void wantToGoDeletesOwnRowAndOpensTheItem() {
		AppRun.start();
		UserSession.getInstance().setMemberToken("seed-token-11");
		// Index 9 with super_index 15 gives the member's wish list; 10 with 16 further down gives
		// a done list, and the heading texts tell them apart.
		WantToGoActivity wishes = wantToGo(9, 15);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(wishes).contains("威士忌品鉴会"), 5000));
		assertTrue(AppRun.visibleTexts(wishes).contains("我收藏的bar"));
		ListView list = (ListView) wishes.findViewById(R.id.listview);
		View row = list.getChildAt(1);
		// A positive scrollX after the swipe shows the row slid sideways, uncovering its holder
		// view.
		swipe(list, row);
		assertTrue(row.getScrollX() > 0);
		// Tapping the uncovered holder sends set-wish, which toggles the wish off, and the row
		// leaves the list.
		row.findViewById(R.id.holder).performClick();
		assertTrue(AppRun.runUntil(() -> !AppRun.visibleTexts(wishes).contains("威士忌品鉴会"), 5000));
		assertEquals("已取消想去", ShadowToast.getTextOfLatestToast());
		// A fresh screen reads the list from the server again, proving the removal was stored, not
		// only hidden.
		WantToGoActivity again = wantToGo(9, 15);
		// A non-null adapter means the list has been filled, so the absence check is meaningful.
		assertTrue(AppRun.runUntil(() -> ((ListView) again.findViewById(R.id.listview)).getAdapter() != null, 5000));
		assertFalse(AppRun.visibleTexts(again).contains("威士忌品鉴会"));

		WantToGoActivity done = wantToGo(10, 16);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(done).contains("手作冰淇淋"), 5000));
		assertTrue(AppRun.visibleTexts(done).contains("TA去过的"));
		ListView doneList = (ListView) done.findViewById(R.id.listview);
		View first = doneList.getChildAt(1);
		// The title is read from the row before the click so the opened detail can be matched to
		// it.
		String title = ((TextView) first.findViewById(R.id.tv_title_wang_to_go)).getText().toString();
		doneList.performItemClick(first, 1, 1);
		MerchantDetailsActivity detail = AppRun.follow(done, MerchantDetailsActivity.class, 3000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(detail).contains(title), 5000));
	}

	/**
	 * All wish screens here use member "11" and class "bar"; index and superIndex choose which
	 * list appears.
	 */
	private static WantToGoActivity wantToGo(int index, int superIndex) {
		return Robolectric.buildActivity(WantToGoActivity.class, new Intent().putExtra("member_id", "11")
				.putExtra("class", "bar").putExtra("index", index).putExtra("super_index", superIndex)).setup().get();
	}

	/**
	 * Sends one horizontal drag across the row's vertical centre, 20 ms apart: down 10 px from the
	 * right edge, a 60 px move, a move to x = 10, then up. On a 480 px wide list that is 470, 410,
	 * 10, 10.
	 */
	private static void swipe(View list, View row) {
		float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, from - 60, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
