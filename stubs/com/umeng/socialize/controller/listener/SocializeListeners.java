// Stand-in for the Umeng social SDK's listener interfaces, written from this app's calls (method names as the
// app's listeners implement them).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SocializeListeners {

	// Sign-in (auth) of a platform.
	public interface UMAuthListener {
		// error
		void a(com.umeng.socialize.a.a_2 error, SHARE_MEDIA platform);

		// start
		void a(SHARE_MEDIA platform);

		// cancel
		void b(SHARE_MEDIA platform);

		// complete; the bundle holds "uid"
		void a(Bundle value, SHARE_MEDIA platform);
	}

	// The signed-in platform user's data.
	public interface UMDataListener {
		// start
		void a();

		// complete; status 200 on success
		void a(int status, Map<String, Object> info);
	}

	// A share posted to a platform.
	public interface SnsPostListener {
		void onStart();

		// code 200 on success
		void onComplete(SHARE_MEDIA platform, int code);
	}
}
