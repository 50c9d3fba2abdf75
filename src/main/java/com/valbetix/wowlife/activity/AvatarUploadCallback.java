package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the avatar upload.
 */
class AvatarUploadCallback extends com.b.a.e.a.d<java.lang.String> {

    final EditProfileActivity activity;

    AvatarUploadCallback(EditProfileActivity editprofileactivity)
    {
        activity = editprofileactivity;
    }

    /**
     * Failure path logs and hides the loading indicator; the screen is not told that the upload
     * failed.
     */
    @Override
    public void a(com.b.a.d.c httpexception, String arg1)
    {
        AppUtils.log((new StringBuilder("httpRequest_member_avatar_upload onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_member_avatar_upload onFailure()------>arg1:")).append(arg1).toString());
        AppUtils.dismissLoading();
    }

    /**
     * Here the indicator is hidden before handleUploadResponse runs, the reverse of the login
     * callbacks.
     */
    @Override
    public void a(com.b.a.e.e<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.a;
        AppUtils.log((new StringBuilder("httpRequest_member_avatar_upload onSuccess()------>:")).append(json).toString());
        AppUtils.dismissLoading();
        activity.handleUploadResponse(json);
    }

    @Override
    public void a(long l, long l1, boolean flag)
    {
        super.a(l, l1, flag);
    }
}
