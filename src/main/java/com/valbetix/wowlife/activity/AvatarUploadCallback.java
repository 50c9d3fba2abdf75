package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

/**
 * Response handler for the avatar upload.
 */
class AvatarUploadCallback extends RequestCallBack<java.lang.String> {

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
    public void onFailure(HttpException httpexception, String arg1)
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
    public void onSuccess(ResponseInfo<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.result;
        AppUtils.log((new StringBuilder("httpRequest_member_avatar_upload onSuccess()------>:")).append(json).toString());
        AppUtils.dismissLoading();
        activity.handleUploadResult(json);
    }

    @Override
    public void onLoading(long l, long l1, boolean flag)
    {
        super.onLoading(l, l1, flag);
    }
}
