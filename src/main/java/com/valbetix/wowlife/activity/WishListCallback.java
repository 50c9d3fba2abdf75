/*
 * Handles the reply to the member-wish by-class request for WantToGoActivity. On success it closes
 * the loading dialog, then passes the raw reply to bindItems. On failure it only logs. Both paths
 * end the list's refresh and load-more states. Either request can therefore be in progress when
 * the reply arrives.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Callback for member-wish/by-class: binds the page of items and ends the refresh or load-more.
 */
class WishListCallback extends RequestCallBack<String> {

	final WantToGoActivity activity;

	WishListCallback(WantToGoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_wish_index onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_member_wish_index onFailure()------>msg:" + msg);
		// On failure the list keeps whatever rows it already had, and no message is shown.
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_member_wish_index onSuccess()------>:" + result);
		// dismissLoading posts to the main looper, so the dialog closes after this callback
		// returns, not before bindItems runs.
		AppUtils.dismissLoading();
		activity.bindItems(result);
		// Both states are ended because the callback does not know whether a pull-to-refresh or a
		// load-more started the request.
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
