/*
 * Each message shows the current count and posts the next one, so a single empty message starts a
 * loop that ends itself at zero.
 */
package com.valbetix.wowlife.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 获取验证码后的倒计时：每秒显示剩余秒数，结束后恢复按钮文字
 */
class SignUpCountdownHandler extends Handler {

	final SignUpActivity activity;

	SignUpCountdownHandler(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// With countdown 3, the text shows 3秒, 2秒 and 1秒 on successive ticks; at 0 it shows the
		// get-code text and countdown is reset for the next run.
		if (activity.countdown > 0) {
			activity.getCodeText.setText(activity.countdown + "秒");
			activity.countdown--;
			sendEmptyMessageDelayed(0, SignUpActivity.COUNTDOWN_INTERVAL_MS);
		} else {
			activity.getCodeText.setText(R.string.get_code);
			activity.countdown = SignUpActivity.COUNTDOWN_SECONDS;
		}
	}
}
