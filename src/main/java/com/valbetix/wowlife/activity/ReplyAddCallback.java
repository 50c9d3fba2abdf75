package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for a reply to a review; the sent text goes back with the reply for the local
 * insert.
 */
class ReplyAddCallback extends RequestCallBack<String> {

	final CommentActivity activity;
	/**
	 * The server reply is paired with this text so the new reply can be added locally without a
	 * reload.
	 */
	private final String content;

	ReplyAddCallback(CommentActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On failure the reply is neither shown nor kept; only the indicator is hidden.
		AppUtils.log("httpRequest_item_review_reply_add onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		CommentActivity.onReplyResult(activity, responseInfo.result, content);
		AppUtils.dismissLoading();
	}
}
