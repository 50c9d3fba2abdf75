/*
 * Flips a row's is_follow flag in the fragment's member list, redraws the list, then sends a
 * follow request for that row's member_id.
 */
package com.valbetix.wowlife.fragment;

import android.view.View;

import java.util.HashMap;

class FollowButtonClickListener implements View.OnClickListener {
    private final int position;
    final MineMemberFollowFragment.MemberListAdapter adapter;

    FollowButtonClickListener(MineMemberFollowFragment.MemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> member = adapter.fragment.memberList
                .get(position);
        // 1 becomes 0 and any other value becomes 1. The row shows the new state before the
        // request is sent.
        member.put("is_follow", ((((Integer) member.get("is_follow")).intValue() == 1) ? 0 : 1));
        adapter.fragment.adapter.notifyDataSetChanged();
        String followerId = (String) member.get("member_id");
        adapter.fragment.requestMemberFollow(followerId);
    }
}
