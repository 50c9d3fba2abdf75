/*
 * Passes the body of the verification-code reply to SignUpActivity.showJsonMessage. A failure is
 * only logged, with the exception and the message, so the member sees nothing.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the verification code request; the server message is shown.
 */
class SendCodeCallback extends RequestCallBack<String> {

	final SignUpActivity activity;

	SendCodeCallback(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_mobile_send_code onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_member_mobile_send_code onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.log("httpRequest_member_mobile_send_code onSuccess()------>:" + responseInfo.result);
		// The JSON is parsed by the activity; this callback sees only the raw string.
		activity.showJsonMessage(responseInfo.result);
	}
}
