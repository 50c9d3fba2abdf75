/*
 * Handles the reply to the city-change request of the new home page. On success the featured list
 * restarts at page 1 for the new city. On failure only the loading dialog closes.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Handles the city change: the featured list is reloaded for the new city.
 */
class CityChangeCallback extends RequestCallBack<String> {
	final HomePage_v2Fragment fragment;

	CityChangeCallback(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_area_city_change onFailure()------>httpException:" + httpException);
		AppUtils.log("httpRequest_area_city_change onFailure()------>msg:" + msg);
		// On failure the list keeps the previous city's rows.
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_area_city_change onSuccess()------>:" + result);
		AppUtils.dismissLoading();
		// The page is reset and the rows are cleared before the reload, so the first page is not
		// appended to the old city's rows.
		fragment.pageNo = 1;
		fragment.items.clear();
		// Notifying now empties the visible list until the new page arrives.
		fragment.adapter.notifyDataSetChanged();
		fragment.requestFeatured();
	}
}
