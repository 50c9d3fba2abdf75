/*
 * Handles the hot-keywords request. A successful body goes straight to Search.initTags, while a
 * failure is only logged and no tags are built.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class SearchHotKeywordsRequestCallback extends RequestCallBack<String> {
	final Search search;
	SearchHotKeywordsRequestCallback(Search activity){
		search = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_find_search_hot_keywords onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_find_search_hot_keywords onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_find_tag onSuccess()------>:" + result);
			
		// initTags receives the raw response string and does any parsing itself.
		search.initTags(result);
	}

	@Override
	public void onStart() {
		// onStart and onLoading only call the base class.
		super.onStart();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
