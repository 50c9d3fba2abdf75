package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Loads member search results, replacing the fragment list.
 */
class MemberSearchCallback extends d<String> {
    final MineMemberFollowFragment memberFollowFragment;

    MemberSearchCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_member_search onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_member_search onFailure()------>arg1:" + msg);
        // Loading is hidden on both failure and success so the indicator never stays up.
        AppUtils.hideLoading();
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httpRequest_member_search onSuccess()------>:" + json);

        // The list is replaced rather than appended, so only the latest search is shown.
        this.memberFollowFragment.memberList = this.memberFollowFragment
                .parseSearchMembers(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
        AppUtils.hideLoading();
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
