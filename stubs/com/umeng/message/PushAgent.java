// Stand-in for the Umeng push SDK's agent, written from this app's calls. There is no push server: a notification
// click is handed in with handleClick, which passes it to the registered click handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent instance;

	private Context context;
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	// Marks an app start for push statistics; with no push server there is nothing to record.
	public void onAppStart() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	// A click on a notification carrying the message.
	public void handleClick(UMessage msg) {
		if ("go_url".equals(msg.after_open)) {
			clickHandler.openUrl(context, msg);
		} else if ("go_activity".equals(msg.after_open)) {
			clickHandler.openActivity(context, msg);
		} else if ("go_custom".equals(msg.after_open)) {
			clickHandler.dealWithCustomAction(context, msg);
		} else {
			clickHandler.launchApp(context, msg);
		}
	}
}
