package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.melnelor.geo.converter.been.TopicRows;

/**
 * Opens the tapped favourite topic as a topic list.
 */
class SubjectItemClickListener implements AdapterView.OnItemClickListener {

	final CollectionSubjectActivity activity;

	SubjectItemClickListener(CollectionSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's pull-to-refresh header takes position 0, so position n reads topicRows[n - 1].
		TopicRows topic = activity.topicRows.get(position - 1);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The same three extras as a topic row on the home page: index 1, title and topic_id.
		bundle.putInt("index", 1);
		bundle.putString("title", topic.getTitle());
		bundle.putString("topic_id", topic.getTopic_id());
		intent.putExtras(bundle);
		intent.setClass(activity, PopMerchantListActivity.class);
		activity.startActivity(intent);
	}
}
