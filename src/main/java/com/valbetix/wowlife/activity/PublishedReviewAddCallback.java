/*
 * Ends the review submission started by PublishedActivity. On success it logs the body and passes
 * it to handleSubmitResult; on failure it only logs. Both outcomes hide the loading indicator.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for PublishedActivity's review post (text and photos).
 */
class PublishedReviewAddCallback extends RequestCallBack<String> {

	final PublishedActivity activity;

	PublishedReviewAddCallback(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_item_review_add onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		// The handler runs before the indicator is dismissed.
		activity.handleSubmitResult(responseInfo.result);
		AppUtils.dismissLoading();
	}
}
