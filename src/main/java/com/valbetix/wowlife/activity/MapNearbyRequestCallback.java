/*
 * Receives the nearby-map HTTP result. Both paths only log, except that success also hands the
 * body on. Failures notify neither the user nor the activity.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Request callback for the nearby map; a successful body goes to the activity's handleNearbyResponse.
 */
class MapNearbyRequestCallback extends RequestCallBack<String>{
	
	final MapNearbyNewActivity mapActivity;
	MapNearbyRequestCallback(MapNearbyNewActivity activity){
		mapActivity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_home_map onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_home_map onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result ;
		AppUtils.log("httpRequest_home_map onSuccess()------>:" + result);
			
		// Parsing and map updates happen in the activity's static handler, and this callback keeps
		// mapActivity only to pass it there.
		MapNearbyNewActivity.handleNearbyResponse(mapActivity, result);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Only defers to the base class, so progress is not shown.
		super.onLoading(total, current, isUploading);
	}
}
