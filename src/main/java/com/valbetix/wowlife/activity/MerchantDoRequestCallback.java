package com.valbetix.wowlife.activity;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.common.AppUtils;

/**
 * Callback for the set-do request; the result is shown to the user through showResult.
 */
class MerchantDoRequestCallback extends d<String> {
	final MerchantDetailsActivity merchantActivity;
	MerchantDoRequestCallback(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}
	
	@Override
	public void a(c error, String msg) {
		AppUtils.log("httpRequest_item_set_do onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_item_set_do onFailure()------>arg1:" + msg);
	}

	@Override
	public void a(e<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.a;
		AppUtils.log("httpRequest_item_set_do onSuccess()------>:" + result);
			
		AppUtils.showResult(merchantActivity, result);
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}
}
