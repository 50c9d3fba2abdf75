package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Loads the Weibo friends list, replacing the fragment's member list.
 */
class WeiboFriendsCallback extends d<String> {
    final MineMemberFollowFragment memberFollowFragment;

    WeiboFriendsCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httprequest_member_get_weibo_friends onFailure()------>httpException:"
                + error);
        AppUtils.log("httprequest_member_get_weibo_friends onFailure()------>arg1:" + msg);
        // The loading indicator is hidden whether the request fails or succeeds.
        AppUtils.hideLoading();
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httprequest_member_get_weibo_friends onSuccess()------>:"
                + json);
        // The whole list is replaced, so each response shows just its own page rather than adding
        // to earlier rows.
        this.memberFollowFragment.memberList = this.memberFollowFragment
                .parseWeiboFriends(json);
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
