/*
 * Completes the splash screen's welcome image replacement, which WelcomeIndexCallback starts after
 * it deletes the cached file for the old URL. On success, the new file is copied from
 * welcomeTempDir into imageDir, the temp directory is removed, and "welcome_image" is set to
 * serverWelcomeImage as read at that moment. On failure, the preference still names the old,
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

class WelcomeImageUpdateDownloadCallback extends RequestCallBack<File> {

	final WelcomeIndexCallback welcomeIndexCallback;

	WelcomeImageUpdateDownloadCallback(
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
