/*
 * Completes the splash screen's partner image replacement, which WelcomeIndexCallback starts after
 * it sees a new server URL and deletes the old cached file. On success, the new file is copied
 * from partnerTempDir into imageDir, the temp directory is removed, and "partner_image" is set to
 * serverPartnerImage as read at that moment. On failure, the preference still names the old,
 * deleted image.
 */
package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class PartnerImageUpdateDownloadCallback extends RequestCallBack<File> {

	final WelcomeIndexCallback welcomeIndexCallback;

	PartnerImageUpdateDownloadCallback(
			WelcomeIndexCallback welcomeIndexCallback) {
		this.welcomeIndexCallback = welcomeIndexCallback;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		AppUtils.log("------>responseInfo:" + responseInfo);
		String fileName = responseInfo.result.getName();
		AppUtils.copyFile(LogoActivity.partnerTempDir, LogoActivity.imageDir, fileName);
		AppUtils.deleteDirectory(LogoActivity.partnerTempDir);
		SharedPreferences partner_image = welcomeIndexCallback.logoActivity
				.getSharedPreferences("WOW Life", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = partner_image.edit();
		editor.putString("partner_image",
				welcomeIndexCallback.logoActivity.serverPartnerImage);
		editor.commit();
	}
}
