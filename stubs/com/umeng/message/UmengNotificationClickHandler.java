// Stand-in for the Umeng push SDK's notification click handler, written from this app's calls. PushAgent.handleClick
// calls the method the message's after_open names.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	// Starts the app's launch activity.
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	// Views the message's url, if it has one.
	public void openUrl(Context context, UMessage msg) {
		if (!TextUtils.isEmpty(msg.url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	// Starts the activity the message names, if it names one.
	public void openActivity(Context context, UMessage msg) {
		if (!TextUtils.isEmpty(msg.activity)) {
			Intent intent = new Intent().setClassName(context, msg.activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	// A custom action is the app's own business.
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
