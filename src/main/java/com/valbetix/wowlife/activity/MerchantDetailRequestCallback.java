/*
 * Handles the merchant detail response. The body is parsed into the activity's detailData map and
 * bound to the views, and then the map coordinates are read from it. The loading indicator is
 * dismissed on failure and at the end of a complete success.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MerchantDetailRequestCallback extends RequestCallBack<String> {
	final MerchantDetailsActivity merchantActivity;
	MerchantDetailRequestCallback(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_item_detail onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_item_detail onFailure()------>msg:" + msg);
		
		AppUtils.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result;
		AppUtils.log("httpRequest_item_detail onSuccess()------>:" + result);
			
		merchantActivity.detailData = merchantActivity.parseDetail(result);
		// bindData runs before the empty check, so it is also called with an empty map.
		merchantActivity.bindData(merchantActivity.detailData);
		// On an empty parse result the method returns early, skipping the coordinate parsing and
		// the dismissLoading at the end.
		if (merchantActivity.detailData.isEmpty()) { // 错误回复：提示服务器的消息
			AppUtils.showError(merchantActivity, result, true);
			return;
		}
		// Coordinates arrive as strings and parseDouble throws on a missing or non-numeric value.
		// The latitude is read from the key "map_lattitude".
		merchantActivity.mapLongitude = Double.parseDouble((String) merchantActivity.detailData.get("map_longitude"));
        merchantActivity.mapLatitude = Double.parseDouble((String) merchantActivity.detailData.get("map_lattitude"));
        AppUtils.log("------>map_longitude:" + String.valueOf(merchantActivity.mapLongitude));
        AppUtils.log("------>map_lattitude:" + String.valueOf(merchantActivity.mapLatitude));
		AppUtils.dismissLoading();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
