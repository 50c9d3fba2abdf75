/*
 * Handles the result of the Weibo post. Only status code 200 counts as success: it reports the
 * share as "sina" and closes the editor. Any other code shows a failure toast and leaves the page
 * open.
 */
package com.valbetix.wowlife.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 微博发布完成：成功时通知服务器并关闭页面
 */
class SinaShareFinishListener implements SocializeListeners.SnsPostListener {

	final SinaShareEditActivity activity;

	SinaShareFinishListener(SinaShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int code) {
		if (code == 200) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			// Runs before finish(), while the activity is still alive.
			activity.notifyShare("sina");
			activity.finish();
		} else {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
