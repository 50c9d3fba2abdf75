/*
 * Logs the set-wish request outcome and passes either the library's failure message or the
 * unparsed success body to AppUtils.showError, so the user sees a result either way.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Callback for the set-wish request; the result is shown to the user through showError.
 */
class MerchantWishRequestCallback extends RequestCallBack<String> {
	final MerchantDetailsActivity merchantActivity;
	MerchantWishRequestCallback(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_item_set_wish onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_item_set_wish onFailure()------>msg:" + msg);
		// The user sees the HTTP library's message string here, not a server reply.
		AppUtils.showError(merchantActivity, msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_item_set_wish onSuccess()------>:" + result);
			
		// The whole response body is handed over unparsed.
		AppUtils.showError(merchantActivity, result);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Only defers to the base class, so no progress is reported.
		super.onLoading(total, current, isUploading);
	}
}
