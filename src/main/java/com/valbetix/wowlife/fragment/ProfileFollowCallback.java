/*
 * Callback for the follow request from MineNewProfileFragment. It only logs the outcome; neither
 * success nor failure changes the fragment or any view.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

//关注的回调
class ProfileFollowCallback extends RequestCallBack<String> {
	final MineNewProfileFragment fragment;

	ProfileFollowCallback(MineNewProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_member_follow onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_member_follow onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		AppUtils.log("httpRequest_member_follow onSuccess()------>:"
				+ responseInfo.result);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// onLoading only delegates to the base class.
		super.onLoading(total, current, isUploading);
	}
}
