/*
 * Loads a member's wish list into HomePageHotFragment. An empty items list is replaced by the
 * parsed page and a filled one is extended; then the adapter is notified and the list's refresh
 * and load-more states end. With superIndex 15, the count goes to updateWishCount.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//会员参与的想逛的列表
class WishIndexCallback extends RequestCallBack<String> {
	final HomePageHotFragment fragment;

	WishIndexCallback(HomePageHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_wish_index onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_member_wish_index onFailure()------>msg:" + msg);
		// Failure only ends the refresh and load-more states, and items keep their previous
		// contents.
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String json = responseInfo.result;
		AppUtils.log("httpRequest_member_wish_index onSuccess()------>:" + json);
		if (fragment.items.isEmpty()) {
			fragment.items = fragment.parseTopicItems(json);
		} else {
			fragment.items.addAll(fragment.parseTopicItems(json));
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		if (fragment.superIndex == 15) {
			// 重新加载个人资料中心“想逛”的数量
			int count = fragment.items.size();
			fragment.tabCallback.updateWishCount(count);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
