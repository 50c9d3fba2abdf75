package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.SharedPreferences;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Completes a partner image replacement from the main tabs; the old file was deleted when the
 * request was made.
 */
class MainPartnerImageUpdateDownloadCallback extends d<File> {

	final MainWelcomeIndexCallback mainWelcomeIndexCallback;

	MainPartnerImageUpdateDownloadCallback(
			MainWelcomeIndexCallback mainWelcomeIndexCallback) {
		this.mainWelcomeIndexCallback = mainWelcomeIndexCallback;
	}

	@Override
	public void a(c httpException, String arg1) {

	}

	@Override
	public void a(e<File> responseInfo) {
		AppUtils.log("------>responseInfo:" + responseInfo);
		String fileName = responseInfo.a.getName();
		AppUtils.copyFile(MainTabActivity.partnerTempDir,
				MainTabActivity.imageDir, fileName);
		AppUtils.deleteDirectory(MainTabActivity.partnerTempDir);
		SharedPreferences partner_image = mainWelcomeIndexCallback.mainTabActivity
				.getSharedPreferences("WOW Life", 0);
		SharedPreferences.Editor editor = partner_image.edit();
		editor.putString("partner_image",
				mainWelcomeIndexCallback.mainTabActivity.serverPartnerImage);
		// Download errors are ignored, so the pref changes only after a successful download.
		editor.commit();
	}
}
