/*
 * Handles the hot list response for HomePageHotFragment. Parsed items replace an empty list or are
 * appended to a filled one; then the adapter, the list's refresh states and the loading indicator
 * are updated. If no items remain, searchLayout is cleared and shows a no-data layout.
 */
package com.valbetix.wowlife.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.valbetix.wowlife.activity.R;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//热点主页热门
class HotListCallback extends RequestCallBack<String> {
	final HomePageHotFragment fragment;

	HotListCallback(HomePageHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_find_list onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_find_list onFailure()------>msg:" + msg);
		// 刷新列表控件
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String json = responseInfo.result;
		AppUtils.log("httpRequest_find_list onSuccess()------>:" + json);
		// 解析热区门店列表
		if (fragment.items.isEmpty()) {
			fragment.items = fragment.parseTopicItems(json);
		} else {
			fragment.items.addAll(fragment.parseTopicItems(json));
		}
		// 刷新列表数据
		fragment.adapter.notifyDataSetChanged();
		// 刷新列表控件
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		AppUtils.dismissLoading();
		// 数据为空时显示空白页面
		if (fragment.items.size() == 0) {
			fragment.searchLayout.removeAllViews();
			View layout = LinearLayout.inflate(fragment.activity,
					R.layout.layout_search_not_data, null);
			fragment.searchLayout.addView(layout);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
