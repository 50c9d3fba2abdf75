package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for adding a "good" mark to a review.
 */
class GoodAddCallback extends com.b.a.e.a.d<java.lang.String> {

    final Comment comment;

    GoodAddCallback(Comment comment)
    {
        this.comment = comment;
    }

    /**
     * Failure path: setGoodState is applied again to the checkbox and review remembered at click
     * time, so the box is redrawn from the stored state.
     */
    @Override
    public void a(com.b.a.d.c httpexception, String msg)
    {
        AppUtils.log((new StringBuilder("httpRequest_item_review_good_add onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_item_review_good_add onFailure()------>msg:")).append(msg).toString());
        AppUtils.dismissLoading();
        // Relies on checkBox and currentComment still holding the values set by the click that
        // started this request.
        comment.setGoodState(comment.checkBox, comment.currentComment);
    }

    /**
     * Success path: the body goes to onGoodAdded before the loading indicator is hidden.
     */
    @Override
    public void a(com.b.a.e.e<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.a;
        AppUtils.log((new StringBuilder("httpRequest_item_review_good_add onSuccess()------>:")).append(json).toString());
        comment.onGoodAdded(json);
        AppUtils.dismissLoading();
    }

    @Override
    public void a(long l, long l1, boolean flag)
    {
        super.a(l, l1, flag);
    }

    @Override
    public void d()
    {
        super.d();
    }
}
