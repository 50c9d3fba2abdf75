package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.melnelor.geo.converter.been.DateBeen;

/** PopMerchantListActivity's lists: near (2) and similar (3) from the detail, a date filter (4); page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppRun.RealTabHost.class, AppRun.RealTabSpec.class })
public class PopMerchantListsTest {

	@Test
	public void theDetailOpensItemsNearItPageByPageAndSimilarItems() {
		AppRun.server();
		UserSession.getInstance().clear();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class)
				.putExtra("item_id", "114").putExtra("title", "深夜拉面").putExtra("help_tags", "餐厅")
				.putExtra("image", "http://files.example/files/item/114.jpg").putExtra("image_color", "#8c5a2a");
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class, open).setup().get();
		detail.findViewById(R.id.btn_nearby_merchant).performClick();
		PopMerchantListActivity near = AppRun.follow(detail, PopMerchantListActivity.class, 5000);
		HomePageHotFragment list = DiscoveryListsTest.page(near, "item_id", "114");
		assertTrue(AppRun.visibleTexts(near).contains(near.getString(R.string.nearby_merchant)));
		HashMap<String, Object> first = list.items.get(0);
		assertTrue(AppRun.visibleTexts(near).contains(first.get("venue") + " | " + first.get("long_desc"))); // the distance
		DiscoveryListsTest.assertNoDialog();
		assertEquals(10, list.items.size());
		assertEquals(10, loadMore(list, 10));
		assertEquals(first, list.items.get(0));
		while (loadMore(list, 0) > 0) { // up to the last page
		}
		assertTrue(list.items.size() > 20);
		for (HashMap<String, Object> row : list.items) {
			assertFalse(row.get("item_id").equals("114"));
		}

		detail.findViewById(R.id.btn_similar_merchant).performClick();
		PopMerchantListActivity similar = AppRun.follow(detail, PopMerchantListActivity.class, 5000);
		assertTrue(DiscoveryListsTest.titles(similar, "item_id", "114").contains("一期一会寿司")); // also 日料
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
		while (!((DateBeen) dates.getAdapter().getItem(at)).getDate_key().equals("month")) {
			at++;
		}
		dates.setSelection(at);
		int row = at;
		assertTrue(AppRun.runUntil(() -> dates.getLastVisiblePosition() >= row, 2000));
		dates.getChildAt(at - dates.getFirstVisiblePosition()).findViewById(R.id.tv_item_zone_discovery).performClick();
		PopMerchantListActivity list = AppRun.follow(main, PopMerchantListActivity.class, 5000);
		HomePageHotFragment month = DiscoveryListsTest.page(list, "date_key", "month");
		DiscoveryListsTest.assertNoDialog();
		assertEquals(10, month.items.size());
		while (loadMore(month, 0) > 0) {
		}
		assertTrue(DiscoveryListsTest.titles(list, "date_key", "month").contains("城市读书节")); // today+10 to today+20
		for (HashMap<String, Object> item : month.items) {
			assertFalse(((String) item.get("time_string")).isEmpty()); // places without dates are left out
		}
	}

	/** Scrolls to the last row and lets the list ask for the next page; returns how many rows arrived. */
	static int loadMore(HomePageHotFragment page, int atLeast) {
		int before = page.items.size();
		page.listView.setSelection(page.listView.getCount() - 1);
		AppRun.runUntil(() -> page.listView.getLastVisiblePosition() == page.listView.getCount() - 1, 2000);
		page.listView.onScrollStateChanged(page.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppRun.runUntil(() -> page.items.size() >= before + Math.max(atLeast, 1), atLeast == 0 ? 3000 : 10000);
		AppRun.runUntil(() -> false, 300);
		assertTrue(page.items.size() >= before + atLeast);
		return page.items.size() - before;
	}
}
