/*
 * Tests HomePage_v2Fragment under Robolectric, hosted through AppRun.host. Each test first waits
 * for the first server reply to fill the fragment's items list. The tests then page the list to
 * its end and pull it down to refresh, tap rows and check the started intents, feed
 * FeaturedCallback a hand-built reply, switch the city through the popup list, and tick tags in
 * the filter dialog. The static LifeService.needRefresh flag, the UserSession singleton and the
 * member's tags saved on the server are shared by all tests, so the tests that change them restore
 * them before returning.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.logic.LifeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The v2 home page (hosted by nothing: the test hosts it in the tab screen's container): featured-v2, city, filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeV2Test {

	/**
	 * Hosts a new fragment and waits up to 10 s for items to fill, because callers read items
	 * straight away and would otherwise see an empty list.
	 */
	static HomePage_v2Fragment host() {
		HomePage_v2Fragment v2 = AppRun.host(new HomePage_v2Fragment());
		assertTrue(AppRun.runUntil(() -> !v2.items.isEmpty(), 10000));
		return v2;
	}

	@Test
	public void featuredRowsPageToTheEndRefreshAndOpenTheirScreens() {
		HomePage_v2Fragment v2 = host();
		// Kept so the refresh below can be checked to return to exactly one page of rows.
		int firstPage = v2.items.size();
		HashMap<String, String> topic = v2.items.get(0);
		assertEquals("topic", topic.get("row_data_type"));
		assertTrue(AppRun.visibleTexts(v2.getActivity()).contains(topic.get("title")));

		// Paging is only exercised if there is more than one page; the loop then needs each load
		// to succeed until pageNo reaches pageCount.
		assertTrue(v2.pageCount > 1);
		while (v2.pageNo < v2.pageCount) assertTrue(AppRun.loadsMore(v2.listView, 10000));
		// Past the last page, scrolling must not load again within 1 s.
		assertFalse(AppRun.loadsMore(v2.listView, 1000));

		// A pull-down resets to page 1, so the row count must drop back to firstPage, with no
		// loading dialog left showing.
		AppRun.pullDown(v2.listView);
		assertTrue(AppRun.runUntil(() -> v2.pageNo == 1 && v2.items.size() == firstPage, 10000));
		HomeHotListTest.assertNoLoadingDialog();

		// List position 1 is items index 0: one position precedes the rows, as the row + 1 below
		// also assumes.
		v2.listView.performItemClick(null, 1, 0);
		Intent list = shadowOf(v2.getActivity()).getNextStartedActivity();
		assertEquals(PopMerchantListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(topic.get("topic_id"), list.getStringExtra("topic_id"));
		// Finds the first row of type "item"; if there is none, items.get runs past the end and
		// the test fails there.
		int row = 0;
		while (!"item".equals(v2.items.get(row).get("row_data_type"))) row++;
		v2.listView.performItemClick(null, row + 1, 0);
		Intent detail = shadowOf(v2.getActivity()).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(v2.items.get(row).get("item_id"), detail.getStringExtra("item_id"));
	}

	@Test
	public void aResumeWithTheRefreshFlagReloadsTheShownList() {
		HomePage_v2Fragment v2 = host();
		int firstPage = v2.items.size();
		assertTrue(AppRun.loadsMore(v2.listView, 10000));
		LifeService.needRefresh = true; // the screen goes away and comes back
		// The Instrumentation pauses and resumes the same activity without recreating it, so the
		// fragment and its list survive.
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(v2.getActivity());
		instrumentation.callActivityOnResume(v2.getActivity());
		// Runs main-looper tasks one at a time, at most 100, until the flag is cleared, so that
		// the drag below lands after the reload is asked for but before its reply.
		for (int i = 0; LifeService.needRefresh && i < 100; i++) shadowOf(Looper.getMainLooper()).runOneTask(); // up to the fragment's resume
		AppRun.drag(v2.listView, 100, 50, 0, 200); // the user scrolls back up before the reply
		assertTrue(AppRun.runUntil(() -> v2.items.size() >= firstPage, 10000)); // reloaded; its scroll may also ask for page 2
	}

	@Test
	public void aRowNeitherItemNorTopicIsLeftOut() {
		HomePage_v2Fragment v2 = host();
		int firstPage = v2.items.size();
		// A page-1 reply with the same page_count and a single row of type "ad" goes straight to
		// the callback.
		new FeaturedCallback(v2).onSuccess(new ResponseInfo<String>("{\"error\":0,\"page_count\":" + v2.pageCount
				+ ",\"current_page_no\":1,\"rows\":[{\"row_data_type\":\"ad\",\"title\":\"广告\"}]}"));
		v2.listView.setSelection(v2.listView.getCount() - 1);
		// The condition is never true, so this only lets the looper run for 300 ms before the
		// count is checked.
		AppRun.runUntil(() -> false, 300);
		assertEquals(firstPage, v2.items.size());
	}

	/**
	 * Taps the city label, takes the latest popup's list and clicks each row equal to the city;
	 * with no match nothing is clicked and the caller's wait fails.
	 */
	static void pickCity(HomePage_v2Fragment v2, String city) {
		v2.cityView.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cities = (ListView) popup.getContentView();
		for (int i = 0; i < cities.getCount(); i++) {
			if (city.equals(cities.getItemAtPosition(i))) cities.performItemClick(null, i, i);
		}
	}

	@Test
	public void aPickedCityReloadsTheListAndTheFilterMenuSavesTheTickedTags() {
		HomePage_v2Fragment v2 = host();
		assertEquals("上海", v2.cityView.getText().toString());
		pickCity(v2, "北京");
		// The finally block puts the city back to 上海 even if an assertion fails, and the wait
		// after it makes sure the reload has finished.
		try {
			assertTrue(AppRun.runUntil(() -> v2.items.size() > 0 && "北京新鲜事".equals(v2.items.get(0).get("title")), 10000));
			assertEquals("北京", v2.cityView.getText().toString());
		} finally {
			pickCity(v2, "上海");
		}
		assertTrue(AppRun.runUntil(() -> v2.items.size() > 0 && !"北京新鲜事".equals(v2.items.get(0).get("title")), 10000));

		UserSession.getInstance().setMemberToken("seed-token-1"); // member 1 saved tag 1
		try {
			ListView menu = filterMenu(v2);
			// The menu is expected to have six tags, with only tag 1 ticked for member 1.
			assertEquals(6, menu.getCount());
			assertEquals("[艺术展]", ticked(menu));
			// Position 2 ticks a second tag, and the positive button saves the selection.
			menu.performItemClick(null, 2, 2);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The filter button stays selected until the save finishes.
			assertTrue(AppRun.runUntil(() -> !v2.getView().findViewById(R.id.bar_filter).isSelected(), 5000));
			// Polls the server directly, with spaces stripped so JSON formatting does not matter,
			// until tag 3 reports selected "1".
			assertTrue(AppRun.runUntil(() -> AppRun.post("custom-tags/index", "member_token=seed-token-1")
					.replace(" ", "").contains("\"tag_id\":\"3\",\"tag\":\"亲子\",\"selected\":\"1\""), 10000));
			assertEquals("[艺术展, 亲子]", ticked(filterMenu(v2)));
		} finally {
			// Puts the saved tags back to tag 1 only and clears the session, so later tests start
			// from the seed state.
			AppRun.post("custom-tags/save", "member_token=seed-token-1&tags=1");
			UserSession.getInstance().clear();
		}
	}

	/** Taps the filter button: the menu shows once the tags arrive, the button selected meanwhile. */
	static ListView filterMenu(HomePage_v2Fragment v2) {
		v2.getView().findViewById(R.id.bar_filter).performClick();
		assertTrue(v2.getView().findViewById(R.id.bar_filter).isSelected());
		// The dialog only appears once the tags arrive, so this waits for a showing AlertDialog
		// that has a list view.
		assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 10000));
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	/**
	 * Collects the checked items in list order and returns their List.toString, e.g. "[艺术展, 亲子]",
	 * or "[]" when none are ticked.
	 */
	static String ticked(ListView menu) {
		List<Object> tags = new ArrayList<Object>();
		for (int i = 0; i < menu.getCount(); i++) if (menu.isItemChecked(i)) tags.add(menu.getItemAtPosition(i));
		return tags.toString();
	}
}
