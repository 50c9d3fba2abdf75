/*
 * Each message posts an AutoScrollRunnable on the fragment's autoScrollHandler with a 3000 ms
 * delay; that runnable sends the next message, which keeps the loop going.
 */
package com.valbetix.wowlife.fragment;

import android.os.Handler;
import android.os.Message;

//自动轮播图片用到的handler
class DiscoveryAutoScrollHandler extends Handler {

	final DiscoveryFragment fragment;

	DiscoveryAutoScrollHandler(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.autoScrollHandler.postDelayed(new AutoScrollRunnable(this),
				3000L);
	}

	
}
