package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;

//关注的回调
class MemberFollowCallback2 extends com.b.a.e.a.d<String> {
	/**
	 * Request callback for the follow action; it only logs the outcome and never touches the
	 * fragment's views.
	 */
	final MineNewProfileFragment fragment;

	MemberFollowCallback2(MineNewProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.b.a.d.c httpException, String arg1) {
		AppUtils.log("httpRequest_member_follow onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_member_follow onFailure()------>arg1:" + arg1);
	}

	@Override
	public void a(com.b.a.e.e<String> arg0) {
		AppUtils.logResponse(arg0);
		AppUtils.log("httpRequest_member_follow onSuccess()------>:"
				+ arg0.a);
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}
}
