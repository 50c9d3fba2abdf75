/*
 * Opens MemberProfileActivity for the tapped row of the attention list. The member id is passed in
 * the "member_id" extra.
 */
package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valbetix.wowlife.activity.MemberProfileActivity;

/**
 * Opens the tapped member's profile; row 0 of the list is its pull-to-refresh header.
 */
class AttentionItemClickListener implements AdapterView.OnItemClickListener {
	final AttentionFragment fragment;

	AttentionItemClickListener(AttentionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the header at position 0 does nothing.
		if (position < 1) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Rows are offset by the header. For example, position 3 reads attentions[2].
		bundle.putString("member_id", fragment.attentions.get(position - 1).getMember_id());
		intent.putExtras(bundle);
		// The fragment's activity is the context, because the intent needs one to resolve the
		// class.
		intent.setClass(fragment.activity, MemberProfileActivity.class);
		fragment.startActivity(intent);
	}
}
