/*
 * Handles one page of the following list for AttentionFragment. The reply is parsed by
 * parseFollowing. Both outcomes then run finish, which closes the loading dialog and ends the
 * refresh and load-more states.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Loads a page of the following list into the fragment and ends the list's refresh and load-more states.
 */
class FollowingResponse extends RequestCallBack<String> {
	final AttentionFragment fragment;

	FollowingResponse(AttentionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.log("httpRequest_member_following_index onFailure()------>httpException:" + error);
		AppUtils.log("httpRequest_member_following_index onFailure()------>msg:" + msg);
		// On failure the rows already shown stay as they are.
		finish();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.log("httpRequest_member_following_index onSuccess()------>:" + responseInfo.result);
		fragment.parseFollowing(responseInfo.result);
		finish();
	}

	/**
	 * finish is shared by both outcomes, so the list never stays in its refresh or load-more
	 * state.
	 */
	private void finish() {
		AppUtils.dismissLoading();
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
	}
}
