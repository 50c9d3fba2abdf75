/*
 * Receives the modify-my-profile response sent by EditNicknameActivity. A successful body is
 * handed to activity.handleSaveResult. A failure is logged and closes the loading indicator
 * without notifying the activity.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class NicknameCallback extends RequestCallBack<String> {

    final EditNicknameActivity activity;

    NicknameCallback(EditNicknameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_member_modify_my_profile onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_member_modify_my_profile onFailure()------>msg:" + msg);
        AppUtils.dismissLoading();
    }

    /**
     * The loading indicator is hidden before handleSaveResult runs, which may finish the screen.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_modify_my_profile onSuccess()------>:" + json);
        // Because this runs first, the indicator is gone even if handleSaveResult later throws.
        AppUtils.dismissLoading();
        activity.handleSaveResult(json);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
