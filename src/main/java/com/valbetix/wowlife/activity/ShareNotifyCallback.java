/*
 * Logs the reply to ShareActivity's share notice. A failure is logged with its exception and
 * message, and a success is logged twice, through logResponse and under the share-notify tag.
 * Nothing reaches the activity, so the share flow does not react to this request.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Callback for item/share-notify; the server only records the share, so the reply is logged.
 */
class ShareNotifyCallback extends RequestCallBack<String> {

	final ShareActivity activity;

	ShareNotifyCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_item_share_notify onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_item_share_notify onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		AppUtils.log("httpRequest_item_share_notify onSuccess()------>:" + responseInfo.result);
	}
}
