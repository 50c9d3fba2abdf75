package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Loads recommended members into the fragment list.
 */
class RecommendMemberCallback extends d<String> {
    final MineMemberFollowFragment memberFollowFragment;

    RecommendMemberCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_recommend_member_index onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_recommend_member_index onFailure()------>arg1:" + msg);
        // The loading indicator is hidden only on failure here.
        AppUtils.hideLoading();
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httpRequest_recommend_member_index onSuccess()------>:"
                + json);
        // The list is replaced but the adapter is not notified and loading is not hidden in this
        // callback.
        this.memberFollowFragment.memberList = this.memberFollowFragment
                .parseRecommendMembers(json);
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
