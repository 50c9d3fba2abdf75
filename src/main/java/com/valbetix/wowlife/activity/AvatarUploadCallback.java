/*
 * Receives the result of the member avatar upload started by EditProfileActivity. Both outcomes
 * are logged and both hide the shared loading indicator. Only a successful response reaches the
 * activity, through handleUploadResult. A failed upload is not passed back to the activity.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class AvatarUploadCallback extends RequestCallBack<String> {

    final EditProfileActivity activity;

    AvatarUploadCallback(EditProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_member_avatar_upload onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_member_avatar_upload onFailure()------>msg:" + msg);
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_avatar_upload onSuccess()------>:" + json);
        // The indicator is hidden before the body is handed over, which is the reverse of the
        // order LoginCallback uses.
        AppUtils.dismissLoading();
        activity.handleUploadResult(json);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }
}
