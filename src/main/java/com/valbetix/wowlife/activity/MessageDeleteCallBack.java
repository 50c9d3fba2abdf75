/*
 * Carries the MessageItem being deleted, so that NotificationActivity.handleDeleteResult gets both
 * the reply body and the item. A failure only logs and hides the loading indicator, and the item
 * is left untouched.
 */
package com.valbetix.wowlife.activity;

import cn.com.melnelor.geo.converter.been.MessageItem;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for deleting one notification.
 */
class MessageDeleteCallBack extends RequestCallBack<String> {

	final NotificationActivity activity;
	/**
	 * Kept from the time of the request, so the result handler knows which item to act on without
	 * looking it up.
	 */
	private final MessageItem item;

	MessageDeleteCallBack(NotificationActivity activity, MessageItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_member_message_delete onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		activity.handleDeleteResult(responseInfo.result, item);
		// Dismissed after the handler, so the indicator stays up while the result is processed.
		AppUtils.dismissLoading();
	}
}
