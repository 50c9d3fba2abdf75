/*
 * Logs the result of an item request sent with the xUtils HTTP client, under the
 * httpRequest_item_set_wish tag. On failure it logs the exception and the message; on success it
 * logs the raw response text. Neither path changes the fragment or its views.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class ItemWishCallback extends RequestCallBack<String> {
	final HomePageHotFragment fragment;

	ItemWishCallback(HomePageHotFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_item_set_wish onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_item_set_wish onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String responseText = responseInfo.result;

		AppUtils.log("httpRequest_item_set_wish onSuccess()------>:"
				+ responseText);
	}

	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		super.onLoading(count, current, isUploading);
	}
}
