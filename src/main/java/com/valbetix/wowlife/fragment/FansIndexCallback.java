package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Appends a page of fans and ends both refresh and load-more states of the list.
 */
class FansIndexCallback extends d<String> {
    final MineMemberFollowFragment memberFollowFragment;

    FansIndexCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_member_fans_index onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_member_fans_index onFailure()------>arg1:" + msg);
        // Both complete calls run on failure too, so neither refresh nor load-more stays spinning.
        this.memberFollowFragment.listView.onRefreshComplete();
        this.memberFollowFragment.listView.onLoadMoreComplete();
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httpRequest_member_fans_index onSuccess()------>:" + json);
        // The response is appended; refresh clears memberList first so pages are not duplicated.
        this.memberFollowFragment.appendMembers(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
        this.memberFollowFragment.listView.onRefreshComplete();
        this.memberFollowFragment.listView.onLoadMoreComplete();

        // The fans count is taken from the list size only when unfiltered; with filter 16 the list
        // holds search results.
        if (this.memberFollowFragment.filterType == 15) {
            int count = this.memberFollowFragment.memberList.size();
            this.memberFollowFragment.countView.setFansCount(count);
        }
    }

    @Override
    public void a(long totalSize, long currentSize, boolean deletable) {
        super.a(totalSize, currentSize, deletable);
    }

    @Override
    public void d() {
        super.d();
    }
}
