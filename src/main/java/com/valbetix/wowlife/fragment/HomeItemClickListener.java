package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;

import java.util.HashMap;

/**
 * Opens the topic list for a topic row and the item detail for an item row of the new home page.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final HomePage_v2Fragment fragment;

	HomeItemClickListener(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position 0 is the list header
		HashMap<String, String> item = fragment.items.get(position - 1);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Any other row_data_type, a missing one included, opens the item detail.
		if ("topic".equals(item.get("row_data_type"))) {
			// The same three extras as SubjectItemClickListener sends for a topic.
			bundle.putInt("index", 1);
			bundle.putString("title", item.get("title"));
			bundle.putString("topic_id", item.get("topic_id"));
			intent.setClass(fragment.activity, PopMerchantListActivity.class);
		} else {
			// All five keys are copied as they are. A key missing from the row is put as null.
			String[] keys = {"item_id", "help_tags", "title", "image", "image_color"};
			for (String key : keys) {
				bundle.putString(key, item.get(key));
			}
			intent.setClass(fragment.activity, MerchantDetailsActivity.class);
		}
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
