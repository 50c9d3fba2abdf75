/*
 * Loads a member's share list into HomePageHotFragment. The first response replaces the empty
 * items list and later pages append to it; then the adapter and the list's refresh and load-more
 * states are updated. With superIndex 15, the total count goes to tabCallback.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//会员参与的分享列表
class DoIndexCallback extends RequestCallBack<String> {
	final HomePageHotFragment fragment;

	DoIndexCallback(HomePageHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_do_index onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_member_do_index onFailure()------>msg:" + msg);
		// Failure ends both the refresh and the load-more states so the list stops showing
		// progress, and the items stay unchanged.
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String json = responseInfo.result;
		AppUtils.log("httpRequest_member_do_index onSuccess()------>:" + json);
		// An empty list is swapped for the parsed one, while a filled list is extended in place.
		if (fragment.items.isEmpty()) {
			fragment.items = fragment.parseTopicItems(json);
		} else {
			fragment.items.addAll(fragment.parseTopicItems(json));
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		if (fragment.superIndex == 15) {
			// 重新加载个人资料中心“分享”的数量
			int count = fragment.items.size();
			fragment.tabCallback.updateDoCount(count);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
