/*
 * Receives the plate list reply for KindsOfDiscoveryFragment. It replaces the fragment's items
 * with the result of parsePlates, redraws the adapter and dismisses the loading indicator. A
 * failure only dismisses the indicator.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class PlateHttpCallback extends RequestCallBack<String> {
    final KindsOfDiscoveryFragment discoveryFragment;

    PlateHttpCallback(KindsOfDiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.log("httpRequest_find_plate onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_find_plate onFailure()------>msg:" + msg);
        // Dismissing on both paths keeps the indicator from being left on screen.
        AppUtils.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_find_tag onSuccess()------>:" + json);
        // items is reassigned, not filled, so the adapter has to read discoveryFragment.items when
        // it draws. PlateItemClickListener reads the same field by position.
        this.discoveryFragment.items = this.discoveryFragment.parsePlates(json);
        this.discoveryFragment.adapter.notifyDataSetChanged();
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
