/*
 * Callback for the item set-like request sent from IsLikeActivity. Both outcomes are only logged.
 * The success body is not parsed, nothing is passed to the activity, and neither path touches the
 * loading indicator.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class LikeCallback extends RequestCallBack<String> {

    final IsLikeActivity activity;

    LikeCallback(IsLikeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_item_set_like onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_set_like onFailure()------>msg:" + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        // The body is read here only so it can be logged.
        AppUtils.log("httpRequest_item_set_like onSuccess()------>:" + json);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }
}
