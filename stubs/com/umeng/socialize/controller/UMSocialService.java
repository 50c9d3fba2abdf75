// Stand-in for the Umeng social SDK's sign-in and share service, written from this app's calls. Nothing leaves the
// machine: sign-in completes for a fixed test identity per platform, the user data is that identity's, and a share
// completes with code 200. Every listener is called on the main looper.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private SinaShareContent shareContent;
	private String shareText;

	// The test identity's uid on each platform.
	private static String uid(SHARE_MEDIA platform) {
		switch (platform) {
		case SINA:
			return "1000000001";
		case QQ:
			return "QQTESTOPENID0001";
		default:
			return "wxtestunionid0001";
		}
	}

	// The test identity's data, under the keys each platform gives.
	private static Map<String, Object> info(SHARE_MEDIA platform) {
		Map<String, Object> info = new HashMap<String, Object>();
		String avatar = "http://files.example/files/avatar/" + platform.name().toLowerCase() + "-test.png";
		switch (platform) {
		case SINA:
			info.put("access_token", "sinatesttoken0001");
			info.put("uid", uid(platform));
			info.put("gender", "m");
			info.put("screen_name", "微博测试用户");
			info.put("profile_image_url", avatar);
			break;
		case QQ:
			info.put("openid", uid(platform));
			info.put("screen_name", "QQ测试用户");
			info.put("profile_image_url", avatar);
			break;
		default:
			info.put("unionid", uid(platform));
			info.put("nickname", "微信测试用户");
			info.put("headimgurl", avatar);
			break;
		}
		return info;
	}

	// Sign-in: completes with the test identity's uid, and remembers the platform as signed in to.
	public void doOauthVerify(final Activity activity, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				activity.getSharedPreferences(OauthHelper.PREFS, Context.MODE_PRIVATE).edit()
						.putString(platform.name(), uid(platform)).commit();
				Bundle value = new Bundle();
				value.putString("uid", uid(platform));
				listener.onComplete(value, platform);
			}
		});
	}

	// The signed-in platform user's data.
	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(200, info(platform));
			}
		});
	}

	// The content the next share posts.
	public void setShareMedia(SinaShareContent content) {
		shareContent = content;
	}

	// The text the next share posts.
	public void setShareContent(String text) {
		shareText = text;
	}

	// Shares the content set by setShareMedia or setShareContent; it stays on the machine.
	public void postShare(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(platform, 200);
			}
		});
	}
}
