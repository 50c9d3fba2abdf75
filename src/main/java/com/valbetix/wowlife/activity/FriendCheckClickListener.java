/*
 * Flips the Boolean "mask" flag of one row in the friend adapter's rows on each tap and redraws
 * the list through notifyDataSetChanged.
 */
package com.valbetix.wowlife.activity;

import android.view.View;

import java.util.HashMap;

/**
 * 关注按钮监听
 * 
 * **/
class FriendCheckClickListener implements View.OnClickListener {

	final RecommendFriendsActivity.FriendListAdapter friendListAdapter;
	private final int position;
	FriendCheckClickListener(RecommendFriendsActivity.FriendListAdapter adapter, int index){
		friendListAdapter = adapter;
		position = index;
	}
	
	@Override
	public void onClick(View v) {
		HashMap<String, Object> map = friendListAdapter.rows.get(position);
		// Each row map must already hold a Boolean under "mask", and position, fixed at
		// construction, must still index the same row.
		boolean mask = !(Boolean) map.get("mask");
		map.put("mask", mask);
		friendListAdapter.notifyDataSetChanged();
	}

}
