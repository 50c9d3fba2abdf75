package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//关注的回调
class MemberFollowCallback2 extends RequestCallBack<String> {
	/**
	 * Request callback for the follow action; it only logs the outcome and never touches the
	 * fragment's views.
	 */
	final MineNewProfileFragment fragment;

	MemberFollowCallback2(MineNewProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String arg1) {
		AppUtils.log("httpRequest_member_follow onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_member_follow onFailure()------>arg1:" + arg1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		AppUtils.logResponse(arg0);
		AppUtils.log("httpRequest_member_follow onSuccess()------>:"
				+ arg0.result);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
