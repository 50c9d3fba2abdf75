package com.valbetix.wowlife.activity;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.common.AppUtils;

/**
 * Callback for hot keywords; a successful body goes to initTags.
 */
class SearchHotKeywordsRequestCallback extends d<String> {
	final Search search;
	SearchHotKeywordsRequestCallback(Search activity){
		search = activity;
	}
	
	@Override
	public void a(c error, String msg) {
		AppUtils.log("httpRequest_find_search_hot_keywords onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_find_search_hot_keywords onFailure()------>msg:" + msg);
	}

	@Override
	public void a(e<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.a;
		AppUtils.log("httpRequest_find_tag onSuccess()------>:" + result);
			
		search.initTags(result);
	}

	@Override
	public void d() {
		super.d();
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}
}
