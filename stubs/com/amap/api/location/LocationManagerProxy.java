// Stand-in for AMap's location manager, written from this app's calls: it hands on to android.location's network
// provider (GPS too when enabled), looks up each fix's address with the Geocoder where there is one, and gives the
// fix to the listener as an AMapLocation on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnable;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	// provider: the app asks for "lbs", the network location.
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		LocationListener forward = new LocationListener() {
			public void onLocationChanged(final Location location) {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					public void run() {
						final AMapLocation fix = wrap(location);
						handler.post(new Runnable() {
							public void run() {
								listener.onLocationChanged(fix);
							}
						});
					}
				});
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		listeners.put(listener, forward);
		// The provider argument is ignored and Android's network provider is always used, whereas
		// AMap reads "lbs" as its own network positioning. minTime is passed on as is, so AMap's
		// -1 for a single fix is not honoured here.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, forward,
				Looper.getMainLooper());
		if (gpsEnable) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, forward,
					Looper.getMainLooper());
		}
	}

	// Whether later requests use GPS as well.
	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			locationManager.removeUpdates(forward);
		}
		listeners.clear();
	}

	private AMapLocation wrap(Location location) {
		String street = null;
		String address = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					street = found.get(0).getThoroughfare();
					address = found.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				// no address for this fix
			}
		}
		return new AMapLocation(location, street, address);
	}
}
