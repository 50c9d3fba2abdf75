/*
 * Callback for the request that adds a review from Comment. A response body is handed to
 * comment.handleReviewAdded. A failure is logged and closes the loading indicator, and Comment is
 * not called at all.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class ReviewAddCallback extends RequestCallBack<String> {

    final Comment comment;

    ReviewAddCallback(Comment comment)
    {
        this.comment = comment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_item_review_add onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_review_add onFailure()------>msg:" + msg);
        AppUtils.dismissLoading();
    }

    /**
     * Success path: handleReviewAdded receives the body first, then the loading indicator is hidden.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_item_review_add onSuccess()------>:" + json);
        // handleReviewAdded runs while the indicator is still showing; if it throws, the
        // dismissLoading call below is skipped.
        comment.handleReviewAdded(json);
        AppUtils.dismissLoading();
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
