/*
 * Verifies that three entry points open WebViewActivity with the right page: a deal row in the
 * merchant detail, the "about us" row in settings and a featured app icon in settings. Each case
 * follows the started activity with AppRun. It then compares the URL the shadow WebView last
 * loaded with the expected one and looks for the page title among the visible texts.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valbetix.wowlife.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser (WebViewActivity): a deal's page, the about page, a featured app's page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	@Test
	public void dealLinkOpensItsPageWithItsTitle() {
		AppRun.start();
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class,
				new Intent().putExtra("item_id", "101")).setup().get();
		// Deal rows are built from the detail reply, so the test waits for detailData before
		// touching them.
		assertTrue(AppRun.runUntil(() -> detail.detailData != null, 5000));
		((ViewGroup) detail.findViewById(R.id.layout_deal_rows)).getChildAt(0).findViewById(R.id.item_detail).performClick();
		WebViewActivity web = AppRun.follow(detail, WebViewActivity.class, 3000);
		assertTrue(AppRun.visibleTexts(web).contains("双人票立减20元"));
		assertEquals("http://www.service.example/deal/501", loaded(web));
	}

	/** Settings: "about us" asks the server for its page; a featured app's icon opens the app's page. */
	@Test
	public void aboutAndFeaturedAppPagesLoad() {
		AppRun.start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.layout_about_us).performClick();
		WebViewActivity about = AppRun.follow(settings, WebViewActivity.class, 3000);
		// The about page's URL comes from a server request, so it is polled rather than read at
		// once.
		assertTrue(AppRun.runUntil(() -> "http://www.service.example/app/about".equals(loaded(about)), 5000));
		assertTrue(AppRun.visibleTexts(about).contains("关于我们"));

		ViewGroup apps = (ViewGroup) settings.findViewById(R.id.layout_app);
		// Featured app icons are added only once their list arrives; the first one is expected to
		// open the metro page.
		assertTrue(AppRun.runUntil(() -> apps.getChildCount() > 0, 5000));
		apps.getChildAt(0).performClick();
		WebViewActivity app = AppRun.follow(settings, WebViewActivity.class, 3000);
		assertEquals("http://www.service.example/apps/metro", loaded(app));
		assertTrue(AppRun.visibleTexts(app).contains("城市地铁"));
	}

	/**
	 * Reads the URL most recently passed to the WebView, which Robolectric records without loading
	 * anything.
	 */
	private static String loaded(WebViewActivity web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
