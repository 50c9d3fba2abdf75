/*
 * Receives the logout reply for SettingActivity. A failure is only logged, with both the exception
 * and the message. A successful body is logged and passed as a string to handleLogoutResponse.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for logout.
 */
class LogoutCallback extends RequestCallBack<String> {

	/**
	 * Kept only to hand the body back; this callback parses nothing itself.
	 */
	final SettingActivity activity;

	LogoutCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_logout onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_member_logout onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.log("httpRequest_member_logout onSuccess()------>:" + responseInfo.result);
		activity.handleLogoutResponse(responseInfo.result);
	}
}
