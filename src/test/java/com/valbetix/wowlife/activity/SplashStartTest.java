/*
 * Exercises LogoActivity's cold start against the stub server. On the first start the welcome and
 * partner images are downloaded and remembered in the "WOW Life" preferences. Later starts show
 * those images for at least 3 s before MainTabActivity opens, and a remembered image that cannot
 * be shown is cleared. Other cases call VersionCheckCallback and WelcomeIndexCallback directly
 * with crafted replies, to show that odd or error replies still lead on to the tabs, and only
 * once. The first test also checks that LifeService is started, stores the latest simulated
 * location in its static fields and resets them when destroyed.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ImageView;

import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.logic.LifeService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Cold start: the splash (welcome/index), its kept images, LifeService's location. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

	// The seeded welcome/index images (stubs/server/data.json)
	static final String WELCOME = "http://files.example/files/welcome/welcome.jpg";
	/**
	 * Both URLs must equal what the stub server returns, since they are compared with the stored
	 * preference values.
	 */
	static final String PARTNER = "http://files.example/files/welcome/partner.png";

	@Test
	public void firstStartKeepsTheImagesNextStartShowsThemAbout3sThenTheTabs() {
		AppRun.server();
		Application app = RuntimeEnvironment.getApplication();
		// Mode 0 is Context.MODE_PRIVATE; the name must match the file the app writes its image
		// names to.
		SharedPreferences prefs = app.getSharedPreferences("WOW Life", 0);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		AppRun.follow(logo, MainTabActivity.class, 20000);
		assertTrue(AppRun.runUntil(() -> WELCOME.equals(prefs.getString("welcome_image", ""))
				&& PARTNER.equals(prefs.getString("partner_image", "")), 10000));
		// The image is saved under its file name in ActivityBase.imageDir; the failure test
		// deletes this same file.
		assertTrue(new File(ActivityBase.imageDir + "welcome.jpg").isFile());

		// LifeService was started and keeps the latest fix of the location stand-in
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LifeService.class.getName(), service.getComponent().getClassName());
		ServiceController<LifeService> life = Robolectric.buildService(LifeService.class, service).create();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		// Posting a location through the shadow LocationManager delivers it to LifeService's
		// listener as a network-provider update.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue(AppRun.runUntil(() -> LifeService.latitude == 31.2304 && LifeService.longitude == 121.4737, 5000));
		life.destroy();
		// Destroying the service resets its static coordinates to 0, so a stale position does not
		// carry over.
		assertEquals(0, LifeService.latitude, 0);

		LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
		ImageView welcome = (ImageView) again.findViewById(R.id.welcome_image);
		assertTrue(AppRun.runUntil(() -> welcome.getDrawable() != null, 5000));
		assertNotNull(((ImageView) again.findViewById(R.id.partner_image)).getDrawable());
		// Timing starts only once both images are drawn, so the 3000 ms bound measures how long
		// they stay on screen.
		long shown = SystemClock.uptimeMillis();
		AppRun.follow(again, MainTabActivity.class, 10000);
		assertTrue(SystemClock.uptimeMillis() - shown >= 3000);
	}

	@Test
	public void aWelcomeImageThatFailsIsForgottenAndTheTabsOpen() {
		AppRun.server();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WOW Life", 0);
		// kept under the server's names, but the file is gone: no download, the display fails
		prefs.edit().putString("welcome_image", WELCOME).putString("partner_image", PARTNER).commit();
		new File(ActivityBase.imageDir + "welcome.jpg").delete();
		// Otherwise Robolectric would decode even a missing file to a bitmap, and the display
		// would not fail.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		AppRun.follow(logo, MainTabActivity.class, 10000);
		// A failed display resets both stored names to the empty string rather than removing the
		// keys, as the null default shows.
		assertEquals("", prefs.getString("welcome_image", null));
		assertEquals("", prefs.getString("partner_image", null));
	}

	@Test
	public void aVersionReplyWithoutItsTextsOrUnreadableStillMovesOn() {
		AppRun.server();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The first reply is valid JSON without the version texts, the second is not JSON at all;
		// each must still queue message 0 so the splash moves on.
		for (String reply : new String[] { "{\"error\":0,\"result\":0}", "<html>busy</html>" }) {
			logo.handler.removeCallbacksAndMessages(null); // only the version reply may move on
			// The callback is called directly with a built ResponseInfo, so no request is made.
			new VersionCheckCallback(logo).onSuccess(new ResponseInfo<String>(reply));
			assertTrue(reply, logo.handler.hasMessages(0));
		}
	}

	@Test
	public void anErrorReplyChangesNothingAndNoImagesOpenTheTabsOnce() {
		AppRun.server();
		Application app = RuntimeEnvironment.getApplication();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		logo.serverWelcomeImage = logo.serverPartnerImage = null; // as before the real reply
		// An error reply (error 1) must not finish the splash, and the normal flow still reaches
		// the tabs afterwards.
		new WelcomeIndexCallback(logo).onSuccess(new ResponseInfo<String>("{\"error\":1,\"message\":\"busy\"}"));
		assertTrue(!logo.isFinishing());
		AppRun.follow(logo, MainTabActivity.class, 10000);
		// Clears the service starts recorded for the first splash so the final check sees only
		// what the second one starts.
		shadowOf(app).clearStartedServices();

		logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		new WelcomeIndexCallback(logo).onSuccess(
				new ResponseInfo<String>("{\"error\":0,\"welcome_image\":\"\",\"partner_image\":\"\"}"));
		assertTrue(logo.isFinishing());
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		// The condition never holds, so this only lets 3000 ms of queued work run, including the
		// splash's delayed start message.
		AppRun.runUntil(() -> false, 3000);
		// the pending start message still starts LifeService, but opens no second tab screen
		assertNull(shadowOf(logo).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(LifeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
