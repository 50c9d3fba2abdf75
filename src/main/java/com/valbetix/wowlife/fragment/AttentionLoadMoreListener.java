package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.view.MyListView;

/**
 * Loads the next page of the tab while there is one.
 */
class AttentionLoadMoreListener implements MyListView.OnLoadMoreListener {
	final AttentionFragment fragment;

	AttentionLoadMoreListener(AttentionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// pageNo is 1-based. On the last page only the footer is reset and no request goes out.
		if (fragment.pageNo < fragment.pageCount) {
			fragment.pageNo += 1;
			fragment.loadTab(fragment.tabIndex);
		} else {
			fragment.listView.onLoadMoreComplete();
		}
	}
}
