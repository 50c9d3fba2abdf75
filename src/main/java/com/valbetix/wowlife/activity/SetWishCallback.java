/*
 * Holds the list position from a set-wish or set-do request. On success it hides the loading
 * indicator and gives the body and position to WantToGoActivity.removeItem. On failure it only
 * logs and hides the indicator, and the row stays.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Callback for set-wish / set-do from the want-to-go list: on success the row is removed.
 */
class SetWishCallback extends RequestCallBack<String> {

	final WantToGoActivity activity;
	/**
	 * Index into the list at the time the request was made.
	 */
	private final int position;

	SetWishCallback(WantToGoActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_item_set_wish onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_item_set_wish onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		// The body is logged twice: once through logResponse and once under the set-wish tag.
		AppUtils.log("httpRequest_item_set_wish onSuccess()------>:" + result);
		AppUtils.dismissLoading();
		// Called after the indicator is dismissed; removeItem gets the raw body as well as the
		// position.
		activity.removeItem(result, position);
	}
}
