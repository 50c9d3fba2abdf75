/*
 * Receives the reply to a follow request made from MineMemberFollowFragment and only logs it.
 * Neither success nor failure touches the list or the adapter.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MemberFollowCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    MemberFollowCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Failure is only logged. The member list, its is_follow flags and the adapter are left as
        // they are.
        AppUtils.log("httpRequest_member_follow onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_member_follow onFailure()------>msg:" + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body is logged but not parsed, so the server's answer has no effect on what the list
        // shows.
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_follow onSuccess()------>:" + json);
    }

    @Override
    public void onLoading(long totalSize, long currentSize, boolean isUploading) {
        super.onLoading(totalSize, currentSize, isUploading);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
