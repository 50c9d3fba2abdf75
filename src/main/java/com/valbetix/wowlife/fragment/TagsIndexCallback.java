/*
 * Handles the reply to the custom-tags index request. On success the raw reply goes to the
 * fragment's parseTags. Either outcome closes the loading dialog.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Handles the custom tag list of the filter menu.
 */
class TagsIndexCallback extends RequestCallBack<String> {
	final HomePage_v2Fragment fragment;

	TagsIndexCallback(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_custom_tags_index onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_custom_tags_index onFailure()------>msg:" + msg);
		// On failure nothing is parsed, so the fragment keeps whatever tags it had.
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_custom_tags_index onSuccess()------>:" + result);
		// The reply is parsed before the dialog is asked to close. dismissLoading posts its work,
		// so the close runs later on the main looper.
		fragment.parseTags(result);
		AppUtils.dismissLoading();
	}
}
