/*
 * Receives the mobile login response for LoginActivity. It is the counterpart of LoginCallback,
 * with parseMobileLoginResponse as its handler. The success body is parsed before the loading
 * indicator is hidden. A failure is logged and hides the indicator without calling the activity.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class MobileLoginCallback extends RequestCallBack<String> {

    final LoginActivity activity;

    MobileLoginCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_member_mobile_login onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_member_mobile_login onFailure()------>msg:" + msg);
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_mobile_login onSuccess()------>:" + json);
        activity.parseMobileLoginResponse(json);
        AppUtils.dismissLoading();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }
}
