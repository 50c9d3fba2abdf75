/*
 * Handles the item_item_near reply for a HomePageHotFragment, working through the fragment's
 * items, adapter and listView fields. The body goes through parseTopicItems and either becomes the
 * item list or is added to its end, so one callback covers a first load and later pages alike.
 * Both outcomes stop the refresh and load-more indicators and dismiss the loading dialog. A
 * failure leaves items unchanged.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class ItemItemNearCallback extends RequestCallBack<String> {
    final HomePageHotFragment fragment;

    ItemItemNearCallback(HomePageHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_item_item_near " +
                "onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_item_near " +
                "onFailure()------>msg:" + msg);

        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);

        String result = responseInfo.result;
        AppUtils.log("httpRequest_item_item_near " + "onSuccess()------>:" + result);

        // With no rows yet, the parsed list itself is used. With rows present, the new page is
        // appended; for example, 15 existing plus 15 parsed leaves 30 rows.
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
