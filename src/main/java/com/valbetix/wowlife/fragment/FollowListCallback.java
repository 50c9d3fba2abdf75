package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Appends a page of members to the fragment list and refreshes the adapter.
 */
class FollowListCallback extends d<String> {
    final MineMemberFollowFragment memberFollowFragment;

    FollowListCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_item_do_list onFailure()------>httpException:" + error);
        // Failure only logs; the list and any progress state stay as they were.
        AppUtils.log("httpRequest_item_do_list onFailure()------>arg1:" + msg);
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httpRequest_item_do_list onSuccess()------>:" + json);
        // Appending instead of replacing means the caller must clear memberList before asking for
        // page 1.
        this.memberFollowFragment.appendMembers(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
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
