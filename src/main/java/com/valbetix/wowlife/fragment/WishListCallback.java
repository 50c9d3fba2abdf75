package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Appends a page of wish-list entries to the fragment list and refreshes the adapter.
 */
class WishListCallback extends d<String> {
    final MineMemberFollowFragment memberFollowFragment;

    WishListCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_item_wish_list onFailure()------>httpException:" + error);
        // Failure only logs; the list is left unchanged.
        AppUtils.log("httpRequest_item_wish_list onFailure()------>arg1:" + msg);
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httpRequest_item_wish_list onSuccess()------>:" + json);
        // Results are appended, so earlier pages stay in the list and page 1 needs a cleared list.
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
