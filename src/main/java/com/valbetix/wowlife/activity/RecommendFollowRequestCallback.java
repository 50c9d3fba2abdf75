package com.valbetix.wowlife.activity;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.common.AppUtils;

/**
 * Callback for the follow request; success and failure are only logged.
 */
class RecommendFollowRequestCallback extends d<String> {
	final RecommendFriendsActivity friendsActivity;
	RecommendFollowRequestCallback(RecommendFriendsActivity activity){
		friendsActivity = activity;
	}
	
	@Override
	public void a(c exception, String msg) {
		AppUtils.log("httpRequest_member_follow_some onFailure()------>httpException:" + exception);
		AppUtils.log("httpRequest_member_follow_some onFailure()------>msg:" + msg);
	}

	@Override
	public void a(e<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		// The result is logged but not used to update the friend list.
		String result = responseInfo.a ;
		AppUtils.log("httpRequest_member_follow_some onSuccess()------>:" + result);
		
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}

}
