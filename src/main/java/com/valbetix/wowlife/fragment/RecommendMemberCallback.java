/*
 * Receives the recommended members reply for MineMemberFollowFragment and swaps the fragment's
 * memberList for the parsed result. On failure it only dismisses the loading indicator.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class RecommendMemberCallback extends RequestCallBack<String> {
    final MineMemberFollowFragment memberFollowFragment;

    RecommendMemberCallback(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httpRequest_recommend_member_index onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_recommend_member_index onFailure()------>msg:" + msg);
        // Failure dismisses the loading indicator here, because the parser that does so on success
        // is never reached.
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_recommend_member_index onSuccess()------>:"
                + json);
        // The list is replaced, then the adapter is notified; parseRecommendMembers hides loading.
        this.memberFollowFragment.memberList = this.memberFollowFragment
                .parseRecommendMembers(json);
        // Unlike the search and Weibo friends callbacks, this success path has no dismissLoading
        // call of its own.
        this.memberFollowFragment.adapter.notifyDataSetChanged();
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
