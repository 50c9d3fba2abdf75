package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

/**
 * Response handler for the review-list request; every outcome it handles ends the pull-to-refresh
 * so the list does not stay in its refreshing state.
 */
class CommentListCallback extends RequestCallBack<String> {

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
    public void onFailure(HttpException httpexception, String msg)
    {
        AppUtils.log((new StringBuilder("httpRequest_item_review_list onFailure()------>httpException:")).append(httpexception).toString());
        AppUtils.log((new StringBuilder("httpRequest_item_review_list onFailure()------>msg:")).append(msg).toString());
        AppUtils.dismissLoading();
        comment.listView.onRefreshComplete();
    }

    /**
     * Success path: the body is handed to the screen before the indicator is hidden and the
     * refresh is stopped.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseinfo)
    {
        AppUtils.logResponse(responseinfo);
        String json = responseinfo.result;
        AppUtils.log((new StringBuilder("httpRequest_item_review_list onSuccess()------>:")).append(json).toString());
        comment.parseReviewList(json);
        AppUtils.dismissLoading();
        comment.listView.onRefreshComplete();
        comment.listView.onLoadMoreComplete();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
