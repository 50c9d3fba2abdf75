/*
 * Completes a welcome image download started because serverWelcomeImage differed from
 * welcomeImageUrl; the index callback deleted the old cached file before starting it. On success,
 * the new file is copied from welcomeTempDir into imageDir, the temp directory is removed, and the
 * new URL replaces "welcome_image" in the "WOW Life" preferences. On failure, imageDir holds no
 * welcome image and the preference keeps the old URL.
 */
package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MainWelcomeImageUpdateDownloadCallback extends RequestCallBack<File> {
	final MainWelcomeIndexCallback mainWelcomeIndexCallback;

	MainWelcomeImageUpdateDownloadCallback(
			MainWelcomeIndexCallback mainWelcomeIndexCallback) {
		this.mainWelcomeIndexCallback = mainWelcomeIndexCallback;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		AppUtils.log("------>responseInfo:" + responseInfo);
		String fileName = responseInfo.result.getName();
		AppUtils.copyFile(MainTabActivity.welcomeTempDir,
				MainTabActivity.imageDir, fileName);
		AppUtils.deleteDirectory(MainTabActivity.welcomeTempDir);
		SharedPreferences welcome_image = mainWelcomeIndexCallback.mainTabActivity
				.getSharedPreferences("WOW Life", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = welcome_image.edit();
		editor.putString("welcome_image",
				this.mainWelcomeIndexCallback.mainTabActivity.serverWelcomeImage);
		editor.commit();
	}

}
