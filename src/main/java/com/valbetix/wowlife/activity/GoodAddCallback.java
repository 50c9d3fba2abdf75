package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

/**
 * Response handler for adding a "good" mark to a review.
 */
class GoodAddCallback extends RequestCallBack<String> {

    final Comment comment;
    private CommentActivity commentActivity;

    GoodAddCallback(Comment comment)
    {
        this.comment = comment;
    }

    GoodAddCallback(CommentActivity activity)
    {
        this.comment = null;
        commentActivity = activity;
    }

    /**
     * Failure path: the toggle is applied again to the checkbox and review remembered at click
     * time, so the box is redrawn from the stored state.
     */
    @Override
    public void onFailure(HttpException httpException, String msg)
    {
        AppUtils.log("httpRequest_item_review_good_add onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_item_review_good_add onFailure()------>msg:" + msg);
        AppUtils.dismissLoading();
        // Relies on the checkbox and review still holding the values set by the click that
        // started this request.
        if (commentActivity != null)
            CommentActivity.onGoodToggle(commentActivity, commentActivity.goodCheckBox, commentActivity.goodComment);
        else
            comment.toggleGood(comment.goodCheckBox, comment.goodComment);
    }

    /**
     * Success path: the body goes to handleGoodResult before the loading indicator is hidden.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_item_review_good_add onSuccess()------>:" + json);
        if (commentActivity != null)
            commentActivity.handleGoodResult(json);
        else
            comment.handleGoodResult(json);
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
