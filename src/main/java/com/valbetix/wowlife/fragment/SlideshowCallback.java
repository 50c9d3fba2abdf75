/*
 * Receives the discovery slideshow data. A successful response's JSON is handed to the fragment's
 * parseSlideshows, while a failure is only logged and leaves the current slides in place.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//发现页轮播图
class SlideshowCallback extends RequestCallBack<String> {
	final DiscoveryFragment fragment;

	SlideshowCallback(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_find_slideshow onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_find_slideshow onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String json = responseInfo.result;
		AppUtils.log("httpRequest_find_slideshow onSuccess()------>:" + json);
		// Nothing here catches exceptions thrown during parsing, so they propagate out of
		// onSuccess.
		fragment.parseSlideshows(json);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		// onStart and onLoading only delegate to the base class.
		super.onStart();
	}
}
