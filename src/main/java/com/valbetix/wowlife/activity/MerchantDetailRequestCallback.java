package com.valbetix.wowlife.activity;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.common.AppUtils;

/**
 * Callback for the item detail request; fills detailData and the map coordinates.
 */
class MerchantDetailRequestCallback extends d<String> {
	final MerchantDetailsActivity merchantActivity;
	MerchantDetailRequestCallback(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}
	
	@Override
	public void a(c error, String msg) {
		AppUtils.log("httpRequest_item_detail onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_item_detail onFailure()------>msg:" + msg);
		
		// Loading is dismissed on failure too, so the spinner never stays up.
		AppUtils.dismissLoading();
	}

	@Override
	public void a(e<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.a;
		AppUtils.log("httpRequest_item_detail onSuccess()------>:" + result);
			
		// detailData must be set before init and before the coordinates are read from it.
		merchantActivity.detailData = merchantActivity.parseDetailJson(result);
		merchantActivity.init(merchantActivity.detailData);
		// parseDouble throws if "map_longitude" is missing or not numeric.
		merchantActivity.mapLongitude = Double.parseDouble(merchantActivity.detailData.get("map_longitude"));
        // The key is spelled "map_lattitude" and must match the parsed data.
        merchantActivity.mapLatitude = Double.parseDouble(merchantActivity.detailData.get("map_lattitude"));
        AppUtils.log("------>map_longitude:" + String.valueOf(merchantActivity.mapLongitude));
        AppUtils.log("------>map_lattitude:" + String.valueOf(merchantActivity.mapLatitude));
		AppUtils.dismissLoading();
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}
}
