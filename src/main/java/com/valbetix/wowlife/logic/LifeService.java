/*
 * Runs as a started Android service that keeps the device location in public static fields, which
 * other classes read directly. Creating the service asks the AMap location manager for updates
 * from the "lbs" provider, and each fix with error code 0 overwrites latitude, longitude and
 * locationDesc. Destroying it resets those fields, clears the nearby map's marker items, then
 * stops and releases the location manager. The other static fields hold app-wide values; this
 * class never sets them.
 */
package com.valbetix.wowlife.logic;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.activity.MapNearbyNewActivity;

import java.util.HashMap;
import java.util.List;

public class LifeService extends Service implements AMapLocationListener {
	
	public static double longitude;         //经度
	public static double latitude;          //纬度
	public static String platform = "android";
	public static String platformName = "android";
	public static String locationDesc;		//位置描述信息
	
	public static int screenWidth;
	public static int screenHeight;
	public static int versionCode;
	public static int cityId;
	public static int statusBarHeight;
	public static int unreadCount;
	
	public static String deviceId;
	public static String versionName;
	public static String memberId;
	public static String accessToken;
	
	public static int imageHeight;		//列表图片、头图高度
	public static int headerHeight;
	public static int mapHeight;
	
	public static List<HashMap<String, String>> cityList;
	public static String selectedCity;
	public static String selectedCityId;
	public static boolean isForeign;
	public static boolean cityChanged;
	public static boolean needRefresh;
	
	private float distanceMeters;
	private LocationManagerProxy locationManager;			//高德地图管理 
	
	@Override
    public IBinder onBind(Intent intent) {
    	// Returning null means the service cannot be bound; it works only when started.
    	return null;
    }

	@Override
    public void onCreate() {
    	super.onCreate();
    	AppUtils.log("LifeService------>onCreate()");
    	startLocationUpdates();
	}

	@Override
    public void onDestroy() {
    	super.onDestroy();
    	AppUtils.log("LifeService------>onDestroy()");
    	// Reset so that readers of these static fields do not keep the last fix after the service
    	// stops.
    	LifeService.longitude = 0;
    	LifeService.latitude = 0;
    	LifeService.locationDesc = null;
    	
    	MapNearbyNewActivity.clearMarkerItems();
    	this.stopLocationUpdates();
    }
	
	/**
	 * 开始地理定位监听
	 */
    private void startLocationUpdates() {
		// 高德地图的SDK定位方式
		locationManager = LocationManagerProxy.getInstance(LifeService.this);
		// Asks for an update at most every 60*1000 = 60,000 ms (one minute) and after a move of
		// 15. Fixes arrive at this service's onLocationChanged(AMapLocation).
		locationManager.requestLocationData(
				"lbs", 60*1000, 15, this);
    	// Turns GPS use off for this manager after the request is made.
    	locationManager.setGpsEnable(false);
	} 
	
    /**
     * 停止地理定位监听
     */
    private void stopLocationUpdates()  {
        //退出时 停止地理定位
        if (locationManager != null) {
        	locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        // Set to null so that a second stop call skips the release above.
        locationManager = null;
    }

    
	/**
	 * Required by the listener interface. Fixes arrive only through the AMapLocation overload
	 * below, so these methods stay empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}



	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if(amapLocation != null) {  
	    	// Error code 0 means success; on any other code the previous coordinates stay as they
	    	// were.
	    	if(amapLocation.getAMapException().getErrorCode() == 0){
		    	latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                
                // locationDesc is replaced only when the fix carries extras; street and address
                // are only logged.
                Bundle bdl = amapLocation.getExtras();
    			if(null != bdl){
    				locationDesc =  bdl.getString("desc");
    				String street = amapLocation.getStreet();	//城市街道名称
    				String address = amapLocation.getAddress();	//完整的地址信息
    				AppUtils.log("------>desc:" + locationDesc);
    				AppUtils.log("------>street:" + street);
    				AppUtils.log("------>address:" + address);
    			}
                AppUtils.log("------>LifeService.longitude:" + longitude);
                AppUtils.log("------>LifeService.latitude:" + latitude);
	    	}
        }
	}
}
