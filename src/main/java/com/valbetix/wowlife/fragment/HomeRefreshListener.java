package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.view.MyListView;

/**
 * Pull-to-refresh of the new home page: reloads the featured list from page 1.
 */
class HomeRefreshListener implements MyListView.OnRefreshListener {
	final HomePage_v2Fragment fragment;

	HomeRefreshListener(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.pageNo = 1;
		// Cleared first because FeaturedCallback appends. Without this, page 1 would follow the
		// old rows.
		fragment.items.clear();
		fragment.adapter.notifyDataSetChanged();
		fragment.requestFeatured();
	}
}
