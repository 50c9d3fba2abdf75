/*
 * Completes a welcome image download that the main tab screen starts when its welcomeImageUrl is
 * empty. On success, the file saved under welcomeTempDir is copied into imageDir under its own
 * name and the temp directory is deleted. serverWelcomeImage is then saved as "welcome_image" in
 * the "WOW Life" preferences. The failure handler does nothing.
 */
package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MainWelcomeImageFirstDownloadCallback extends RequestCallBack<File> {

	final MainWelcomeIndexCallback mainWelcomeIndexCallback;

	MainWelcomeImageFirstDownloadCallback(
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
		// The URL is read from the activity when the download completes, not when it started.
		editor.putString("welcome_image",
				this.mainWelcomeIndexCallback.mainTabActivity.serverWelcomeImage);
		editor.commit();
	}

}
