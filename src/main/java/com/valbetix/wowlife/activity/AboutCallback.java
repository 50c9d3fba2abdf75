/*
 * Handles the reply to the about request for WebViewActivity. A success logs the body and passes
 * it to loadUrlFromResponse; a failure is only logged, so the page stays as it was.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Callback for about/about; the reply carries the URL of the about-us page.
 */
class AboutCallback extends RequestCallBack<String> {

	final WebViewActivity activity;

	AboutCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_about_about onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_about_about onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_about_about onSuccess()------>:" + result);
		activity.loadUrlFromResponse(result);
	}
}
