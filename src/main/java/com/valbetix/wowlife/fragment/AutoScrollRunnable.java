package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.util.AppUtils;

class AutoScrollRunnable implements Runnable {

	final DiscoveryAutoScrollHandler handler;

	AutoScrollRunnable(DiscoveryAutoScrollHandler handler) {
		this.handler = handler;
	}

	/**
	 * Moves to currentItem and then advances it, so the next run shows the following page.
	 */
	public void run() {
		if (handler.fragment.viewPager != null) {
			AppUtils.log("", "----currentItem=" + handler.fragment.currentItem);
			handler.fragment.viewPager.setCurrentItem(handler.fragment.currentItem);
			handler.fragment.currentItem += 1;
		}
		// 通知 handler，延时3秒后再次轮播
		handler.fragment.autoScrollHandler.sendEmptyMessage(0);
	}
}
