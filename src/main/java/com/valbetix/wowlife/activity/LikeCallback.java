package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

/**
 * Response handler for setting an item's like state.
 */
class LikeCallback extends RequestCallBack<java.lang.String> {

    final IsLikeActivity activity;

    LikeCallback(IsLikeActivity islikeactivity)
    {
        activity = islikeactivity;
    }

    /**
     * Failure only logs; no loading indicator is dismissed and the screen is not notified.
     */
    @Override
    public void onFailure(HttpException httpexception, String s)
    {
        AppUtils.log((new StringBuilder("httpRequest_item_set_like onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_item_set_like onFailure()------>msg:")).append(s).toString());
    }

    /**
     * Success only logs the body; the activity reference is never used.
     */
    @Override
    public void onSuccess(ResponseInfo<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.result;
        AppUtils.log((new StringBuilder("httpRequest_item_set_like onSuccess()------>:")).append(json).toString());
    }

    @Override
    public void onLoading(long l, long l1, boolean flag)
    {
        super.onLoading(l, l1, flag);
    }
}
