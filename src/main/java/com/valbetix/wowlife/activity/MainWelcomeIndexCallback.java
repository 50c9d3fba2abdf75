/*
 * Brings the main tab screen's cached welcome and partner images in line with the server after the
 * welcome index request. The reply goes to MainTabActivity.parseWelcome before serverWelcomeImage
 * and serverPartnerImage are read, so that parse has to set them first. Each image is then
 * compared with the activity's welcomeImageUrl or partnerImageUrl. An empty stored URL starts a
 * first download, a different URL deletes the old cached file and starts an update download, an
 * equal URL does nothing, and an empty server URL deletes the cached file. Each download goes to
 * its own temp directory and is finished by one of the four Main download callbacks.
 */
package com.valbetix.wowlife.activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

class MainWelcomeIndexCallback extends RequestCallBack<String> {

	final MainTabActivity mainTabActivity;

	MainWelcomeIndexCallback(MainTabActivity mainTabActivity) {
		this.mainTabActivity = mainTabActivity;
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
		mainTabActivity.parseWelcome(response);

		HttpUtils httpClient;
		if (!mainTabActivity.serverWelcomeImage.isEmpty()) {
			if (mainTabActivity.welcomeImageUrl.isEmpty()) {
				String savePath = MainTabActivity.welcomeTempDir
						+ AppUtils
								.getFileName(mainTabActivity.serverWelcomeImage);
				httpClient = new HttpUtils();
				// The flags true and false turn resume on and automatic renaming off, so the saved
				// file keeps the name from savePath, which the download callback reads back with
				// getName.
				httpClient.download(mainTabActivity.serverWelcomeImage,
						savePath, true, false,
						new MainWelcomeImageFirstDownloadCallback(this));
			} else if (!mainTabActivity.serverWelcomeImage
					.equals(mainTabActivity.welcomeImageUrl)) {
				// The old file is deleted before the new download starts, so imageDir has no
				// welcome image until that download succeeds.
				String delPath = MainTabActivity.imageDir
						+ AppUtils
								.getFileName(mainTabActivity.welcomeImageUrl);
				AppUtils.deleteFile(delPath);

				String savePath = MainTabActivity.welcomeTempDir
						+ AppUtils
								.getFileName(mainTabActivity.serverWelcomeImage);
				httpClient = new HttpUtils();
				httpClient.download(mainTabActivity.serverWelcomeImage,
						savePath, true, false,
						new MainWelcomeImageUpdateDownloadCallback(this));
			}
		} else {
			// Only the cached file is removed here; the stored preference URL is left unchanged.
			String delPath = MainTabActivity.imageDir
					+ AppUtils
							.getFileName(mainTabActivity.welcomeImageUrl);
			AppUtils.deleteFile(delPath);
		}

		if (!mainTabActivity.serverPartnerImage.isEmpty()) {
			if (mainTabActivity.partnerImageUrl.isEmpty()) {
				String savePath = MainTabActivity.partnerTempDir
						+ AppUtils
								.getFileName(mainTabActivity.serverPartnerImage);
				httpClient = new HttpUtils();
				httpClient.download(mainTabActivity.serverPartnerImage,
						savePath, true, false,
						new MainPartnerImageFirstDownloadCallback(this));
			} else if (!mainTabActivity.serverPartnerImage
					.equals(mainTabActivity.partnerImageUrl)) {
				String delPath = MainTabActivity.imageDir
						+ AppUtils
								.getFileName(mainTabActivity.partnerImageUrl);
				AppUtils.deleteFile(delPath);

				String savePath = MainTabActivity.partnerTempDir
						+ AppUtils
								.getFileName(mainTabActivity.serverPartnerImage);
				httpClient = new HttpUtils();
				httpClient.download(mainTabActivity.serverPartnerImage,
						savePath, true, false,
						new MainPartnerImageUpdateDownloadCallback(this));
			}
		} else {
			String delPath = MainTabActivity.imageDir
					+ AppUtils
							.getFileName(mainTabActivity.partnerImageUrl);
			AppUtils.deleteFile(delPath);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

}
