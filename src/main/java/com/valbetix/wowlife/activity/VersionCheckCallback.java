/*
 * Decides how the splash screen continues after the version check. Every path either shows an
 * update dialog or sends an empty message to LogoActivity.handler with a 2000 ms delay, and that
 * message is what resumes startup. The optional dialog resumes startup through SkipUpdateListener
 * when Cancel is pressed. The forced dialog has only an OK button, wired to
 * ForceUpdateDownloadListener.
 */
package com.valbetix.wowlife.activity;

import android.app.AlertDialog;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the version check. Result 0 (or any code other than 1 and 2), a non-zero error or an
 * unreadable reply continues startup after 2000 ms; 1 offers an optional update; 2 forces one.
 */
class VersionCheckCallback extends RequestCallBack<String> {

	final LogoActivity logoActivity;

	VersionCheckCallback(LogoActivity logoActivity) {
		this.logoActivity = logoActivity;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;
		AppUtils.log("httpRequest_version onSuccess()------>:" + response);
		// Declared once because each branch obtains and sends its own message.
		Message msg;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Missing "desc" or "lastAppDownloadUrl" throws, even when result is 0; the catch below
			// then continues startup after the same 2000 ms.
			if (jsonObject.getInt("error") == 0) {
				int result = jsonObject.getInt("result");
				final String desc = jsonObject.getString("desc");
				final String lastAppDownloadUrl = jsonObject
						.getString("lastAppDownloadUrl");
				// For example, {"error":0,"result":1,"desc":"New","lastAppDownloadUrl":"u"} shows
				// a dialog titled "New" whose OK button receives "u".
				switch (result) {
				case 0:// 不更新
					msg = this.logoActivity.handler.obtainMessage();
					this.logoActivity.handler.sendMessageDelayed(msg, 2000);
					break;
				case 1:// 可以选择更新
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							this.logoActivity);
					dialog.setTitle(desc);

					String string_ok = logoActivity.getResources().getString(
							R.string.dialog_ok);
					dialog.setPositiveButton(string_ok,
							new UpdateDownloadListener(this, lastAppDownloadUrl));

					String string_cancel = logoActivity.getResources()
							.getString(R.string.dialog_cancel);
					// Cancel leads to the same delayed message as result 0, so declining the
					// update behaves like having none.
					dialog.setNegativeButton(string_cancel,
							new SkipUpdateListener(VersionCheckCallback.this));
					dialog.create().show();
					break;
				case 2:// 必须更新
					AlertDialog.Builder dialog2 = new AlertDialog.Builder(
							this.logoActivity);
					dialog2.setTitle(desc);
					String string_ok2 = logoActivity.getResources().getString(
							R.string.dialog_ok);
					dialog2.setPositiveButton(string_ok2,
							new ForceUpdateDownloadListener(this,
									lastAppDownloadUrl));
					// The dialog has no negative button and setCancelable(false), so neither Back
					// nor an outside tap closes it. No delayed message is sent, so startup waits
					// on ForceUpdateDownloadListener.
					AlertDialog dialog3 = dialog2.create();
					dialog3.show();
					dialog3.setCancelable(false);
					break;
				// An unknown result code continues startup the same way as result 0.
				default:
					msg = this.logoActivity.handler.obtainMessage();
					this.logoActivity.handler.sendMessageDelayed(msg, 2000);
					break;
				}
			} else {
				// A non-zero error skips reading result, desc and the download URL.
				msg = this.logoActivity.handler.obtainMessage();
				this.logoActivity.handler.sendMessageDelayed(msg, 2000);
			}
		} catch (JSONException e) {
			// Also reached when the body is not a JSON object or lacks "error" or "result".
			e.printStackTrace();
			msg = this.logoActivity.handler.obtainMessage();
			this.logoActivity.handler.sendMessageDelayed(msg, 2000);
		}

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException httpException, String errorMsg) {
		AppUtils.log("httpRequest_version onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_version onFailure()------>msg:" + errorMsg);
		// A failed request still resumes startup, just 2000 ms later.
		Message msg = this.logoActivity.handler.obtainMessage();
		this.logoActivity.handler.sendMessageDelayed(msg, 2000);

	}

}
