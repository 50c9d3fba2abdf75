/*
 * Finishes the favourite-topics request for CollectionSubjectActivity. Both outcomes dismiss the
 * loading dialog. A success logs the body and hands it to parseResponse, while a failure is only
 * logged, so the list keeps whatever it showed before.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Callback for the member's favourite topics; the reply fills the list.
 */
class FavoriteRequestCallback extends RequestCallBack<String> {

	final CollectionSubjectActivity activity;

	FavoriteRequestCallback(CollectionSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_topic_favorite_index onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_member_topic_favorite_index onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_member_topic_favorite_index onSuccess()------>:" + result);
		AppUtils.dismissLoading();
		// Parsing runs after the dialog is gone, so the list appears without the overlay.
		activity.parseResponse(result);
	}
}
