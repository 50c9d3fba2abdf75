/*
 * Receives the zone listing for ZoneOfDiscoveryFragment: success hands the JSON to parseZones, and
 * both outcomes dismiss the shared loading indicator.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//发现 特色馆
class ZoneFindCallback extends RequestCallBack<String> {
	final ZoneOfDiscoveryFragment fragment;

	ZoneFindCallback(ZoneOfDiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_find_zone onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_find_zone onFailure()------>msg:" + msg);
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String json = responseInfo.result;
		AppUtils.log("httpRequest_find_tag onSuccess()------>:" + json);
		fragment.parseZones(json);
		// Dismissal follows parsing, so the indicator stays visible until the zones have been
		// processed.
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
