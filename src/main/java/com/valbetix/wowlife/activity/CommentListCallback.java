/*
 * Handles the response to the item review list request made by the Comment screen. On success the
 * body goes to comment.parseReviewList, the loading indicator is hidden, and comment.listView
 * leaves both its pull-to-refresh and load-more states. On failure only the refresh state is
 * ended. The callback reads listView from the Comment it was built with, so that field must be
 * non-null when either result arrives.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class CommentListCallback extends RequestCallBack<String> {

    final Comment comment;

    CommentListCallback(Comment comment)
    {
        this.comment = comment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_item_review_list onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_review_list onFailure()------>msg:" + msg);
        AppUtils.dismissLoading();
        comment.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_item_review_list onSuccess()------>:" + json);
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
