/*
 * Keeps the application Context in a static field for code that has no Context of its own. At
 * startup it hands the push agent a PushClickHandler for notification taps.
 */
package com.valbetix.wowlife.application;

import android.app.Application;
import android.content.Context;

import com.valbetix.wowlife.common.ActivityBase;
import com.umeng.message.PushAgent;

public class MyApplication extends Application implements ActivityBase {
	
	private static Context context;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		
		PushAgent agent = PushAgent.getInstance(this);
		agent.setNotificationClickHandler(new PushClickHandler(this));
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}

}
