/*
 * Handles the reply to the set_do request for a HomePageRecommendFragment. Success only logs the
 * body and leaves the list and its indicators as they are. Failure logs the error and stops the
 * refresh and load-more indicators of the fragment's listView.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class SetDoCallback extends RequestCallBack<String> {
    final HomePageRecommendFragment fragment;

    SetDoCallback(HomePageRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_item_set_do" +
                " onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_set_do" +
                " onFailure()------>msg:" + msg);
        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // No parsing or adapter update happens here, so this response does not change the rows on
        // screen.
        AppUtils.logResponse(responseInfo);
        String result = responseInfo.result;
        AppUtils.log("httpRequest_item_set_do" +
                " onSuccess()------>:" + result);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
