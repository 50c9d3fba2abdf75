package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for setting an item's like state.
 */
class LikeCallback extends com.b.a.e.a.d<java.lang.String> {

    final IsLikeActivity activity;

    LikeCallback(IsLikeActivity islikeactivity)
    {
        activity = islikeactivity;
    }

    /**
     * Failure only logs; no loading indicator is dismissed and the screen is not notified.
     */
    @Override
    public void a(com.b.a.d.c httpexception, String s)
    {
        AppUtils.log((new StringBuilder("httpRequest_item_set_like onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_item_set_like onFailure()------>msg:")).append(s).toString());
    }

    /**
     * Success only logs the body; the activity reference is never used.
     */
    @Override
    public void a(com.b.a.e.e<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.a;
        AppUtils.log((new StringBuilder("httpRequest_item_set_like onSuccess()------>:")).append(json).toString());
    }

    @Override
    public void a(long l, long l1, boolean flag)
    {
        super.a(l, l1, flag);
    }
}
