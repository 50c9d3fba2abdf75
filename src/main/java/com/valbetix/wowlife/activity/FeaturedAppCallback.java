/*
 * Handles the featured-app request for SettingActivity. On success the body is parsed into the
 * static SettingActivity.featuredApps, which outlives any one activity instance, and then shown. A
 * failure is only logged and leaves any earlier list in place.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the featured apps: keeps them for the process and shows them.
 */
class FeaturedAppCallback extends RequestCallBack<String> {

	final SettingActivity activity;

	FeaturedAppCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_featured_app_index onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_featured_app_index onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.log("httpRequest_featured_app_index onSuccess()------>:" + responseInfo.result);
		// The parsed list goes into the static field rather than the instance, so it stays
		// available to later SettingActivity instances in the same process.
		SettingActivity.featuredApps = activity.parseFeaturedApps(responseInfo.result);
		activity.showFeaturedApps();
	}
}
