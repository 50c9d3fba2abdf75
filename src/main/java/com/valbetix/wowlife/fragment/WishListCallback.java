/*
 * Handles the reply logged as item_wish_list for MineMemberFollowFragment. On success it parses
 * the reply with parseFollowingIndex, redraws the adapter and ends the list view's load-more
 * state.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class WishListCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    WishListCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httpRequest_item_wish_list onFailure()------>httpException:" + error);
        // Failure ends the load-more state; the list is left unchanged.
        AppUtils.log("httpRequest_item_wish_list onFailure()------>msg:" + msg);
        this.memberFollowFragment.listView.onLoadMoreComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_item_wish_list onSuccess()------>:" + json);
        // Wish rows go through the same parser as the following, fans and do lists, so they land
        // in the same memberList that the item click listener reads.
        this.memberFollowFragment.parseFollowingIndex(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
        // Only the load-more state is ended, as in FollowListCallback. No refresh state is closed.
        this.memberFollowFragment.listView.onLoadMoreComplete();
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
