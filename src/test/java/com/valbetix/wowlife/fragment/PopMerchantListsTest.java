/*
 * Tests the lists PopMerchantActivity shows. From a detail opened through
 * MerchantDetailTest.fromHome, the nearby and similar buttons each start the activity. From the
 * discovery tab, the date list's "month" row opens items running in that period. The list fragment
 * is found by argument key and value through DiscoveryListsTest helpers, and each list is paged
 * with AppRun.loadsMore until a load fails.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.MerchantDetailTest;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.melnelor.geo.converter.been.DateBeen;

/** PopMerchantListActivity's lists: near (2) and similar (3) from the detail, a date filter (4); page by page. */
@RunWith(RobolectricTestRunner.class)
public class PopMerchantListsTest {

	@Test
	public void theDetailOpensItemsNearItPageByPageAndSimilarItems() {
		MerchantDetailsActivity detail = MerchantDetailTest.fromHome();
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(detail).contains("上海当代艺术馆"), 5000)); // the buttons work once it shows
		detail.findViewById(R.id.btn_nearby_merchant).performClick();
		PopMerchantListActivity near = AppRun.follow(detail, PopMerchantListActivity.class, 5000);
		HomePageHotFragment list = DiscoveryListsTest.page(near, "item_id", "101");
		assertTrue(AppRun.visibleTexts(near).contains(near.getString(R.string.nearby_merchant)));
		HashMap<String, Object> first = list.items.get(0);
		assertTrue(AppRun.visibleTexts(near).contains(first.get("venue") + " | " + first.get("long_desc"))); // the distance
		DiscoveryListsTest.assertNoDialog();
		// Pages hold ten rows, and the second page is appended, so the first row is unchanged.
		assertEquals(10, list.items.size());
		assertTrue(AppRun.loadsMore(list.listView, 10000));
		assertEquals(20, list.items.size());
		assertEquals(first, list.items.get(0));
		// Keeps loading until a page fails to arrive within 3 s.
		while (AppRun.loadsMore(list.listView, 3000)) { // up to the last page
		}
		assertTrue(list.items.size() > 20);
		// The detail's own item, 101, must not be listed as near itself.
		for (HashMap<String, Object> row : list.items) {
			assertFalse(row.get("item_id").equals("101"));
		}

		detail.findViewById(R.id.btn_similar_merchant).performClick();
		PopMerchantListActivity similar = AppRun.follow(detail, PopMerchantListActivity.class, 5000);
		assertTrue(DiscoveryListsTest.titles(similar, "item_id", "101").contains("青年设计师市集")); // also 艺术
		assertTrue(AppRun.visibleTexts(similar).contains(similar.getString(R.string.similar_merchant)));
		DiscoveryListsTest.assertNoDialog();
	}

	@Test
	public void aDateOpensTheItemsRunningThenPageByPage() {
		MainTabActivity main = DiscoveryListsTest.discovery();
		main.findViewById(R.id.tv_date_of_discvery).performClick();
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("今天"), 10000));
		ListView dates = (ListView) main.findViewById(R.id.listview_date);
		int at = 0;
		// Scans the date adapter for the row whose date_key is "month".
		while (!((DateBeen) dates.getAdapter().getItem(at)).getDate_key().equals("month")) {
			at++;
		}
		// The tap goes to the zone text inside the row, not to the row itself.
		DiscoveryListsTest.row(dates, at).findViewById(R.id.tv_item_zone_discovery).performClick();
		PopMerchantListActivity list = AppRun.follow(main, PopMerchantListActivity.class, 5000);
		HomePageHotFragment month = DiscoveryListsTest.page(list, "date_key", "month");
		DiscoveryListsTest.assertNoDialog();
		// The first page holds ten items.
		assertEquals(10, month.items.size());
		while (AppRun.loadsMore(month.listView, 3000)) {
		}
		assertTrue(DiscoveryListsTest.titles(list, "date_key", "month").contains("城市读书节")); // today+10 to today+20
		for (HashMap<String, Object> item : month.items) {
			assertFalse(((String) item.get("time_string")).isEmpty()); // places without dates are left out
		}
	}
}
