/*
 * Keeps a counter of the characters still allowed, updated after every edit of the share text.
 */
package com.valbetix.wowlife.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 更新剩余可输入字数
 */
class WordCountWatcher implements TextWatcher {

	final SinaShareEditActivity activity;

	WordCountWatcher(SinaShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Only this callback acts. It reads the whole field rather than the edited range, so typing,
	 * deleting and pasting all give the same count.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// The EditText length counts chars, so each character typed counts one against the limit.
		int wordCount = SinaShareEditActivity.MAX_WEIBO_LENGTH - activity.contentEdit.length();
		activity.wordCountText.setText("还可输入" + wordCount + "字");
	}
}
