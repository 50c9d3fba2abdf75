package com.valbetix.wowlife.activity;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.common.AppUtils;

/**
 * Request callback for the nearby map; a successful body goes to the activity's init.
 */
class MapNearbyRequestCallback extends d<String>{
	
	final MapNearbyNewActivity mapActivity;
	MapNearbyRequestCallback(MapNearbyNewActivity activity){
		mapActivity = activity;
	}
	
	@Override
	public void a(c error, String msg) {
		AppUtils.log("httpRequest_home_map onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_home_map onFailure()------>msg:" + msg);
	}

	@Override
	public void a(e<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.a ;
		AppUtils.log("httpRequest_home_map onSuccess()------>:" + result);
			
		// The raw response string is passed on unparsed.
		mapActivity.init(result);
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}
}
