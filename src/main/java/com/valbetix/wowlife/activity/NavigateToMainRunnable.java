/*
 * Runs after the welcome image has been shown. It opens MainTabActivity from the splash activity,
 * then finishes the splash so Back does not return to it.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;

class NavigateToMainRunnable implements Runnable {

	final WelcomeImageCallback imageCallback;

	NavigateToMainRunnable(WelcomeImageCallback imageCallback) {
		this.imageCallback = imageCallback;
	}

	@Override
	public void run() {
		Intent intent = new Intent(imageCallback.logoActivity,
				MainTabActivity.class);
		imageCallback.logoActivity.startActivity(intent);
		imageCallback.logoActivity.finish();
	}
}
