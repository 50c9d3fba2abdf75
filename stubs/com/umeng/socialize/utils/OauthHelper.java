// Stand-in for the Umeng social SDK's sign-in helper, written from this app's calls.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

	// Where UMSocialService keeps the platforms signed in to, with the uid of each.
	public static final String PREFS = "umeng_socialize_auth";

	// Whether the platform is signed in to.
	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(platform.name());
	}
}
