/*
 * Handles the response of the home list request for a HomePageHotFragment, reading and writing
 * that fragment's items, adapter and listView directly. On success the parsed rows either become
 * the list or are appended to it, and the adapter is told to redraw. On failure only the log is
 * written. Both paths end the list's refresh and load-more states and dismiss the loading
 * indicator.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class HomeListCallback extends RequestCallBack<String> {

	final HomePageHotFragment fragment;

	HomeListCallback(HomePageHotFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_home_list onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_home_list onFailure()------>msg:" + msg);
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String responseText = responseInfo.result;

		AppUtils.log("httpRequest_home_list onSuccess()------>:" + responseText);

		// An empty list takes the parsed result as is; otherwise the new rows are appended, so
		// page 2 follows page 1.
		if (fragment.items.isEmpty()) {
			fragment.items = fragment.parseHomeList(responseText);
		} else {
			fragment.items.addAll(fragment.parseHomeList(responseText));
		}
		fragment.adapter.notifyDataSetChanged();
		// Ending load-more clears the list's loading flag, so the next scroll to the bottom can
		// request again.
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		AppUtils.dismissLoading();
	}

	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		super.onLoading(count, current, isUploading);
	}
};
