package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for the review-list request; every outcome it handles ends the pull-to-refresh
 * so the list does not stay in its refreshing state.
 */
class CommentListCallback extends com.b.a.e.a.d<java.lang.String> {

    final Comment comment;

    CommentListCallback(Comment comment)
    {
        this.comment = comment;
    }

    /**
     * Failure path: logs both values, hides the loading indicator and stops the refresh, leaving
     * the current list untouched.
     */
    @Override
    public void a(com.b.a.d.c httpexception, String msg)
    {
        AppUtils.log((new StringBuilder("httpRequest_item_review_list onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_item_review_list onFailure()------>msg:")).append(msg).toString());
        AppUtils.dismissLoading();
        comment.refreshListener.stopRefresh();
    }

    /**
     * Success path: the body is handed to the screen before the indicator is hidden and the
     * refresh is stopped.
     */
    @Override
    public void a(com.b.a.e.e<java.lang.String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = (String)responseinfo.a;
        AppUtils.log((new StringBuilder("httpRequest_item_review_list onSuccess()------>:")).append(json).toString());
        comment.onListLoaded(json);
        AppUtils.dismissLoading();
        comment.refreshListener.stopRefresh();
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
