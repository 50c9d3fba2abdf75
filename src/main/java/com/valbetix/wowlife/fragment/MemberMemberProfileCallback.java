/*
 * Receives the reply to the request logged as member_member_profile and passes the JSON body to
 * MineNewProfileFragment.handleMemberProfileResponse.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MemberMemberProfileCallback extends RequestCallBack<String> {
    final MineNewProfileFragment mineNewProfileFragment;

    MemberMemberProfileCallback(MineNewProfileFragment mineNewProfileFragment) {
        this.mineNewProfileFragment = mineNewProfileFragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        // Failure is only logged. The fragment gets no call, so its views keep whatever they
        // showed before.
        AppUtils.log("httpRequest_member_member_profile onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_member_member_profile onFailure()------>msg:" + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_member_profile onSuccess()------>:" + json);
        // All parsing and view updates happen inside the fragment's handler. Unlike
        // MemberProfileCallback, this callback sets nothing after the handler returns.
        this.mineNewProfileFragment.handleMemberProfileResponse(json);
    }

    @Override
    public void onLoading(long totalSize, long currentSize, boolean isUploading) {
        super.onLoading(totalSize, currentSize, isUploading);
    }
}
