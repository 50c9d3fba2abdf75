/*
 * Stores the bottom edge of the fragment's weatherLayout as its stickyOffset when run, then logs
 * that value.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;

class CalendarLayoutRunnable implements Runnable {
	final CalendarNewFragment fragment;

	CalendarLayoutRunnable(CalendarNewFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.stickyOffset = fragment.weatherLayout.getBottom();
		AppUtils.log("------>layout_top:" + fragment.stickyOffset);
	}
}
