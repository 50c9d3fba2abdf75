package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for posting a new review.
 */
class ReviewAddCallback extends com.b.a.e.a.d<java.lang.String> {

    final Comment comment;

    ReviewAddCallback(Comment comment)
    {
        this.comment = comment;
    }

    /**
     * Failure path only logs and hides the loading indicator; nothing is rolled back on the
     * screen.
     */
    @Override
    public void a(com.b.a.d.c httpexception, String msg)
    {
        AppUtils.log((new StringBuilder("httpRequest_item_review_add onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_item_review_add onFailure()------>msg:")).append(msg).toString());
        AppUtils.dismissLoading();
    }

    /**
     * Success path: onReviewAdded receives the body first, then the loading indicator is hidden.
     */
    @Override
    public void a(com.b.a.e.e<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.a;
        AppUtils.log((new StringBuilder("httpRequest_item_review_add onSuccess()------>:")).append(json).toString());
        comment.onReviewAdded(json);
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
