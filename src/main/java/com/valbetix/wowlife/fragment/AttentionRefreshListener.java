/*
 * Reloads the current attention tab from page 1 on pull-to-refresh.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.view.MyListView;

/**
 * Pull-to-refresh reloads the tab from page 1.
 */
class AttentionRefreshListener implements MyListView.OnRefreshListener {
	final AttentionFragment fragment;

	AttentionRefreshListener(AttentionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// Resetting the page first makes loadTab fetch the first page.
		fragment.pageNo = 1;
		fragment.loadTab(fragment.tabIndex);
	}
}
