package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Callback for a follow request; both outcomes are only logged.
 */
class MemberFollowCallback extends d<String> {
    final MineMemberFollowFragment memberFollowFragment;

    MemberFollowCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_member_follow onFailure()------>httpException:" + error);
        // A failed follow is not reported back, so any toggled follow state shown in the list
        // stays as toggled.
        AppUtils.log("httpRequest_member_follow onFailure()------>arg1:" + msg);
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        // The response body is logged and not parsed, so the list keeps its locally toggled state.
        AppUtils.log("httpRequest_member_follow onSuccess()------>:" + json);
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
