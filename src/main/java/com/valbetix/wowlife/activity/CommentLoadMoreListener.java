/*
 * Serves one of two screens, chosen by which constructor ran: with a Comment it pages that screen,
 * otherwise CommentActivity. While pageNo is below pageCount it advances pageNo and fetches the
 * next page; on the last page it only ends the load-more indicator.
 */
package com.valbetix.wowlife.activity;

import com.valbetix.wowlife.view.MyListView;

/**
 * Load-more of a review list (Comment or CommentActivity): the next page while there is one.
 */
class CommentLoadMoreListener implements MyListView.OnLoadMoreListener {

	private Comment comment;
	private CommentActivity commentActivity;

	CommentLoadMoreListener(Comment activity) {
		comment = activity;
	}

	CommentLoadMoreListener(CommentActivity activity) {
		commentActivity = activity;
	}

	@Override
	public void onLoadMore() {
		if (comment != null) {
			// Example: with pageNo 3 and pageCount 3, nothing is fetched and only the footer is
			// closed.
			if (comment.pageNo < comment.pageCount) {
				comment.pageNo++;
				comment.loadReviews();
			} else {
				comment.listView.onLoadMoreComplete();
			}
		} else if (commentActivity.pageNo < commentActivity.pageCount) {
			commentActivity.pageNo++;
			commentActivity.loadComments();
		} else {
			commentActivity.listView.onLoadMoreComplete();
		}
	}
}
