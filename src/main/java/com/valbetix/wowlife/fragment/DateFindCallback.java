package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;

//特惠日程
class DateFindCallback extends com.b.a.e.a.d<String> {
	/**
	 * Callback for the date request; both outcomes dismiss the shared loading dialog.
	 */
	final DateOfDiscoveryFragment fragment;

	DateFindCallback(DateOfDiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.b.a.d.c httpException, String msg) {
		AppUtils.log("httpRequest_find_date onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_find_date onFailure()------>msg:" + msg);
		// Dismissed on failure too, so the loading dialog never stays up.
		AppUtils.dismissLoading();
	}

	@Override
	public void a(com.b.a.e.e<String> arg0) {
		AppUtils.logResponse(arg0);
		String json = arg0.a;
		AppUtils.log("httpRequest_find_date onSuccess()------>:" + json);
		// The fragment parses first, then the loading dialog is dismissed.
		fragment.handleDateResponse(json);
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
