/*
 * Checks two city screens against the server that AppRun.server() prepares. SelectCityActivity
 * asks the server to change the city and closes only on success. ChooseCityActivity stores a pick
 * on the device, and later searches send it as city_id. The shared reset runs before and after
 * every test, so each one starts from Shanghai however the previous test ended. The tap helper
 * finds a city row by its shown text.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.util.AppUtils;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** City choice: SelectCityActivity asks the server to change the city, ChooseCityActivity picks one on the device. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

	/** Every test starts, and leaves the next one, in Shanghai, after what the splash screen sets up. */
	@Before
	@After
	public void shanghai() {
		AppRun.server();
		UserSession.getInstance().clear();
		// AppUtils must be initialised with the application before initCityData, because the saved
		// city is read through it.
		AppUtils.init(RuntimeEnvironment.getApplication());
		// The saved id "1" is written before initCityData runs, so the restored
		// LifeService.selectedCity is 上海, which the first assertions expect.
		RuntimeEnvironment.getApplication().getSharedPreferences("WOW Life", 0).edit().putString("selected_city_id", "1").commit();
		AppUtils.initCityData();
	}

	/**
	 * Clicks every row whose text matches. A name that is not listed clicks nothing and fails
	 * silently, so the assertions that follow catch it.
	 */
	private static void tap(SelectCityActivity screen, String city) {
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.ll_show_cities_select_city);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = (TextView) rows.getChildAt(i).findViewById(R.id.tv_city_add_city);
			if (row.getText().toString().equals(city)) row.performClick();
		}
	}

	@Test
	public void selectCityChangesTheCityOnTheServerAndTheDevice() throws Exception {
		SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		assertEquals(Arrays.asList("当前城市", "上海", "开放城市", "北京", "广州", "深圳", "杭州", "东京", "选择城市"),
				AppRun.visibleTexts(screen));
		tap(screen, "北京");
		// The screen finishes only once the change has gone through, so waiting on isFinishing
		// waits for the server's answer.
		assertTrue(AppRun.runUntil(screen::isFinishing, 10000));
		assertEquals("北京", LifeService.selectedCity);
		assertEquals("2", screen.getSharedPreferences("WOW Life", 0).getString("selected_city_id", null));
		// The server keeps the device's city: asked without a city_id, it answers with Beijing's zones.
		HttpURLConnection zones = (HttpURLConnection) new URL("http://api.app.example/api/find/zone").openConnection();
		zones.setRequestMethod("POST");
		// A null deviceId is sent as an empty header rather than leaving the header out.
		zones.setRequestProperty("device_id", LifeService.deviceId == null ? "" : LifeService.deviceId);
		// The "\A" delimiter makes the Scanner return the whole body as one token.
		assertTrue(new Scanner(zones.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("朝阳"));
	}

	@Test
	public void aRefusedOrFailedChangeKeepsTheCityAndEndsTheLoading() throws Exception {
		// Adds an extra Active city that the screen will list. The finally block removes it again,
		// so later tests see the usual list.
		HashMap<String, String> closed = new HashMap<String, String>();
		closed.put("id", "99");
		closed.put("city", "未开放城");
		closed.put("status", "Active");
		LifeService.cityList.add(closed);
		SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		// Binding port 0 gets a free port, and closing it leaves nothing listening there. A proxy
		// set to that port then fails every request.
		ServerSocket free = new ServerSocket(0);
		free.close();
		try {
			tap(screen, "未开放城");
			// Running the main looper lets the loading dialog show before it is fetched as the
			// latest dialog.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog refused = ShadowDialog.getLatestDialog();
			assertTrue(AppRun.runUntil(() -> !refused.isShowing(), 10000));
			// A request that fails (nothing answers at the proxy it goes through) also ends the loading.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
			int toasts = ShadowToast.shownToastCount();
			tap(screen, "北京");
			shadowOf(Looper.getMainLooper()).idle();
			Dialog failed = ShadowDialog.getLatestDialog();
			// Proves the second tap opened its own loading dialog, so the wait below is not
			// satisfied by the first, already closed one.
			assertNotSame(refused, failed);
			assertTrue(AppRun.runUntil(() -> !failed.isShowing(), 10000));
			assertTrue(AppRun.runUntil(() -> ShadowToast.shownToastCount() > toasts, 1000)); // the failure is told
		} finally {
			// The proxy properties are JVM-wide. Clearing them keeps later requests in this JVM
			// from going to the dead port.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			LifeService.cityList.remove(closed);
		}
		// After both the refusal and the failure, the screen stays open and both the city and the
		// saved id "1" are unchanged.
		assertFalse(screen.isFinishing());
		assertEquals("上海", LifeService.selectedCity);
		assertEquals("1", screen.getSharedPreferences("WOW Life", 0).getString("selected_city_id", null));
	}

	@Test
	public void chooseCityKeepsThePickAndSendsItAsCityId() {
		ChooseCityActivity screen = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		assertEquals(Arrays.asList("上海", "北京", "广州", "深圳", "杭州", "东京"), AppRun.visibleTexts(screen).subList(0, 6));
		// A full back press, down then up, does not close the screen, so a city has to be picked.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		// Position 1 is 北京 in the order asserted above.
		shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(1);
		assertTrue(screen.isFinishing());
		assertEquals("北京", LifeService.selectedCity);
		// Stored: a next start restores it by its saved id (though no longer first); sent: a search lists Beijing's items.
		LifeService.cityList.add(LifeService.cityList.remove(0));
		AppUtils.initCityData();
		assertEquals("2", LifeService.selectedCityId);
		// A search for 日料 should list the Beijing item and not the other one, which shows the
		// stored city went out with the request.
		Intent search = new Intent(screen, PopMerchantListActivity.class)
				.putExtra("index", 4).putExtra("title", "日料").putExtra("keyword", "日料");
		PopMerchantListActivity list = Robolectric.buildActivity(PopMerchantListActivity.class, search).setup().get();
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(list).contains("京味日料"), 10000));
		assertFalse(AppRun.visibleTexts(list).contains("一期一会寿司"));
	}
}
