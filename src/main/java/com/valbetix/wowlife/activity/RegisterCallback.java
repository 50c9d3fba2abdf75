/*
 * Receives the registration reply for SignUpActivity. Both outcomes hide the loading indicator.
 * Only a successful body reaches handleRegisterResponse, so a network failure shows nothing on
 * screen.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for registration; hides the progress shown by registerMobile.
 */
class RegisterCallback extends RequestCallBack<String> {

	final SignUpActivity activity;

	RegisterCallback(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_mobile_register onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_member_mobile_register onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.log("httpRequest_member_mobile_register onSuccess()------>:" + responseInfo.result);
		// Dismissed before the handler runs, so anything handleRegisterResponse shows appears
		// without the indicator.
		AppUtils.dismissLoading();
		activity.handleRegisterResponse(responseInfo.result);
	}
}
