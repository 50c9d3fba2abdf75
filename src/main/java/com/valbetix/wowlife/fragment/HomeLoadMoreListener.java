package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.view.MyListView;

/**
 * Loads the next featured page while there is one; on the last page it only ends the load-more
 * state.
 */
class HomeLoadMoreListener implements MyListView.OnLoadMoreListener {
	final HomePage_v2Fragment fragment;

	HomeLoadMoreListener(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// pageNo is raised before requestFeatured, and the reply is appended to the rows already
		// loaded.
		if (fragment.pageNo < fragment.pageCount) {
			fragment.pageNo += 1;
			fragment.requestFeatured();
		} else {
			fragment.listView.onLoadMoreComplete();
		}
	}
}
