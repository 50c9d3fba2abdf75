/*
 * Handles the item_near reply for a HomePageHotFragment by updating that fragment's items, adapter
 * and listView fields. A successful body is parsed with parseTopicItems and either replaces an
 * empty item list or extends a non-empty one, so first pages and load-more pages share this path.
 * Either outcome ends the refresh and load-more states and dismisses the loading dialog. A failure
 * does not touch items.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class ItemNearCallback extends RequestCallBack<String> {
    final HomePageHotFragment fragment;

    ItemNearCallback(HomePageHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_item_near onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_near onFailure()------>msg:" + msg);

        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);

        String result = responseInfo.result;
        AppUtils.log("httpRequest_item_near " + "onSuccess()------>:" + result);

        // Choosing by emptiness lets a cleared list start fresh while later pages accumulate; for
        // example, 10 rows plus 10 parsed becomes 20.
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
