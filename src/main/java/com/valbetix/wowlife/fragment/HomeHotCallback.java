/*
 * Handles the hot-list reply for a HomePageHotFragment by changing that fragment's items, adapter
 * and listView fields. A successful body is parsed with parseHotList and either becomes the item
 * list or is appended to it, so one callback serves both the first load and later load-more pages.
 * Success and failure both end the refresh and load-more states and dismiss the shared loading
 * dialog, so neither indicator stays stuck after a request.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class HomeHotCallback extends RequestCallBack<String> {
    final HomePageHotFragment fragment;

    HomeHotCallback(HomePageHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_home_hot " +
                "onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_home_hot " +
                "onFailure()------>msg:" + msg);

        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);

        String result = responseInfo.result;
        AppUtils.log("httpRequest_home_hot " +
                "onSuccess()------>:" + result);

        // An empty list marks a first page, so the parsed list is taken as is. Otherwise the new
        // page follows the existing rows; for example, 20 rows plus 10 parsed gives 30.
        if (fragment.items.isEmpty()) {
            fragment.items = fragment.parseHotList(result);
        } else {
            fragment.items.addAll(fragment.parseHotList(result));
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
