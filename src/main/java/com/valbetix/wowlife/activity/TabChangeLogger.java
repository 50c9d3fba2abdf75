/*
 * Logs each tab switch by its id. The stored activity reference is never read.
 */
package com.valbetix.wowlife.activity;

import android.widget.TabHost;

import com.valbetix.wowlife.util.AppUtils;

class TabChangeLogger implements TabHost.OnTabChangeListener {

	final MainTabActivity mainTabActivity;

	TabChangeLogger(MainTabActivity mainTabActivity) {
		this.mainTabActivity = mainTabActivity;
	}

	@Override
	public void onTabChanged(String tabId) {
		AppUtils.log("MainTabActivity------>tabId:" + tabId);
	}

}
