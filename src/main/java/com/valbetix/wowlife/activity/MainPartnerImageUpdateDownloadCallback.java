/*
 * Completes a partner image download that MainWelcomeIndexCallback starts when the server URL
 * differs from partnerImageUrl; that callback deletes the old cached file before the download
 * begins. On success, the new file is copied from partnerTempDir into imageDir and the temp
 * directory is removed. "partner_image" is then set to serverPartnerImage. A failure leaves
 * imageDir with no partner image, while the preference still names the old URL.
 */
package com.valbetix.wowlife.activity;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MainPartnerImageUpdateDownloadCallback extends RequestCallBack<File> {

	final MainWelcomeIndexCallback mainWelcomeIndexCallback;

	MainPartnerImageUpdateDownloadCallback(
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
		editor.commit();
	}
}
