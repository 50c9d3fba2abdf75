package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.SharedPreferences;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Moves the downloaded partner image from partnerTempDir into imageDir and records its URL;
 * failures are ignored.
 */
class PartnerImageFirstDownloadCallback extends d<File> {
	final WelcomeIndexCallback welcomeIndexCallback;

	PartnerImageFirstDownloadCallback(WelcomeIndexCallback welcomeIndexCallback) {
		this.welcomeIndexCallback = welcomeIndexCallback;
	}

	@Override
	public void a(c httpException, String arg1) {

	}

	@Override
	public void a(e<File> responseInfo) {
		AppUtils.log("------>responseInfo:" + responseInfo);
		String fileName = responseInfo.a.getName();
		AppUtils.copyFile(LogoActivity.partnerTempDir, LogoActivity.imageDir, fileName);
		// The partner temp dir is removed after copying; the welcome temp dir is separate, so both
		// downloads can run at once.
		AppUtils.deleteDirectory(LogoActivity.partnerTempDir);
		SharedPreferences partner_image = welcomeIndexCallback.logoActivity
				.getSharedPreferences("WOW Life", 0);
		SharedPreferences.Editor editor = partner_image.edit();
		editor.putString("partner_image",
				welcomeIndexCallback.logoActivity.serverPartnerImage);
		editor.commit();
	}
}
