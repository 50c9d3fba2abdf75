/*
 * Calls invalidate on the wrapped target for each message, ignoring its contents, on the looper of
 * the thread that created it.
 */
package com.valbetix.wowlife.view;

import android.os.Handler;
import android.os.Message;

class InvalidateHandler extends Handler {
	final Invalidatable target;

	InvalidateHandler(Invalidatable target) {
		this.target = target;
	}

	@Override
	public void handleMessage(Message message) {
		target.invalidate();
	}
}
