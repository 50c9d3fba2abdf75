/*
 * Covers how discovery's plate grid and zone list lead into merchant lists. A plate without
 * sub-plates opens PopMerchantListActivity filtered by that plate. A plate with sub-plates opens
 * PopPlateActivity, with one pager page per sub-plate. A zone opens a list filtered by zone_id.
 * Helpers scroll to list rows, find the HomePageHotFragment that holds a given argument once its
 * rows arrive, and check that no dialog is left showing after each flow.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.PopPlateActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.melnelor.geo.converter.been.Zone;

/** Discovery's categories (find/plate, PopPlateActivity's sub-plate pages) and zones (find/zone) open find/list results. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryListsTest {

	@Test
	public void aPlateOpensItsListOrOnePagePerSubPlate() {
		MainTabActivity main = discovery();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		assertTrue(AppRun.runUntil(() -> grid.getCount() >= 4, 10000));
		// The fragment holding the plate rows is reached through the grid's click listener, which
		// keeps a reference to it.
		KindsOfDiscoveryFragment kinds = (KindsOfDiscoveryFragment) ((PlateItemClickListener) grid.getOnItemClickListener()).kindsFragment;
		int fun = plate(kinds, "玩乐"); // no sub-plates
		grid.performItemClick(row(grid, fun), fun, fun);
		PopMerchantListActivity list = AppRun.follow(main, PopMerchantListActivity.class, 5000);
		List<String> titles = titles(list, "plate", "玩乐");
		// The list holds only rows of the 玩乐 plate, so a food row's title must be absent.
		assertTrue(titles.contains("周末亲子农场") && !titles.contains("深夜拉面"));
		assertTrue(AppRun.visibleTexts(list).contains("玩乐"));
		assertNoDialog();

		int food = plate(kinds, "美食");
		grid.performItemClick(row(grid, food), food, food);
		PopPlateActivity plate = AppRun.follow(main, PopPlateActivity.class, 5000);
		assertTrue(AppRun.visibleTexts(plate).contains("美食"));
		ViewPager pager = (ViewPager) plate.findViewById(R.id.pager);
		// The first page is the first sub-plate, 西餐; moving to the next page shows 日料 with its own
		// filtered rows.
		assertEquals("西餐", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		titles = titles(plate, "sub_plate", "西餐");
		assertTrue(titles.contains("河畔法式小馆") && !titles.contains("一期一会寿司"));
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals("日料", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		titles = titles(plate, "sub_plate", "日料");
		assertTrue(titles.contains("一期一会寿司") && !titles.contains("河畔法式小馆"));
		assertNoDialog();
	}

	@Test
	public void aZoneOpensTheListOfThatZone() {
		MainTabActivity main = discovery();
		main.findViewById(R.id.tv_zone_of_discvery).performClick();
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("静安"), 10000));
		ListView zones = (ListView) main.findViewById(R.id.listview_zone);
		int at = 0;
		// Searches the zone adapter for 静安 by name; the list opened from it is then looked up by
		// zone_id 12.
		while (!((Zone) zones.getAdapter().getItem(at)).getZone().equals("静安")) {
			at++;
		}
		row(zones, at).findViewById(R.id.tv_item_zone_discovery).performClick();
		PopMerchantListActivity list = AppRun.follow(main, PopMerchantListActivity.class, 5000);
		assertTrue(titles(list, "zone_id", "12").contains("一期一会寿司"));
		// Every row on the zone page must carry that zone, not just the one title checked above.
		for (HashMap<String, Object> row : page(list, "zone_id", "12").items) {
			assertEquals("静安", row.get("zone"));
		}
		assertTrue(AppRun.visibleTexts(list).contains("静安"));
		assertNoDialog();
	}

	/**
	 * Starts the app with a cleared session, switches to the discovery tab (index 2) and waits
	 * until its plate grid exists.
	 */
	static MainTabActivity discovery() {
		UserSession.getInstance().clear();
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.gridview) != null, 5000));
		return main;
	}

	/** The row shown at a position, once the list has scrolled to it. */
	static View row(AbsListView list, int at) {
		// setSelection scrolls the list; because only visible rows exist as children, the child
		// index is the position minus the first visible one, e.g. position 10 with row 8 on top is
		// child 2.
		list.setSelection(at);
		assertTrue(AppRun.runUntil(() -> at >= list.getFirstVisiblePosition() && at <= list.getLastVisiblePosition(), 2000));
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	/**
	 * Returns the plate's index in the fragment's items, which the test uses as its grid position;
	 * an absent name fails with that name.
	 */
	static int plate(KindsOfDiscoveryFragment kinds, String name) {
		for (int i = 0; i < kinds.items.size(); i++) {
			if (name.equals(kinds.items.get(i).get("plate"))) {
				return i;
			}
		}
		throw new AssertionError("no plate " + name);
	}

	/** The list page whose argument matches, once its rows have arrived. */
	static HomePageHotFragment page(FragmentActivity a, String arg, String value) {
		// A one-element array lets the lambda record the match; if several fragments match, the
		// last one scanned wins.
		HomePageHotFragment[] found = new HomePageHotFragment[1];
		assertTrue(AppRun.runUntil(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				// Fragments whose rows are still empty are skipped, so the wait ends only after
				// the filtered reply has arrived.
				if (f instanceof HomePageHotFragment && value.equals(f.getArguments().getString(arg))
						&& !((HomePageHotFragment) f).items.isEmpty()) {
					found[0] = (HomePageHotFragment) f;
				}
			}
			return found[0] != null;
		}, 10000));
		return found[0];
	}

	static List<String> titles(FragmentActivity a, String arg, String value) {
		List<String> titles = new ArrayList<String>();
		// Titles come from the page's loaded items rather than the screen, so rows scrolled out of
		// view count too.
		for (HashMap<String, Object> row : page(a, arg, value).items) {
			titles.add((String) row.get("title"));
		}
		return titles;
	}

	static void assertNoDialog() {
		// The condition never holds, so this only lets 300 ms of queued work run, giving a late
		// dialog the time to appear.
		AppRun.runUntil(() -> false, 300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that exists but has been dismissed passes.
		assertFalse(dialog != null && dialog.isShowing());
	}
}
