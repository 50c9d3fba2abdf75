/*
 * Handles the reply logged as item_do_list for MineMemberFollowFragment. A successful reply is
 * parsed into the fragment by parseFollowingIndex, the adapter redraws, and the list view's
 * load-more state is ended. A failure only ends that state.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class FollowListCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    FollowListCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httpRequest_item_do_list onFailure()------>httpException:" + error);
        // Failure ends the load-more state; the list is left unchanged.
        AppUtils.log("httpRequest_item_do_list onFailure()------>msg:" + msg);
        this.memberFollowFragment.listView.onLoadMoreComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_item_do_list onSuccess()------>:" + json);
        // The do-list rows go through the same parser as the following and fans pages, so they
        // land in the memberList that the item click listener reads.
        this.memberFollowFragment.parseFollowingIndex(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
        // Only the load-more state is ended here. The fans and following callbacks also end the
        // refresh state.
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
