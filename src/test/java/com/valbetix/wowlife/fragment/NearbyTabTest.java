/*
 * Tests the Nearby tab around the location held in LifeService's static latitude and longitude.
 * These are set before launch so the first requests use them. The nearby fragment is found by its
 * "nearby" tag, and its pages are child HomePageHotFragment instances told apart by their "class"
 * argument. The test checks the page opened first and the nearest-first order. It rebinds one row
 * view across rows with and without a time, opens an item from a row, and switches to the food
 * page.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.logic.LifeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Nearby tab: five class pages of home/list around LifeService's point, opening on "all"; rows open their item. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {

	@Test
	public void opensOnAllLoadedNearestFirstAndARowOpensItsOwnItem() {
		UserSession.getInstance().clear();
		LifeService.latitude = 31.2280; // at 深夜拉面 (item 114, a food place)
		LifeService.longitude = 121.4820;
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.viewpager) != null, 5000));
		NearbyNewFragment nearby = (NearbyNewFragment) main.getSupportFragmentManager().findFragmentByTag("nearby");
		// The pager opens at index 2, with the item_all button checked.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(R.id.item_all, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		HomePageHotFragment all = page(nearby, "all");
		// A zero distance label means the first row sits at the set point.
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("距离0m"), 10000));
		assertEquals("深夜拉面", all.items.get(0).get("title"));
		Object event = all.items.get(1).get("title"); // an exhibition 1 km away
		AppRun.runUntil(() -> false, 300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// After 300 ms of looper time, no dialog may be showing.
		assertFalse(dialog != null && dialog.isShowing());

		// a row reused for an item without a time shows no time; back on a timed item, one title line, no margin
		int timed = -1, untimed = -1;
		// Keeps the last index with an empty time_string and the last index with any other value;
		// if either kind is absent, its index stays -1.
		for (int i = 0; i < all.items.size(); i++) {
			if ("".equals(all.items.get(i).get("time_string"))) untimed = i;
			else timed = i;
		}
		// Binds a timed row, then an untimed one into the same view, then the timed one again, as
		// a ListView does when it reuses rows; the checks catch state left over from the previous
		// binding.
		View reused = all.adapter.getView(timed, null, all.listView);
		all.adapter.getView(untimed, reused, all.listView);
		assertEquals("", ((TextView) reused.findViewById(R.id.item_time_string)).getText().toString());
		all.adapter.getView(timed, reused, all.listView);
		TextView title = (TextView) reused.findViewById(R.id.item_title);
		assertEquals(1, title.getMaxLines());
		assertEquals(0, ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).rightMargin);

		// Position 2 maps to items index 1, as the item_id check below expects, because one
		// position precedes the rows.
		all.listView.performItemClick(all.listView.getChildAt(2), 2, 2);
		MerchantDetailsActivity detail = AppRun.follow(main, MerchantDetailsActivity.class, 5000);
		assertEquals(all.items.get(1).get("item_id"), detail.getIntent().getStringExtra("item_id"));
		assertEquals(event, detail.getIntent().getStringExtra("title"));

		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.item_food);
		HomePageHotFragment food = page(nearby, "food");
		assertTrue(AppRun.runUntil(() -> !food.items.isEmpty(), 10000));
		assertEquals("深夜拉面", food.items.get(0).get("title"));
		// The exhibition must not appear among the food rows.
		for (java.util.HashMap<String, Object> row : food.items) {
			assertFalse(row.get("title").equals(event));
		}
	}

	/**
	 * Gives pages 200 ms to attach, then returns the first child whose "class" argument equals
	 * kind, skipping null entries; otherwise it fails with an AssertionError.
	 */
	static HomePageHotFragment page(NearbyNewFragment nearby, String kind) {
		AppRun.runUntil(() -> false, 200);
		for (Fragment f : nearby.getChildFragmentManager().getFragments()) {
			if (f != null && kind.equals(f.getArguments().getString("class"))) {
				return (HomePageHotFragment) f;
			}
		}
		throw new AssertionError("no page " + kind);
	}
}
