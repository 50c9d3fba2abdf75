/*
 * Completes the splash screen's first partner image download, which is started when LogoActivity
 * has an empty partnerImageUrl. On success, the file is copied from partnerTempDir into imageDir
 * under its own name and the temp directory is deleted. serverPartnerImage is then saved as
 * "partner_image" in the "WOW Life" preferences. This callback never navigates, and it ignores
 * failures.
 */
package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class PartnerImageFirstDownloadCallback extends RequestCallBack<File> {
	final WelcomeIndexCallback welcomeIndexCallback;

	PartnerImageFirstDownloadCallback(WelcomeIndexCallback welcomeIndexCallback) {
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
