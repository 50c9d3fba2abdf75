/*
 * Pull-to-refresh handler for HomePageHotFragment. It resets pageNo to 1, clears items, and sends
 * the request chosen by the fragment's index. For indexes 9 and 10, superIndex decides between the
 * user's own list and another member's list.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.view.MyListView;

class HotRefreshListener implements MyListView.OnRefreshListener {
	final HomePageHotFragment fragment;

	HotRefreshListener(HomePageHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// 页码置1
		fragment.pageNo = 1;
		// Clearing first makes the next callback see an empty list and replace it instead of
		// appending to stale rows.
		fragment.items.clear();
		// 请求不同类型的门店列表
		String member_id = fragment.getArguments().getString("member_id");
		switch (fragment.index) {
		// 请求“热门”
		case 0:
			fragment.requestHotList();
			break;
		// 请求“热区门店”
		case 1:
			fragment.requestTopicItems();
			break;
		// 请求“附近门店”
		case 2:
			fragment.requestItemNear();
			break;
		// 请求"门店详情里面的相关推荐"
		case 3:
			fragment.requestItemSimilar();
			break;
		// 请求“发现”
		case 4:
			fragment.requestFindList();
			break;
		// 请求“心愿”
		case 9:
			// superIndex 15 passes null as member_id and 16 passes the member_id argument. Any
			// other value sends no request.
			switch (fragment.superIndex) {
			// 自己
			case 15:
				fragment.requestMemberWishIndex(null);
				break;
			// 他人
			case 16:
				fragment.requestMemberWishIndex(member_id);
				break;
			default:
				break;
			}
			break;
		// 请求“分享”
		case 10:
			switch (fragment.superIndex) {
			// 自己
			case 15:
				fragment.requestMemberDoIndex(null);
				break;
			// 他人
			case 16:
				fragment.requestMemberDoIndex(member_id);
				break;
			default:
				break;
			}
			break;
		// 请求“附近分类”
		case 18:
			fragment.requestNearItems();
			break;
		// 请求“首页”
		case 20:
			fragment.requestHomeList();
			break;
		default:
			break;
		}
	}
}
