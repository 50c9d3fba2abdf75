// Stand-in for AMap's location listener, written from this app's calls: a LocationListener that also takes the
// fixes LocationManagerProxy wraps as AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
