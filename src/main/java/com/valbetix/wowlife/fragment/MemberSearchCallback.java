/*
 * Receives a member search reply for MineMemberFollowFragment. The JSON is parsed into a new
 * memberList, the adapter is told to redraw, and the loading indicator is dismissed. On failure
 * only the indicator is dismissed.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MemberSearchCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    MemberSearchCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httpRequest_member_search onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_member_search onFailure()------>msg:" + msg);
        // Dismissing on failure as well keeps the loading indicator from staying up after a failed
        // search.
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_search onSuccess()------>:" + json);

        // The list reference is replaced, not filled, so the adapter has to read
        // fragment.memberList each time it draws in order to see these results.
        this.memberFollowFragment.memberList = this.memberFollowFragment
                .parseMemberSearch(json);
        this.memberFollowFragment.adapter.notifyDataSetChanged();
        AppUtils.dismissLoading();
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
