/*
 * Handles the HTTP reply to a following-list page request for MineMemberFollowFragment. Success
 * parses the JSON with parseFollowingIndex, redraws the adapter and ends both the refresh and
 * load-more states of the list view. Failure ends only those two states. With superIndex 15 and
 * the final page loaded, the list size is reported through actionListener.updateFollowingCount.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class FollowingIndexCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    FollowingIndexCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httpRequest_member_following_index onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_member_following_index onFailure()------>msg:" + msg);
        // Both states are ended because MemberFollowRefreshListener and
        // MemberFollowLoadMoreListener both call requestFollowingIndex, so either gesture may be
        // waiting.
        this.memberFollowFragment.listView.onRefreshComplete();
        this.memberFollowFragment.listView.onLoadMoreComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_following_index onSuccess()------>:" + json);
        this.memberFollowFragment.parseFollowingIndex(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
        this.memberFollowFragment.listView.onRefreshComplete();
        this.memberFollowFragment.listView.onLoadMoreComplete();

        // The following count is taken from the loaded list size only when unfiltered; another
        // member's list would give a wrong count.
        // Only once the last page is in does the list size give the whole count.
        if (this.memberFollowFragment.superIndex == 15
                && this.memberFollowFragment.pageNo >= this.memberFollowFragment.pageCount) {
            // For example, with pageCount 2, pageNo 2 after one load-more, and 38 rows loaded, 38
            // is sent. With pageNo 1 the check fails and nothing is sent.
            int count = this.memberFollowFragment.memberList.size();
            this.memberFollowFragment.actionListener.updateFollowingCount(count);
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
