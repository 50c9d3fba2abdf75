package com.valbetix.wowlife.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Only button of the forced-update dialog: opens the download URL and closes the app's start, as
 * the old version may not go on.
 */
class ForceUpdateDownloadListener implements
		android.content.DialogInterface.OnClickListener {

	final VersionCheckCallback versionCallback;
	final String downloadUrl;

	ForceUpdateDownloadListener(VersionCheckCallback versionCallback, String downloadUrl) {
		this.versionCallback = versionCallback;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no app to open the URL, startActivity throws ActivityNotFoundException.
		versionCallback.logoActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
		// Finishing the logo screen stops the start of the app from going on.
		versionCallback.logoActivity.finish();
	}
}
