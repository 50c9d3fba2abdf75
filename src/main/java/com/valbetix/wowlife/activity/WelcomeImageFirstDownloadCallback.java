/*
 * Completes the splash screen's first welcome image download, which is started when LogoActivity
 * has an empty welcomeImageUrl. On success, the file is copied from welcomeTempDir into imageDir
 * under its own name and the temp directory is deleted. serverWelcomeImage is then saved as
 * "welcome_image" in the "WOW Life" preferences. Failures are ignored.
 */
package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class WelcomeImageFirstDownloadCallback extends RequestCallBack<File> {

	final WelcomeIndexCallback welcomeIndexCallback;

	WelcomeImageFirstDownloadCallback(WelcomeIndexCallback welcomeIndexCallback) {
		this.welcomeIndexCallback = welcomeIndexCallback;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		AppUtils.log("------>responseInfo:" + responseInfo);
		String fileName = responseInfo.result.getName();
		AppUtils.copyFile(LogoActivity.welcomeTempDir, LogoActivity.imageDir, fileName);
		AppUtils.deleteDirectory(LogoActivity.welcomeTempDir);
		SharedPreferences welcome_image = welcomeIndexCallback.logoActivity
				.getSharedPreferences("WOW Life", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = welcome_image.edit();
		editor.putString("welcome_image",
				this.welcomeIndexCallback.logoActivity.serverWelcomeImage);
		editor.commit();
	}
}
