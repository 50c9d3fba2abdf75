/*
 * Reaches the map through the detail screen's map image, then checks the single marker, the camera
 * zoom after load, and the route button. Without any activity for geo: URIs the button shows a
 * toast and starts nothing; once one is registered it starts ACTION_VIEW with the merchant point
 * converted by CoordinateConverter.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.valbetix.wowlife.AppRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.melnelor.geo.converter.CoordinateConverter;
import cn.com.melnelor.geo.converter.point.GeoPoint;

/** Merchant map: one marker at the merchant; the route button hands a WGS-84 geo: point to a map app, if any. */
@RunWith(RobolectricTestRunner.class)
public class MerchantMapTest {

	@Test
	public void oneMarkerAtTheMerchantAndTheRouteGoesToAMapAppOrSaysThereIsNone() {
		MerchantDetailsActivity detail = MerchantDetailTest.fromHome();
		// mapLongitude is filled from the reply, and the map tap needs it, so it is awaited first.
		assertTrue(AppRun.runUntil(() -> detail.mapLongitude != null, 10000));
		detail.findViewById(R.id.img_map).performClick();
		MapActivity map = AppRun.follow(detail, MapActivity.class, 5000);
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// onMapLoaded is called by hand so the marker and camera setup run.
		map.onMapLoaded();
		List<Marker> markers = aMap.getMapScreenMarkers();
		assertEquals(1, markers.size());
		assertEquals(31.2317, markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(121.4719, markers.get(0).getPosition().longitude, 1e-6);
		// A zero delta demands zoom exactly 18.
		assertEquals(18, aMap.getCameraPosition().zoom, 0);

		// With checkActivities on, starting an intent no registered activity handles fails, which
		// makes the no-app branch reachable.
		shadowOf(map.getApplication()).checkActivities(true);
		map.findViewById(R.id.tv_path).performClick(); // no map app installed
		assertEquals(map.getString(R.string.not_found_map), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(map).getNextStartedActivity());

		ComponentName mapApp = new ComponentName("com.example.maps", "com.example.maps.Route");
		IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
		geo.addCategory(Intent.CATEGORY_DEFAULT);
		geo.addDataScheme("geo");
		// Registering an activity with a VIEW, DEFAULT, geo filter lets the route intent resolve
		// the second time.
		shadowOf(map.getPackageManager()).addActivityIfNotPresent(mapApp);
		shadowOf(map.getPackageManager()).addIntentFilterForActivity(mapApp, geo);
		map.findViewById(R.id.tv_path).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		// The expected URI uses the converter's result, x first and y second, after "geo:".
		GeoPoint wgs = CoordinateConverter.gcjToWgs(31.2317, 121.4719);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("geo:" + wgs.getX() + "," + wgs.getY(), route.getDataString());
		assertTrue(Math.abs(wgs.getX() - 31.2317) > 1e-3); // shifted off the GCJ-02 point
	}
}
