/*
 * Completes a partner image download that the main tab screen starts when its partnerImageUrl is
 * empty. On success, the file saved under partnerTempDir is copied into imageDir under its own
 * name and the temp directory is deleted. The server URL is then saved as "partner_image" in the
 * "WOW Life" preferences. On failure nothing is copied or saved.
 */
package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MainPartnerImageFirstDownloadCallback extends RequestCallBack<File> {
	final MainWelcomeIndexCallback mainWelcomeIndexCallback;

	MainPartnerImageFirstDownloadCallback(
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
		AppUtils.copyFile(MainTabActivity.partnerTempDir,
				MainTabActivity.imageDir, fileName);
		AppUtils.deleteDirectory(MainTabActivity.partnerTempDir);
		SharedPreferences partner_image = mainWelcomeIndexCallback.mainTabActivity
				.getSharedPreferences("WOW Life", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = partner_image.edit();
		editor.putString("partner_image",
				mainWelcomeIndexCallback.mainTabActivity.serverPartnerImage);
		// commit writes the preference synchronously before onSuccess returns.
		editor.commit();
	}
}
