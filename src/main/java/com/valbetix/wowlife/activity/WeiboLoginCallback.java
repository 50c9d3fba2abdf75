package com.valbetix.wowlife.activity;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the Weibo login request; it only logs failures, so the login screen gets no
 * callback when the request fails.
 */
class WeiboLoginCallback extends d<String> {

	final LoginActivity loginActivity;

	WeiboLoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void a(c httpException, String arg1) {
		AppUtils.log("httpRequest_member_weibo_login onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_member_weibo_login onFailure()------>arg1:"
				+ arg1);
	}

	@Override
	public void a(e<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		// Field a holds the raw response body string.
		String response = responseInfo.a;
		AppUtils.log("httpRequest_member_weibo_login onSuccess()------>:"
				+ response);

		loginActivity.parseLoginResponse(response);
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}

}
