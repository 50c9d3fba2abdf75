package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the account login request.
 */
class LoginCallback extends com.b.a.e.a.d<java.lang.String> {

    final LoginActivity activity;

    LoginCallback(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    /**
     * Failure path logs and hides the loading indicator only.
     */
    @Override
    public void a(com.b.a.d.c httpexception, String arg1)
    {
        AppUtils.log((new StringBuilder("httpRequest_member_login onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_member_login onFailure()------>arg1:")).append(arg1).toString());
        AppUtils.dismissLoading();
    }

    /**
     * handleLoginResponse runs before the loading indicator is hidden.
     */
    @Override
    public void a(com.b.a.e.e<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.a;
        AppUtils.log((new StringBuilder("httpRequest_member_login onSuccess()------>:")).append(json).toString());
        activity.handleLoginResponse(json);
        AppUtils.dismissLoading();
    }

    @Override
    public void a(long l, long l1, boolean flag)
    {
        super.a(l, l1, flag);
    }
}
