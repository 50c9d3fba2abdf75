package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;

//发现页轮播图
class SlideshowCallback extends com.b.a.e.a.d<String> {
	/**
	 * Callback for the slideshow request; a failure is only logged, leaving the slideshow as it
	 * was.
	 */
	final DiscoveryFragment fragment;

	SlideshowCallback(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.b.a.d.c httpException, String msg) {
		AppUtils.log("httpRequest_find_slideshow onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_find_slideshow onFailure()------>msg:" + msg);
	}

	@Override
	public void a(com.b.a.e.e<String> arg0) {
		AppUtils.logResponse(arg0);
		String json = arg0.a;
		AppUtils.log("httpRequest_find_slideshow onSuccess()------>:" + json);
		// Parsing and display are left to the fragment.
		fragment.parseSlideshowJson(json);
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
