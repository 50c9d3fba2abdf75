package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.view.MyListView;

/**
 * Pull-to-refresh restarts the comment list at page 1.
 */
class CommentListRefreshListener implements MyListView.OnRefreshListener {
	
	final Comment comment;
	CommentListRefreshListener(Comment activity){
		comment = activity;
	}

	@Override
	public void onRefresh() {
		// Reset before loadReviews so the reload fetches the first page.
		comment.pageNo = 1;
		comment.loadReviews();
	}
}
