/*
 * Handles the HTTP reply to a fans page request for MineMemberFollowFragment. On success the JSON
 * goes to the fragment's parseFollowingIndex, the adapter is told to redraw, and the list view
 * ends both its refresh and load-more states. On failure only those two states are ended. When
 * superIndex is 15 and the last page has arrived, the loaded list size is passed on as the fans
 * count.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class FansIndexCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    FansIndexCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httpRequest_member_fans_index onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_member_fans_index onFailure()------>msg:" + msg);
        // Both completion calls run on failure, because a fans request can start from either a
        // pull refresh or a load-more.
        this.memberFollowFragment.listView.onRefreshComplete();
        this.memberFollowFragment.listView.onLoadMoreComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_fans_index onSuccess()------>:" + json);
        // The fans reply goes through parseFollowingIndex, the same parser that the following,
        // wish and do list callbacks use.
        this.memberFollowFragment.parseFollowingIndex(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
        this.memberFollowFragment.listView.onRefreshComplete();
        this.memberFollowFragment.listView.onLoadMoreComplete();

        // The fans count is taken from the list size only when unfiltered; with filter 16 the list
        // holds another member's fans.
        // Only once the last page is in does the list size give the whole count.
        if (this.memberFollowFragment.superIndex == 15
                && this.memberFollowFragment.pageNo >= this.memberFollowFragment.pageCount) {
            // With pageNo 3 and pageCount 3, the count is memberList.size(), for example 45. With
            // pageNo 2 of 3, no count is sent.
            int count = this.memberFollowFragment.memberList.size();
            this.memberFollowFragment.actionListener.updateFansCount(count);
        }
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
