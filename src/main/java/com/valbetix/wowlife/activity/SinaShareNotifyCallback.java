/*
 * Logs the reply to the share notice sent from SinaShareEditActivity. Neither outcome touches the
 * activity; a failure is logged with its exception and message, and a success with its body.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the share notice; both outcomes are only logged.
 */
class SinaShareNotifyCallback extends RequestCallBack<String> {

	final SinaShareEditActivity activity;

	SinaShareNotifyCallback(SinaShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_item_share_notify onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_item_share_notify onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Unlike ShareNotifyCallback, this logs the body only once and skips logResponse.
		AppUtils.log("httpRequest_item_share_notify onSuccess()------>:" + responseInfo.result);
	}
}
