/*
 * Receives the server reply to the Weibo login request and passes the raw body to
 * LoginActivity.parseLoginResponse. Failures are only logged, and nothing is passed to the login
 * screen in that case.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class WeiboLoginCallback extends RequestCallBack<String> {

	final LoginActivity loginActivity;

	WeiboLoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_weibo_login onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_member_weibo_login onFailure()------>msg:"
				+ msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String response = responseInfo.result;
		AppUtils.log("httpRequest_member_weibo_login onSuccess()------>:"
				+ response);

		// All parsing and any follow-up are left to LoginActivity; this class keeps no state of
		// its own.
		loginActivity.parseLoginResponse(response);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

}
