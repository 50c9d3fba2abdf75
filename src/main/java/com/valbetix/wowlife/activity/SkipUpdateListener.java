/*
 * The Cancel button of the optional update dialog. It resumes startup by sending an empty message
 * to the splash handler after 2000 ms, the same step taken when no update is offered.
 */
package com.valbetix.wowlife.activity;

import android.content.DialogInterface;
import android.os.Message;

class SkipUpdateListener implements
		DialogInterface.OnClickListener {

	final VersionCheckCallback versionCallback;

	SkipUpdateListener(VersionCheckCallback versionCallback) {
		this.versionCallback = versionCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message msg = this.versionCallback.logoActivity.handler
				.obtainMessage();
		this.versionCallback.logoActivity.handler.sendMessageDelayed(msg, 2000);
	}
}
