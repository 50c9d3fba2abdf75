/*
 * Only afterTextChanged acts; the other two TextWatcher hooks are empty.
 */
package com.valbetix.wowlife.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 昵称不为空时显示清除按钮
 */
class NicknameTextWatcher implements TextWatcher {

	final EditNicknameActivity activity;

	NicknameTextWatcher(EditNicknameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift;
		// clearButton is read from the activity and must exist before the first edit.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
