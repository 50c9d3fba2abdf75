/*
 * Loads the next page for a HomePageHotFragment when its MyListView reaches the bottom. The
 * fragment's pageNo is raised first, before the request method runs. The request is chosen by the
 * fragment's index, and for indexes 9 and 10 also by superIndex. For index values not listed, the
 * page still advances but nothing is sent.
 */
package com.valbetix.wowlife.fragment;

import android.os.Bundle;

import com.valbetix.wowlife.view.MyListView;

class HotLoadMoreListener implements MyListView.OnLoadMoreListener {
	final HomePageHotFragment fragment;

	HotLoadMoreListener(HomePageHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// Pages advance only while pageNo is below pageCount. On the last page nothing is
		// requested, and only the list's load-more state ends.
		if (fragment.pageNo < fragment.pageCount) {
			fragment.pageNo += 1;
			Bundle bdl = fragment.getArguments();
			String memberId = bdl.getString("member_id");
			int superIndex;

			switch (fragment.index) {
			case 0:
				fragment.requestHotList();
				break;
			case 1:
				fragment.requestTopicItems();
				break;
			case 2:
				fragment.requestItemNear();
				break;
			case 3:
				fragment.requestItemSimilar();
				break;
			case 4:
				fragment.requestFindList();
				break;
			// For superIndex 15 the member id is null; for 16 it is the fragment's member_id
			// argument; any other value sends nothing.
			case 9:
				superIndex = fragment.superIndex;
				switch (superIndex) {
				case 15:
					fragment.requestMemberWishIndex(null);
					break;
				case 16:
					fragment.requestMemberWishIndex(memberId);
					break;
				default:
					break;
				}
				break;
			case 10:
				superIndex = fragment.superIndex;
				switch (superIndex) {
				case 15:
					fragment.requestMemberDoIndex(null);
					break;
				case 16:
					fragment.requestMemberDoIndex(memberId);
					break;
				default:
					break;
				}
				break;
			case 18:
				fragment.requestNearItems();
				break;
			case 20:
				fragment.requestHomeList();
				break;
			default:
				break;
			}
		} else {
			// Clears the list's loading flag, so the list does not wait for a response when no
			// request is sent.
			fragment.listView.onLoadMoreComplete();
		}
	}
}
