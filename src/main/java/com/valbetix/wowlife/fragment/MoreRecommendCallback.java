/*
 * Handles the more_recommend reply for a HomePageHotFragment through that fragment's items,
 * adapter and listView fields. On success parseTopicItems turns the body into rows, which either
 * become the item list or are appended to it, so the same callback handles an initial load and
 * each further page. Both success and failure stop the pull-to-refresh and load-more indicators
 * and dismiss the loading dialog; failure keeps items intact.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class MoreRecommendCallback extends RequestCallBack<String> {
    final HomePageHotFragment fragment;

    MoreRecommendCallback(HomePageHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_more_recommend " +
                "onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_more_recommend " +
                "onFailure()------>msg:" + msg);

        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);

        String result = responseInfo.result;
        AppUtils.log("httpRequest_more_recommend " +
                "onSuccess()------>:" + result);

        // Appending only when rows already exist lets load-more grow the list; for example, 30
        // rows plus a parsed page of 10 shows 40, while an empty list simply takes the 10.
        if (fragment.items.isEmpty()) {
            fragment.items = fragment.parseTopicItems(result);
        } else {
            fragment.items.addAll(fragment.parseTopicItems(result));
        }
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
