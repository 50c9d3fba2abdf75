package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

/**
 * Response handler for logging in by mobile number.
 */
class MobileLoginCallback extends RequestCallBack<java.lang.String> {

    final LoginActivity activity;

    MobileLoginCallback(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    /**
     * Failure path logs and hides the loading indicator; the login screen gets no failure notice.
     */
    @Override
    public void onFailure(HttpException httpexception, String arg1)
    {
        AppUtils.log((new StringBuilder("httpRequest_member_mobile_login onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_member_mobile_login onFailure()------>arg1:")).append(arg1).toString());
        AppUtils.dismissLoading();
    }

    /**
     * The body is parsed before the indicator is hidden.
     */
    @Override
    public void onSuccess(ResponseInfo<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.result;
        AppUtils.log((new StringBuilder("httpRequest_member_mobile_login onSuccess()------>:")).append(json).toString());
        activity.parseMobileLoginResponse(json);
        AppUtils.dismissLoading();
    }

    @Override
    public void onLoading(long l, long l1, boolean flag)
    {
        super.onLoading(l, l1, flag);
    }
}
