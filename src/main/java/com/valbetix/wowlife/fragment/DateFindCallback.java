/*
 * Receives the date listing for DateOfDiscoveryFragment: a success hands the raw JSON to
 * parseDates, and both success and failure dismiss the shared loading indicator.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//特惠日程
class DateFindCallback extends RequestCallBack<String> {
	final DateOfDiscoveryFragment fragment;

	DateFindCallback(DateOfDiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_find_date onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_find_date onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String json = responseInfo.result;
		AppUtils.log("httpRequest_find_date onSuccess()------>:" + json);
		fragment.parseDates(json);
		// Dismissal comes after parsing, so the indicator stays visible until the fragment has
		// processed the dates.
		AppUtils.dismissLoading();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		// onStart and onLoading only delegate to the base class.
		super.onStart();
	}
}
