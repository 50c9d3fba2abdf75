/*
 * Brings the splash screen's cached welcome and partner images in line with the server and, when
 * the server sends no partner image, moves on to the main tabs. The reply goes to
 * LogoActivity.parseWelcome before serverWelcomeImage and serverPartnerImage are read. Both images
 * are handled alike. An empty stored URL starts a first download, a different URL deletes the old
 * cached file and starts an update download, an equal URL does nothing, and an empty server URL
 * deletes the cached file. The four download callbacks that finish this work only store files and
 * preferences. A failed request is only logged.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class WelcomeIndexCallback extends RequestCallBack<String> {

	final LogoActivity logoActivity;

	WelcomeIndexCallback(LogoActivity logoActivity) {
		this.logoActivity = logoActivity;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_welcome_index onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_welcome_index onFailure()------>msg:" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);
		String response = responseInfo.result;
		AppUtils.log("httpRequest_welcome_index onSuccess()------>:" + response);
		logoActivity.parseWelcome(response);
		// An error reply leaves the server fields unset: like a failure, it changes nothing.
		if (logoActivity.serverWelcomeImage == null || logoActivity.serverPartnerImage == null) return;

		HttpUtils httpClient;
		if (!logoActivity.serverWelcomeImage.isEmpty()) {
			if (logoActivity.welcomeImageUrl.isEmpty()) {
				String savePath = LogoActivity.welcomeTempDir
						+ AppUtils.getFileName(logoActivity.serverWelcomeImage);
				httpClient = new HttpUtils();
				// The flags true and false turn resume on and renaming off, so the file keeps the
				// savePath name that the callback reads back. The navigation below does not wait
				// for this download.
				httpClient.download(logoActivity.serverWelcomeImage, savePath, true,
						false, new WelcomeImageFirstDownloadCallback(this));
			} else if (!logoActivity.serverWelcomeImage
					.equals(logoActivity.welcomeImageUrl)) {
				// Because the old file is removed first, imageDir holds no welcome image until the
				// update download succeeds.
				String delPath = LogoActivity.imageDir
						+ AppUtils.getFileName(logoActivity.welcomeImageUrl);
				AppUtils.deleteFile(delPath);

				String savePath = LogoActivity.welcomeTempDir
						+ AppUtils.getFileName(logoActivity.serverWelcomeImage);
				httpClient = new HttpUtils();
				httpClient.download(logoActivity.serverWelcomeImage, savePath, true,
						false, new WelcomeImageUpdateDownloadCallback(this));
			}
		} else {
			// Only the cached file is deleted; the "welcome_image" preference keeps its value.
			String delPath = LogoActivity.imageDir
					+ AppUtils.getFileName(logoActivity.welcomeImageUrl);
			AppUtils.deleteFile(delPath);
		}

		if (!logoActivity.serverPartnerImage.isEmpty()) {
			if (logoActivity.partnerImageUrl.isEmpty()) {
				String savePath = LogoActivity.partnerTempDir
						+ AppUtils.getFileName(logoActivity.serverPartnerImage);
				httpClient = new HttpUtils();
				httpClient.download(logoActivity.serverPartnerImage, savePath, true,
						false, new PartnerImageFirstDownloadCallback(this));
			} else if (!logoActivity.serverPartnerImage
					.equals(logoActivity.partnerImageUrl)) {
				String delPath = LogoActivity.imageDir
						+ AppUtils.getFileName(logoActivity.partnerImageUrl);
				AppUtils.deleteFile(delPath);

				String savePath = LogoActivity.partnerTempDir
						+ AppUtils.getFileName(logoActivity.serverPartnerImage);
				httpClient = new HttpUtils();
				httpClient.download(logoActivity.serverPartnerImage, savePath, true,
						false, new PartnerImageUpdateDownloadCallback(this));
			}
		} else {
			String delPath = LogoActivity.imageDir
					+ AppUtils.getFileName(logoActivity.partnerImageUrl);
			AppUtils.deleteFile(delPath);

			// Navigation happens here only in the no-partner case; otherwise it is left to the
			// partner image path.
			// A splash that has already moved on does not move on again.
			if (logoActivity.isFinishing()) return;
			// Unlike the delayed-message paths, this switch is immediate, and it uses the same ad
			// transition as a failed welcome image load.
			Intent intent = new Intent(logoActivity, MainTabActivity.class);
			logoActivity.startActivity(intent);
			logoActivity.overridePendingTransition(R.anim.anim_out_from_ad,
					R.anim.anim_in_from_ad);
			logoActivity.finish();
		}

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

}
