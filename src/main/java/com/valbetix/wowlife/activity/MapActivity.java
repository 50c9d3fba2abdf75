/*
 * Shows one marker on an AMap 2D map at a location passed in the intent extras, and centres the
 * camera on it at zoom 18 once the map has loaded. The path button converts the point from GCJ-02
 * to WGS-84 and hands it to any app that handles a geo: URI. The activity forwards its onCreate,
 * onResume, onPause, onSaveInstanceState and onDestroy calls to the MapView.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.valbetix.wowlife.common.ActivityBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import cn.com.melnelor.geo.converter.CoordinateConverter;
import cn.com.melnelor.geo.converter.point.GeoPoint;

public class MapActivity extends FragmentActivity implements View.OnClickListener,
		AMap.OnMapLoadedListener, ActivityBase {

	private MapView mapView;
	private AMap aMap;
	private Double longitude;
	private Double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟推送
		PushAgent.getInstance(this).onAppStart();
		// Extras are required because getExtras is used directly, and getDouble returns 0.0 for a
		// missing key. The latitude key is spelled "map_lattitude", so callers must use that exact
		// spelling.
		Bundle bundle = getIntent().getExtras();
		longitude = bundle.getDouble("map_longitude");
		latitude = bundle.getDouble("map_lattitude");
		setContentView(R.layout.activity_map);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View actionBarLayout = inflater.inflate(R.layout.actionbar_map, null);
		actionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		ImageButton backButton = (ImageButton) actionBarLayout
				.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		TextView pathButton = (TextView) actionBarLayout
				.findViewById(R.id.tv_path);
		pathButton.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map);
		// MapView.onCreate must receive the saved state before addDestinationMarker calls getMap.
		mapView.onCreate(savedInstanceState);
		addDestinationMarker();
	}

	private void addDestinationMarker() {
		// Because of the null check, the load listener and the marker are added only once; later
		// calls do nothing while aMap is set.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			// An anchor of 0.5, 0.5 puts the centre of the icon on the coordinate.
			MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
					.position(new LatLng(latitude, longitude)).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.detailpage_mapiconview))
					.draggable(true);
			aMap.addMarker(markerOptions);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The map is resumed after the activity and the analytics call, and onPause below mirrors
		// this order.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map writes its own state into the same bundle that onCreate later passes to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity and reports the key as handled.
			isKeyDown = true;
			finish();
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_path:
			// AMap coordinates are GCJ-02, while other apps read a geo: URI as WGS-84, so the
			// point is converted before the URI is built.
			GeoPoint wgs = CoordinateConverter.gcjToWgs(latitude, longitude);
			Uri uri = Uri.parse("geo:" + wgs.getX() + "," + wgs.getY());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						this,
						this.getResources().getString(R.string.not_found_map),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onMapLoaded() {
		// The camera only moves once the map has loaded; zoom 18 shows a street-level view centred
		// on the marker.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
				longitude), 18));
	}
}
