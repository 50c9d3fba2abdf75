/*
 * Handles the home-topic reply for a HomePageRecommendFragment. On success the body is passed to
 * parseHomeTopics, whose return value is not used, and the adapter is then notified. Success and
 * failure both end the refresh and load-more states and dismiss the loading dialog.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class RecommendTopicCallback extends RequestCallBack<String> {
    final HomePageRecommendFragment fragment;

    RecommendTopicCallback(HomePageRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_home_topic onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_home_topic onFailure()------>msg:" + msg);
        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);

        String result = responseInfo.result;
        AppUtils.log("httpRequest_home_topic onSuccess()------>:" + result);
        // Called only for its effect on the fragment; nothing is assigned to items here.
        fragment.parseHomeTopics(result);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        AppUtils.dismissLoading();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
