// Stand-in for the Umeng social SDK's WeChat callback activity (the class this app's wxapi.WXEntryActivity extends),
// written from this app's calls. No WeChat app calls back here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
