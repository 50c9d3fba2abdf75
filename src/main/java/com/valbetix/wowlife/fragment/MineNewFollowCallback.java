package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Follow request callback for the new-mine screen; both outcomes are only logged.
 */
class MineNewFollowCallback extends d<String> {
    final MineNewFragment mineNewFragment;

    MineNewFollowCallback(MineNewFragment mineNewFragment) {
        this.mineNewFragment = mineNewFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_member_follow onFailure()------>httpException:" + error);
        // A failure is only logged, so the screen does not undo any change it showed.
        AppUtils.log("httpRequest_member_follow onFailure()------>arg1:" + msg);
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        // The response is not parsed, only logged.
        AppUtils.log("httpRequest_member_follow onSuccess()------>:" + json);
    }

    @Override
    public void a(long totalSize, long currentSize, boolean deletable) {
        super.a(totalSize, currentSize, deletable);
    }
}
