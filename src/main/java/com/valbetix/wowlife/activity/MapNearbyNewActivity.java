/*
 * Shows a map centred on the stored position in LifeService.latitude and LifeService.longitude,
 * with one red pin per nearby merchant and a panel describing whichever pin is tapped. Merchant
 * rows live in the static markerItems list, which outlives any single activity instance. onCreate
 * posts the position to the map endpoint only when that list is empty; otherwise it sends a
 * message to delayHandler one second later. parseNearbyResponse fills the list and calls
 * addMarkers, which tags each pin with its list index. onMarkerClick passes the tapped marker to
 * markerClickHandler, and handleMarkerSelected turns an index into a showMerchantInfo call.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.logic.LifeService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class MapNearbyNewActivity extends FragmentActivity implements View.OnClickListener, AMap.OnMapLoadedListener,
		ActivityBase, AMap.OnMarkerClickListener {

	private MapView mapView;
	/**
	 * Obtained from mapView in setupMap and not replaced once set, so every listener and marker
	 * belongs to this one map.
	 */
	private AMap aMap;
	Marker selectedMarker;

	// mapview response
	private static ArrayList<HashMap<String, String>> markerItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Empties the shared cache, so the next map asks the server again.
	 */
	public static void clearMarkerItems() {
		if (markerItems != null) {
			markerItems.clear();
		}
	}

	// merchant info
	private LinearLayout merchantInfoLayout;
	private TextView titleView;
	private TextView longDescView;
	private TextView helpTagsView;
	private TextView addressView;
	private TextView priceDescView;
	private TextView rmbView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();

		setContentView(R.layout.activity_map);

		// initialize actionBar
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View actionBarLayout = inflater.inflate(R.layout.actionbar_map_nearby, null);
		actionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		// set listeners
		ImageButton btnBack = (ImageButton) actionBarLayout.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		TextView titleName = (TextView) actionBarLayout.findViewById(R.id.tv_title);
		// A custom title from AppUtils overrides the default "nearby" string resource.
		if (AppUtils.hasCustomTitle())
			titleName.setText(AppUtils.getCustomTitle());
		else
			titleName.setText(getResources().getString(R.string.nearby));
		TextView txtList = (TextView) actionBarLayout.findViewById(R.id.tv_list);
		txtList.setOnClickListener(this);

		// map
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before setupMap calls getMap on
		// it.
		mapView.onCreate(savedInstanceState);
		setupMap();
		// markerItems is static, so rows fetched on an earlier visit are reused and no request is
		// sent; in that case a message reaches delayHandler after 1000 ms.
		if (markerItems.isEmpty()) {
			requestNearbyMap();
		} else {
			Message msg = delayHandler.obtainMessage();
			delayHandler.sendMessageDelayed(msg, 1000);
		}

		// merchant info
		merchantInfoLayout = (LinearLayout) findViewById(R.id.layout_merchant_info);
		titleView = (TextView) findViewById(R.id.item_title);
		longDescView = (TextView) findViewById(R.id.item_long_desc);
		helpTagsView = (TextView) findViewById(R.id.item_help_tags);
		addressView = (TextView) findViewById(R.id.item_venue_address);
		priceDescView = (TextView) findViewById(R.id.item_price_desc);
		rmbView = (TextView) findViewById(R.id.item_rmb);
	}

	/**
	 * Field initialisers run when the activity object is constructed, so both handlers exist
	 * before onCreate uses delayHandler, even though they are declared below it.
	 */
	private Handler delayHandler = new MapNearbyHandler(this);

	private Handler markerClickHandler = new MapMarkerHandler(this);

	/**
	 * Adds a pin for every row currently in markerItems, so rows added in earlier rounds get pins
	 * as well as new ones.
	 */
	final void addMarkers() {
		if (!markerItems.isEmpty()) {
			int size = markerItems.size();
			for (int i = 0; i < size; i++) {
				HashMap<String, String> map = markerItems.get(i);
				String longitude = map.get("longitude");
				String lattitude = map.get("lattitude");
				// anchor(0.5f, 1) puts the bottom centre of the icon on the point. LatLng takes
				// latitude first, so the "lattitude" value goes first. A coordinate that is not a
				// number makes parseDouble throw NumberFormatException, which is not caught here.
				Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(new LatLng(Double.parseDouble(lattitude), Double.parseDouble(longitude)))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.mappage_positionredimage)).draggable(true));
				// The list index is stored on the marker so a click can find its row; the start
				// marker uses -1 instead.
				marker.setObject(i);
			}
		}
	}

	private void setupMap() {
		if (aMap == null)
			aMap = mapView.getMap();
		aMap.setOnMapLoadedListener(this);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
		// Registering the click listener here means pins added later by addMarkers report clicks
		// without any extra setup.
		aMap.setOnMarkerClickListener(this);

		// add start marker (current location)
		Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(new LatLng(LifeService.latitude, LifeService.longitude))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.detailpage_mapiconview)).draggable(true));
		// -1 marks the device's own position, and showMerchantInfo ignores that value.
		marker.setObject(-1);
	}

	private void requestNearbyMap() {
		AppUtils.log("------>httpRequest_home_map()");
		RequestParams params = new RequestParams();
		// The common parameters are sent as HTTP headers; only the coordinates go in the POST
		// body.
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (BasicNameValuePair nv : commonParams) {
			params.addHeader(nv.getName(), nv.getValue());
		}
		params.addBodyParameter("longitude", String.valueOf(LifeService.longitude));
		params.addBodyParameter("lattitude", String.valueOf(LifeService.latitude));
		HttpUtils client = new HttpUtils();
		// The callback gets the activity so that it can pass the body to handleNearbyResponse.
		client.send(HttpRequest.HttpMethod.POST, "http://api-host.example/api/home/map", params, new MapNearbyRequestCallback(this));
	}

	// Entry points for the request callback and the marker handler
	static void handleNearbyResponse(MapNearbyNewActivity activity, String response) {
		activity.parseNearbyResponse(response);
	}

	static void handleMarkerSelected(MapNearbyNewActivity activity, int position) {
		activity.showMerchantInfo(position);
	}

	/**
	 * Handles response of "api/home/map"
	 */
	private void parseNearbyResponse(String response) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			// getInt throws JSONException when "error" is missing. Any non-zero value leaves the
			// list and the map unchanged.
			int error = jsonObject.getInt("error");
			if (error == 0) {
				JSONArray itemRows = jsonObject.getJSONArray("rows");
				HashMap<String, String> map = null;
				for (int i = 0; i < itemRows.length(); i++) {
					JSONObject row = itemRows.getJSONObject(i);
					map = new HashMap<String, String>();
					map.put("item_id", row.optString("item_id"));
					map.put("title", row.optString("title"));
					map.put("image", row.optString("image"));
					map.put("help_tags", row.optString("help_tags"));
					map.put("price_desc", row.optString("price_desc"));
					map.put("long", row.optString("long"));
					map.put("venue", row.optString("venue"));
					map.put("address", row.optString("address"));
					map.put("lattitude", row.optString("lattitude"));
					map.put("longitude", row.optString("longitude"));
					map.put("long_desc", row.optString("long_desc"));
					// Rows are appended, never replacing existing ones. If a JSONException stops
					// the loop part-way, the rows before it stay in the list but addMarkers is not
					// reached.
					markerItems.add(map);
				}
				addMarkers();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The MapView needs each lifecycle call forwarded to it; the same applies to the three
		// methods below.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void releaseResources() {
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releaseResources();
			MapNearbyNewActivity.this.finish();
			// Returning true consumes the key, so the framework's default back handling does not
			// also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
			// Falls through, so the list text and the back button both close the activity.
			case R.id.tv_list:
				releaseResources();
				MapNearbyNewActivity.this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onMapLoaded() {
		// Waits for the map-loaded callback before centring on the stored position at zoom level
		// 13.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LifeService.latitude, LifeService.longitude), 13));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The click is posted to markerClickHandler's queue rather than handled inside the map
		// callback.
		Message msg = markerClickHandler.obtainMessage();
		msg.obj = marker;
		markerClickHandler.sendMessage(msg);
		// Returning false leaves the map's default marker-click behaviour in place.
		return false;
	}

	private void showMerchantInfo(int position) {
		// -1 is the start marker. Any other value must be a valid index into markerItems, or get
		// throws IndexOutOfBoundsException.
		if (position != -1) {
			HashMap<String, String> markerMap = markerItems.get(position);
			// Only INVISIBLE becomes VISIBLE; a panel set to GONE stays hidden.
			if (merchantInfoLayout.getVisibility() == View.INVISIBLE) {
				merchantInfoLayout.setVisibility(View.VISIBLE);
			}
			titleView.setText(markerMap.get("title"));
			longDescView.setText(markerMap.get("long_desc"));
			helpTagsView.setText(markerMap.get("help_tags"));
			// Builds the address as venue, then the line_vertical string, then address.
			String address = markerMap.get("venue") + getResources().getString(R.string.line_vertical) + markerMap.get("address");
			addressView.setText(address);
			String priceDescStr = markerMap.get("price_desc");
			int priceType = AppUtils.getPriceType(priceDescStr);
			// 0 hides the currency mark but keeps its space, 1 shows it, and 2 removes it from the
			// layout. Any other value leaves the visibility set for the previously tapped
			// merchant.
			switch (priceType) {
				case 0:
					rmbView.setVisibility(View.INVISIBLE);
					break;

				case 1:
					rmbView.setVisibility(View.VISIBLE);
					break;

				case 2:
					rmbView.setVisibility(View.GONE);
					break;
			}
			priceDescView.setText(priceDescStr);
		}
	}

}
