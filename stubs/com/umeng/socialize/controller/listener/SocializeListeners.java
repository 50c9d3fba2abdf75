// Stand-in for the Umeng social SDK's listener interfaces, written from this app's calls.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	// Sign-in (auth) of a platform.
	public interface UMAuthListener {
		void onError(SocializeException error, SHARE_MEDIA platform);

		void onStart(SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);

		// the bundle holds "uid"
		void onComplete(Bundle value, SHARE_MEDIA platform);
	}

	// The signed-in platform user's data.
	public interface UMDataListener {
		void onStart();

		// status 200 on success
		void onComplete(int status, Map<String, Object> info);
	}

	// A share posted to a platform.
	public interface SnsPostListener {
		void onStart();

		// code 200 on success
		void onComplete(SHARE_MEDIA platform, int code);
	}
}
