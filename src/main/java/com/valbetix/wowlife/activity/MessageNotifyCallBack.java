/*
 * Remembers the list position of the notification that was sent as read. On success it passes that
 * position, with the reply body, to handleReadResult. A failure is only logged, and there is no
 * loading indicator to hide.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for marking the notification at a position as read.
 */
class MessageNotifyCallBack extends RequestCallBack<String> {

	final NotificationActivity activity;
	/**
	 * Fixed when the request is made; the reply itself does not carry a position.
	 */
	private final int position;

	MessageNotifyCallBack(NotificationActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_member_message_notify onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		activity.handleReadResult(responseInfo.result, position);
	}
}
