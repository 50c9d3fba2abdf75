/*
 * Receives the Weibo friends reply for MineMemberFollowFragment. The JSON is parsed into a new
 * memberList, the adapter redraws, and the loading indicator is dismissed. A failure only
 * dismisses the indicator.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class WeiboFriendsCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    WeiboFriendsCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httprequest_member_get_weibo_friends onFailure()------>httpException:"
                + error);
        AppUtils.log("httprequest_member_get_weibo_friends onFailure()------>msg:" + msg);
        // Dismissing on failure keeps the indicator from being left on screen.
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httprequest_member_get_weibo_friends onSuccess()------>:"
                + json);
        // memberList is replaced with the parsed list, not appended to, so rows from an earlier
        // load are gone once the adapter redraws.
        this.memberFollowFragment.memberList = this.memberFollowFragment
                .parseWeiboFriends(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();

        AppUtils.dismissLoading();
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
