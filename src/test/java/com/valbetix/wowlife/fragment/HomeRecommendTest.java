/*
 * Exercises the home tab's recommend page, whose list mixes topic rows, which carry a topic_id,
 * with item rows. A topic row opens PopMerchantListActivity with the topic's title. Its share
 * button starts ShareActivity with the topic, and an item row opens MerchantDetailsActivity. The
 * second test refreshes the list through selectPage and scrolls during the reload. It then checks
 * that a recycled row view clears the layout rule that an untimed item set on its venue.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.ShareActivity;
import com.valbetix.wowlife.util.AppUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home "recommend" (home/topic): topics with their items; a topic's list (home/topic-item-list) and share; an item. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {

	@Test
	public void topicsWithTheirItemsOpenTheTopicListItsShareAndTheItem() {
		MainTabActivity main = AppRun.start();
		main.findViewById(R.id.radio_recommend).performClick();
		// The radio button moves the home pager to page 1, where the recommend fragment is the
		// second child.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag("home_page");
		HomePageRecommendFragment recommend = (HomePageRecommendFragment) home.getChildFragmentManager().getFragments().get(1);
		assertTrue(AppRun.runUntil(() -> recommend.items.size() > 1, 10000));
		HashMap<String, Object> topic = recommend.items.get(0), item = recommend.items.get(1);
		// The first entry is a topic and the next an item of it, which the click positions below
		// rely on.
		assertTrue(topic.containsKey("topic_id") && !item.containsKey("topic_id"));
		assertTrue(AppRun.visibleTexts(main).containsAll(java.util.Arrays.asList(topic.get("title"), topic.get("desc"),
				item.get("venue") + " | " + item.get("zone"))));

		// the topic row opens its item list; its share button opens the share screen with the topic
		recommend.listView.performItemClick(null, 1, 0);
		// Position 1 is items.get(0), the topic, because a header row comes before the data; the
		// list receives index 1.
		PopMerchantListActivity list = AppRun.follow(main, PopMerchantListActivity.class, 5000);
		assertEquals(1, list.getIntent().getIntExtra("index", 0));
		assertEquals(topic.get("title"), list.getIntent().getStringExtra("title"));
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(list).contains(item.get("help_tags"))
				&& AppRun.visibleTexts(list).contains(item.get("price_desc")), 10000));
		View share = list.getActionBar().getCustomView().findViewById(R.id.btn_share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent shareIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
		// A topic share carries share_type 2, and its "share" extra is a serialized map with the
		// topic's title and id and the first item's image.
		assertEquals(2, shareIntent.getIntExtra("share_type", 0));
		HashMap<?, ?> shared = (HashMap<?, ?>) shareIntent.getSerializableExtra("share");
		assertEquals(topic.get("title"), shared.get("title"));
		assertEquals(topic.get("topic_id"), shared.get("topic_id"));
		assertEquals(item.get("image"), shared.get("image"));

		// an item row opens its detail
		recommend.listView.performItemClick(null, 2, 0);
		// Position 2 is items.get(1), the first item row, so the detail's extras must match that
		// row.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), detail.getComponent().getClassName());
		for (String key : new String[] { "item_id", "title", "help_tags", "image", "image_color" }) {
			assertEquals(item.get(key), detail.getStringExtra(key));
		}
	}

	@Test
	public void aRefreshReloadsTheShownTopicsAndAReusedRowPutsItsVenueBackAboveTheTime() {
		MainTabActivity main = AppRun.start();
		main.findViewById(R.id.radio_recommend).performClick();
		HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag("home_page");
		HomePageRecommendFragment recommend = (HomePageRecommendFragment) home.getChildFragmentManager().getFragments().get(1);
		assertTrue(AppRun.runUntil(() -> recommend.items.size() > 1, 10000));
		int rows = recommend.items.size();
		home.selectPage(1); // as a push naming the page: the shown list refreshes
		// Runs queued main-thread work one piece at a time until the refresh empties the items,
		// capped at 100 so a refresh that never clears cannot hang.
		for (int i = 0; !recommend.items.isEmpty() && i < 100; i++) shadowOf(Looper.getMainLooper()).runOneTask();
		// Dragging while the reply is pending checks that a scroll mid-reload does not stop the
		// list refilling to the same row count.
		AppRun.drag(recommend.listView, 100, 250, 0, -200); // the user scrolls on before the reply
		assertTrue(AppRun.runUntil(() -> recommend.items.size() == rows, 10000));

		// a row shown for an item without a time (venue left of the price), reused for one with a time
		int untimed = -1, timed = -1;
		// Topic rows are skipped; a timed row has a non-empty time_string, and an untimed one must
		// also have price type 1 so its venue sits beside the price.
		for (int i = 0; i < rows; i++) {
			HashMap<String, Object> row = recommend.items.get(i);
			if (row.containsKey("topic_id")) continue;
			if (!"".equals(row.get("time_string"))) timed = i;
			else if (AppUtils.getPriceType((String) row.get("price_desc")) == 1) untimed = i;
		}
		// The untimed row is inflated fresh and then passed as convertView for the timed row, the
		// way a list recycles views.
		View view = recommend.adapter.getView(untimed, null, recommend.listView);
		recommend.adapter.getView(timed, view, recommend.listView);
		// getRules() is indexed by verb, with 0 meaning no rule; the venue must now sit above the
		// time and no longer to the left of the price.
		int[] rules = ((RelativeLayout.LayoutParams) view.findViewById(R.id.item_venue).getLayoutParams()).getRules();
		assertEquals(R.id.item_time_string, rules[RelativeLayout.ABOVE]);
		assertEquals(0, rules[RelativeLayout.LEFT_OF]);
	}
}
