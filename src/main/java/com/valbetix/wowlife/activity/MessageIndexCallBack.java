package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Response handler for a page of notifications; every outcome ends the list's refresh and load-more
 * states.
 */
class MessageIndexCallBack extends RequestCallBack<String> {

	final NotificationActivity activity;

	MessageIndexCallBack(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_member_message_index onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
		// Both list states are ended, since the request may have come from either a
		// pull-to-refresh or a load-more.
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
		// pageNo never drops below 1: a failed load-more at page 3 goes back to 2, while a failed
		// first page stays at 1.
		if (activity.pageNo > 1) {
			activity.pageNo--; // the page was not fetched: the next load-more asks for it again
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		activity.showMessages(responseInfo.result);
		AppUtils.dismissLoading();
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
