/*
 * Handles taps on push notifications. launchApp runs the push library's default and then opens
 * MainTabActivity with "push" set, plus a numeric "type" when the message extras carry one. The
 * other overridden callbacks only add a log line, and custom actions skip the library default
 * entirely.
 */
package com.valbetix.wowlife.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

class PushClickHandler extends UmengNotificationClickHandler {
	
	final MyApplication application;

	PushClickHandler(MyApplication application) {
		super();
		this.application = application;
	}

	@Override
	public void launchApp(Context context, UMessage msg) {
		super.launchApp(context, msg);
		AppUtils.log("------>launchApp msg:" + msg);
		Intent intent = new Intent();
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("push", true);
		
		Map<String, String> extras = msg.extra;
		String type = null;
		if (extras != null) {
			type = extras.get("type");
			if (type != null) {
				// parseInt throws NumberFormatException if the extra is not a decimal integer, and
				// the activity is then not started.
				bundle.putInt("type", Integer.parseInt(type));
			}
		}
		
		// NEW_TASK is needed because the context here need not be an Activity, and starting an
		// activity from a non-Activity context requires this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		intent.setClass(context, MainTabActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void openUrl(Context context, UMessage msg) {
		super.openUrl(context, msg);
		AppUtils.log("------>openUrl msg:" + msg);
	}
	
	@Override
	public void openActivity(Context context, UMessage msg) {
		super.openActivity(context, msg);
		AppUtils.log("------>openActivity msg:" + msg);
	}
	
	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		AppUtils.log("------>dealWithCustomAction msg:" + msg);
	}

}
