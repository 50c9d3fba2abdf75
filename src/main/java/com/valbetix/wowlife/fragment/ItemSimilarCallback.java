/*
 * Handles the item_similar reply for a HomePageHotFragment, changing the fragment's items, adapter
 * and listView fields directly. The body is parsed by parseTopicItems; the result is either taken
 * as the whole list when none is shown or appended after the current rows, so repeated requests
 * page through results. Whether the request succeeds or fails, the refresh and load-more
 * indicators are ended and the loading dialog is dismissed.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class ItemSimilarCallback extends RequestCallBack<String> {
    final HomePageHotFragment fragment;

    ItemSimilarCallback(HomePageHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_item_similar " +
                "onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_similar " +
                "onFailure()------>msg:" + msg);

        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);

        String result = responseInfo.result;
        AppUtils.log("httpRequest_item_similar onSuccess()------>:" + result);

        // An empty items list gets the parsed list assigned; otherwise the parsed rows are added
        // at the end; for example, 8 existing and 12 parsed yields 20 rows.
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
