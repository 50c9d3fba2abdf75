package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the profile-change request sent from the nickname editor.
 */
class NicknameCallback extends com.b.a.e.a.d<java.lang.String> {

    final EditNicknameActivity activity;

    NicknameCallback(EditNicknameActivity editnicknameactivity)
    {
        activity = editnicknameactivity;
    }

    /**
     * Failure path only logs and hides the loading indicator.
     */
    @Override
    public void a(com.b.a.d.c httpexception, String msg)
    {
        AppUtils.log((new StringBuilder("httpRequest_member_modify_my_profile onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_member_modify_my_profile onFailure()------>msg:")).append(msg).toString());
        AppUtils.dismissLoading();
    }

    /**
     * Success path never hides the loading indicator here; handleModifyResponse has to do it if it
     * should close.
     */
    @Override
    public void a(com.b.a.e.e<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.a;
        AppUtils.log((new StringBuilder("httpRequest_member_modify_my_profile onSuccess()------>:")).append(json).toString());
        activity.handleModifyResponse(json);
    }

    @Override
    public void a(long l, long l1, boolean flag)
    {
        super.a(l, l1, flag);
    }

    @Override
    public void d()
    {
        super.d();
    }
}
