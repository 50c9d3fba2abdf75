/*
 * Pull-to-refresh sets CommentActivity's pageNo back to 1 before loadComments runs, so the load
 * starts again from the first page.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.view.MyListView;

/**
 * Pull-to-refresh reloads CommentActivity's review list from page 1.
 */
class CommentRefreshListener implements MyListView.OnRefreshListener {

	final CommentActivity activity;

	CommentRefreshListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadComments();
	}
}
