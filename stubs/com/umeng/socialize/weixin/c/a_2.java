// Stand-in for the Umeng social SDK's WeChat callback activity (the name this app's wxapi.WXEntryActivity extends),
// written from this app's calls. No WeChat app calls back here, so it closes at once.
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.os.Bundle;

public class a_2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
