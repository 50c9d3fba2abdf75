/*
 * Handles the follow-some request result from the recommend-friends screen by logging only. On
 * failure it logs the error and message, and on success the body. Neither path parses the
 * response, changes any follow state or notifies the user.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class RecommendFollowRequestCallback extends RequestCallBack<String> {
	final RecommendFriendsActivity friendsActivity;
	RecommendFollowRequestCallback(RecommendFriendsActivity activity){
		friendsActivity = activity;
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		AppUtils.log("httpRequest_member_follow_some onFailure()------>httpException:" + exception);
		AppUtils.log("httpRequest_member_follow_some onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String result = responseInfo.result ;
		// The body is written to the log as received, and nothing else happens on success.
		AppUtils.log("httpRequest_member_follow_some onSuccess()------>:" + result);
		
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

}
