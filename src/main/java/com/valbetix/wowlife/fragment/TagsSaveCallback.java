/*
 * Handles the reply to saving the custom tags. Both outcomes only log; nothing on screen changes.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Handles saving the custom tags; the reply is only logged.
 */
class TagsSaveCallback extends RequestCallBack<String> {
	final HomePage_v2Fragment fragment;

	TagsSaveCallback(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A failed save is not reported to the user.
	 */
	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_custom_tags_save onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_custom_tags_save onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The success reply is logged, and the fragment is not touched.
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_custom_tags_save onSuccess()------>:" + result);
	}
}
