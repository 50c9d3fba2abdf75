/*
 * Handles one page of the featured home list. Parsed rows are appended to the fragment's items.
 * Clearing happens earlier, in HomeRefreshListener or CityChangeCallback. Every reply, success or
 * failure, ends the list's refresh and load-more states and closes the loading dialog.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles a featured page: its rows are appended, and the refresh and load-more states end.
 */
class FeaturedCallback extends RequestCallBack<String> {
	final HomePage_v2Fragment fragment;

	FeaturedCallback(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_home_featured_v2 onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_home_featured_v2 onFailure()------>msg:" + msg);
		// After a failure the rows already loaded stay on screen.
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_home_featured_v2 onSuccess()------>:" + result);
		// parseFeatured may return null, for example for a reply it cannot read.
		ArrayList<HashMap<String, String>> rows = fragment.parseFeatured(result);
		if (rows != null) {
			// New rows are added, not replaced. For example, a second page of 10 rows after a
			// first page of 10 leaves 20 items.
			fragment.items.addAll(rows);
		}
		// The adapter is notified even when nothing was added.
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		AppUtils.dismissLoading();
	}
}
