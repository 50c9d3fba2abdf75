package com.valbetix.wowlife.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

/**
 * Positive button of the optional-update dialog: opens the download URL, and startup goes on as
 * after Cancel.
 */
class UpdateDownloadListener implements
		android.content.DialogInterface.OnClickListener {

	final VersionCheckCallback versionCallback;
	final String downloadUrl;

	UpdateDownloadListener(VersionCheckCallback versionCallback, String downloadUrl) {
		this.versionCallback = versionCallback;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_VIEW hands the URL to whatever app handles it. The logo screen still resumes
		// startup after 2000 ms, exactly as Cancel does.
		versionCallback.logoActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
		Message msg = versionCallback.logoActivity.handler.obtainMessage();
		versionCallback.logoActivity.handler.sendMessageDelayed(msg, 2000);
	}
}
