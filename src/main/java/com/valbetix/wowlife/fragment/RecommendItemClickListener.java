/*
 * Opens a detail screen for a tapped row of a HomePageRecommendFragment list. The screen is chosen
 * by the keys present in the row's string map, and fields are copied from the map into the intent
 * extras.
 */
package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;

import java.util.HashMap;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageRecommendFragment fragment;

    RecommendItemClickListener(HomePageRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> item = (HashMap) fragment.items.get(position - 1);
        // Rows carrying topic_id open PopMerchantListActivity with index fixed at 1, plus the
        // title and topic_id. Any other row is treated as an item and opens
        // MerchantDetailsActivity.
        if (item.containsKey("topic_id")) {
            // 进入帖子页面
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            bundle.putString("title", item.get("title"));
            bundle.putString("topic_id", item.get("topic_id"));
            intent.putExtras(bundle);
            intent.setClass(fragment.activity, PopMerchantListActivity.class);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // These five fields are copied as strings. A key missing from the map is put into the
            // bundle as null, because HashMap.get returns null for absent keys.
            String[] keys = {"item_id", "help_tags", "title", "image", "image_color"};
            for (String key : keys) {
                bundle.putString(key, item.get(key));
            }
            intent.putExtras(bundle);
            intent.setClass(fragment.activity, MerchantDetailsActivity.class);
            fragment.startActivity(intent);
        }
    }
}
