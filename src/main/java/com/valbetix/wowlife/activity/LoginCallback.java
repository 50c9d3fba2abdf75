/*
 * Receives the member login response for LoginActivity. On success the body goes to
 * activity.handleLoginResponse, and only after that is the loading indicator hidden. On failure
 * the error and message are logged and the indicator is hidden, without a call back into the
 * activity.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class LoginCallback extends RequestCallBack<String> {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_member_login onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_member_login onFailure()------>msg:" + msg);
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_login onSuccess()------>:" + json);
        // handleLoginResponse runs while the indicator is still showing; if it throws, the
        // dismissLoading call below is skipped.
        activity.handleLoginResponse(json);
        AppUtils.dismissLoading();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }
}
