/*
 * Opens MerchantDetailsActivity for a tapped row of the fragment's item list. Each row is a map of
 * string fields. Its item_id, help_tags, title, image and image_color go to the activity as intent
 * extras, and the intent is started through the fragment.
 */
package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valbetix.wowlife.activity.MerchantDetailsActivity;

import java.util.HashMap;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final HomePageHotFragment fragment;

	ItemClickListener(HomePageHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the list header
		@SuppressWarnings("unchecked")
		HashMap<String, String> item = (HashMap) fragment.items
				.get(position - 1);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// A key that the row lacks is stored as a null string extra.
		bundle.putString("item_id", item.get("item_id"));
		bundle.putString("help_tags", item.get("help_tags"));
		bundle.putString("title", item.get("title"));
		bundle.putString("image", item.get("image"));
		bundle.putString("image_color", item.get("image_color"));
		intent.putExtras(bundle);
		intent.setClass(fragment.activity, MerchantDetailsActivity.class);
		fragment.startActivity(intent);
	}

}
