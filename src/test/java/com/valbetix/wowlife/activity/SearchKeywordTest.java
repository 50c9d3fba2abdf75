/*
 * Checks the two search screens, Search reached from the main tabs and SearchActivity started
 * alone, with the server up and no one signed in. searchesBothWays runs the same script on either
 * screen. tapKeyword waits for a hot keyword to show and clicks its row, type fills the query and
 * fires the search key, and results follows the PopMerchantListActivity that opened and waits for
 * an expected item. The screens differ in the title a typed search shows, passed as typedTitle,
 * and in how an empty query is handled: Search shows a toast and opens nothing, and SearchActivity
 * opens nothing.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Search and SearchActivity: hot keywords from the server, a tapped or typed keyword opens the matching items. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordTest {

	@Before
	public void signedOut() {
		AppRun.server();
		UserSession.getInstance().clear();
	}

	private static void tapKeyword(Activity screen, String word) {
		// Keywords come from the server, so the word must be on screen before the rows are
		// scanned.
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(screen).contains(word), 10000));
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.ll_keywords_search);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = (TextView) rows.getChildAt(i).findViewById(R.id.tv_keyword_sraech);
			// Every row whose text matches is clicked, not only the first.
			if (row.getText().toString().equals(word)) row.performClick();
		}
	}

	private static void type(Activity screen, String query) {
		EditText edit = (EditText) screen.findViewById(R.id.et_search);
		edit.setText(query);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The list a search opened, once it shows the given item; returns what it shows. */
	private static List<String> results(Activity screen, String item) {
		PopMerchantListActivity list = AppRun.follow(screen, PopMerchantListActivity.class, 5000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(list).contains(item), 10000));
		return AppRun.visibleTexts(list);
	}

	/** A tapped keyword lists its items under its name, a typed one under the given title; close ends the screen. */
	private static void searchesBothWays(Activity search, String typedTitle) {
		tapKeyword(search, "日料");
		List<String> shown = results(search, "一期一会寿司");
		// The keyword list must hold only that keyword's items; the exhibition belongs to the
		// typed search.
		assertTrue(shown.contains("日料") && shown.contains("深夜拉面") && !shown.contains("城市之光：当代艺术展"));
		type(search, "艺术");
		shown = results(search, "城市之光：当代艺术展");
		assertTrue(shown.contains(typedTitle) && !shown.contains("一期一会寿司"));
		search.findViewById(R.id.tv_close).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchFromTheMainTabsListsTheMatchingItems() {
		// Starting from LogoActivity runs the launch path to MainTabActivity, hence the long wait.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		MainTabActivity main = AppRun.follow(logo, MainTabActivity.class, 20000);
		main.findViewById(R.id.layout_search).performClick();
		searchesBothWays(AppRun.follow(main, Search.class, 5000), "艺术");
	}

	@Test
	public void anEmptyQueryOnlyToasts() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		type(search, "");
		// Idling the main looper lets any posted toast or activity start happen before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(search.getString(R.string.not_empty_search), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void searchActivityStartedAloneSearchesTheSameWay() {
		searchesBothWays(Robolectric.buildActivity(SearchActivity.class).setup().get(), "搜索");
	}

	@Test
	public void searchActivityOpensNothingOnAnEmptyQuery() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		type(search, "");
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
