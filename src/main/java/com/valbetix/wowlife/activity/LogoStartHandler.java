package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valbetix.wowlife.logic.LifeService;

/**
 * Any message at all starts LifeService and then moves on from the logo screen; the message
 * content is ignored.
 */
class LogoStartHandler extends Handler {

	final LogoActivity logoActivity;

	LogoStartHandler(LogoActivity logoActivity) {
		this.logoActivity = logoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent = new Intent();
		intent.setClass(logoActivity, LifeService.class);
		logoActivity.startService(intent);
		// The welcome reply may have opened the tabs already: they open only once.
		if (logoActivity.isFinishing()) return;
		// The service is started before navigating so it is running whichever screen follows.
		logoActivity.showWelcomeOrEnter();
	}
}
