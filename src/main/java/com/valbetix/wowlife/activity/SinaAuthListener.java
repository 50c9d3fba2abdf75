/*
 * Reacts to the Weibo authorization that SinaShareEditActivity requests, showing a toast for
 * error, cancel, success or failure. It posts nothing; a success only asks the member to press
 * publish.
 */
package com.valbetix.wowlife.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Sina Weibo authorization before sharing; once it succeeds, publishing sends the post.
 */
class SinaAuthListener implements SocializeListeners.UMAuthListener {

	final SinaShareEditActivity activity;

	SinaAuthListener(SinaShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SocializeException error, SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		// Success needs a non-empty uid in the returned bundle; a null bundle or an empty uid
		// counts as failure even though onComplete ran.
		if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
			Toast.makeText(activity, "授权成功，请点击发布", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
		}
	}
}
