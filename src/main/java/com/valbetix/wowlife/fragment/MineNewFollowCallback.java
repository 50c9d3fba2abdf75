/*
 * Receives the reply to a follow request sent from MineNewFragment and only logs it. No field of
 * the fragment is read or changed.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MineNewFollowCallback extends RequestCallBack<String> {
    final MineNewFragment mineNewFragment;

    MineNewFollowCallback(MineNewFragment mineNewFragment) {
        this.mineNewFragment = mineNewFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Failure is only logged. No state is rolled back and no message is shown.
        AppUtils.log("httpRequest_member_follow onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_member_follow onFailure()------>msg:" + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        // The body is logged without being parsed, so the reply has no effect on the screen.
        AppUtils.log("httpRequest_member_follow onSuccess()------>:" + json);
    }

    @Override
    public void onLoading(long totalSize, long currentSize, boolean isUploading) {
        super.onLoading(totalSize, currentSize, isUploading);
    }
}
