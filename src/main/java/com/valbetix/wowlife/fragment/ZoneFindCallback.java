package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;

//发现 特色馆
class ZoneFindCallback extends com.b.a.e.a.d<String> {
	/**
	 * Callback for the zone request; both outcomes dismiss the shared loading dialog.
	 */
	final ZoneOfDiscoveryFragment fragment;

	ZoneFindCallback(ZoneOfDiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.b.a.d.c httpException, String msg) {
		AppUtils.log("httpRequest_find_zone onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_find_zone onFailure()------>msg:" + msg);
		// Dismissed on failure too, so the loading dialog never stays up.
		AppUtils.dismissLoading();
	}

	@Override
	public void a(com.b.a.e.e<String> arg0) {
		AppUtils.logResponse(arg0);
		String json = arg0.a;
		AppUtils.log("httpRequest_find_tag onSuccess()------>:" + json);
		// The fragment parses first, then the loading dialog is dismissed.
		fragment.handleZoneResponse(json);
		AppUtils.dismissLoading();
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}

	@Override
	public void d() {
		super.d();
	}
}
