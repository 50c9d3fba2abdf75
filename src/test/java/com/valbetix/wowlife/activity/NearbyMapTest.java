package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.logic.LifeService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nearby map: the user and one pin per home/map row; a tapped pin turns blue and fills the panel. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {

	@Test
	public void pinsAroundTheUserFillThePanelAndTheMapOpensAgainAfterTheServiceStopped() {
		MainTabActivity main = AppRun.start();
		UserSession.getInstance().clear();
		// A stopped service empties the pin cache (and zeroes the point), so the next map asks the server again.
		Robolectric.buildService(LifeService.class).create().destroy();
		LifeService.latitude = 31.2160; // at the free lawn concert (item 106)
		LifeService.longitude = 121.5510;
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.tv_map) != null, 5000));
		main.findViewById(R.id.tv_map).performClick();
		MapNearbyNewActivity map = AppRun.follow(main, MapNearbyNewActivity.class, 5000);
		List<Marker> pins = pins(map);
		// The user's marker carries -1 as its object; merchant pins carry their index in distance
		// order.
		assertEquals(-1, pin(pins, -1).getObject());
		assertEquals(31.2160, pin(pins, -1).getPosition().latitude, 1e-6);
		assertEquals(31.2160, pin(pins, 0).getPosition().latitude, 1e-6); // the nearest merchant first

		View panel = map.findViewById(R.id.layout_merchant_info);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		map.onMarkerClick(pin(pins, 0));
		assertTrue(AppRun.runUntil(() -> panel.getVisibility() == View.VISIBLE, 2000));
		assertEquals("夏夜草坪音乐会", text(map, R.id.item_title));
		// The user stands on the venue, so the distance prints as 0m.
		assertEquals("距离0m", text(map, R.id.item_long_desc));
		assertEquals("现场音乐", text(map, R.id.item_help_tags));
		assertEquals("世纪公园" + map.getString(R.string.line_vertical) + "浦东新区锦绣路1001号", text(map, R.id.item_venue_address));
		// A free item shows the free label and hides the currency sign; the priced one below shows
		// it again.
		assertEquals("免费", text(map, R.id.item_price_desc));
		assertEquals(View.GONE, map.findViewById(R.id.item_rmb).getVisibility());
		assertTrue(blue(pin(pins, 0)));

		map.onMarkerClick(pin(pins, 1));
		assertTrue(AppRun.runUntil(() -> "钢琴独奏会".equals(text(map, R.id.item_title)), 2000));
		assertEquals("280", text(map, R.id.item_price_desc));
		assertEquals(View.VISIBLE, map.findViewById(R.id.item_rmb).getVisibility());
		assertTrue(blue(pin(pins, 1)) && !blue(pin(pins, 0)));
		map.onMarkerClick(pin(pins, -1)); // the user's own marker leaves the panel as it is
		// The condition never holds, so this just runs the looper for 300 ms, leaving a panel
		// change time to appear.
		AppRun.runUntil(() -> false, 300);
		assertEquals("钢琴独奏会", text(map, R.id.item_title));

		map.findViewById(R.id.btn_back).performClick();
		assertTrue(map.isFinishing());
		main.findViewById(R.id.tv_map).performClick(); // again: the cached pins are drawn
		assertEquals(pins.size(), pins(AppRun.follow(main, MapNearbyNewActivity.class, 5000)).size());
	}

	/** The markers on screen once the map has loaded (centred on the user). */
	static List<Marker> pins(MapNearbyNewActivity map) {
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Markers are read only after onMapLoaded has run.
		map.onMapLoaded();
		// More than two: the user's marker plus the pins 0 and 1 this test taps.
		assertTrue(AppRun.runUntil(() -> aMap.getMapScreenMarkers().size() > 2, 10000));
		return aMap.getMapScreenMarkers();
	}

	static Marker pin(List<Marker> pins, int index) {
		for (Marker m : pins) {
			// Objects are compared as boxed Integers against the index.
			if (m.getObject().equals(index)) {
				return m;
			}
		}
		throw new AssertionError("no pin " + index);
	}

	static String text(MapNearbyNewActivity map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	static boolean blue(Marker m) {
		Bitmap icon = m.getIcons().get(0).getBitmap();
		// Samples the pixel at the centre column, one third down, and calls the pin blue when blue
		// outweighs red there.
		int c = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 3);
		return Color.blue(c) > Color.red(c);
	}
}
