package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Loads another member's profile and hands the response to the fragment.
 */
class MemberMemberProfileCallback extends d<String> {
    final MineNewProfileFragment mineNewProfileFragment;

    MemberMemberProfileCallback(MineNewProfileFragment mineNewProfileFragment) {
        this.mineNewProfileFragment = mineNewProfileFragment;
    }

    @Override
    public void a(c httpException, String msg) {
        AppUtils.log("httpRequest_member_member_profile onFailure()------>httpException:" + httpException);
        // Failure only logs; the profile keeps whatever it last showed.
        AppUtils.log("httpRequest_member_member_profile onFailure()------>arg1:" + msg);
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httpRequest_member_member_profile onSuccess()------>:" + json);
        // All parsing and display for another member's profile happen in the fragment.
        this.mineNewProfileFragment.handleMemberProfileResponse(json);
    }

    @Override
    public void a(long totalSize, long currentSize, boolean deletable) {
        super.a(totalSize, currentSize, deletable);
    }
}
