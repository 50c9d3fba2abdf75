/*
 * Opens a screen for a clicked slide. The slide at the fixed position becomes the fragment's
 * selectedSlideshow, and its type picks the target. item_detail opens MerchantDetailsActivity with
 * item fields, item_list_topic opens PopMerchantListActivity with a topic_id, and url opens
 * WebViewActivity with the link. Any other type does nothing.
 */
package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.WebViewActivity;

class SlideshowClickListener implements View.OnClickListener {
	final DiscoveryFragment fragment;
	private final int position;

	SlideshowClickListener(DiscoveryFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// selectedSlideshow stays set on the fragment after the click, whichever branch runs or if
		// none does.
		fragment.selectedSlideshow = fragment.slideshows.get(position);
		// Each slide needs a non-null type, because equals is called on it directly.
		String type = fragment.selectedSlideshow.getType();
		// item_detail图片跳转到“门店详情页面”
		if (type.equals("item_detail")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Appending "" turns item_id into a String, whatever its declared type, so it fits
			// putString.
			bundle.putString("item_id", fragment.selectedSlideshow.getItem_id()
					+ "");
			bundle.putString("help_tags",
					fragment.selectedSlideshow.getItem_help_tags());
			bundle.putString("title", fragment.selectedSlideshow.getTitle());
			bundle.putString("image", fragment.selectedSlideshow.getItem_image());
			bundle.putString("image_color",
					fragment.selectedSlideshow.getItem_image_color());
			intent.putExtras(bundle);
			intent.setClass(fragment.activity, MerchantDetailsActivity.class);
			fragment.startActivity(intent);
		}
		// item_list_topic图片跳转到“单一热区门店列表”
		else if (type.equals("item_list_topic")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			// 下一页面的标题
			bundle.putString("title", fragment.selectedSlideshow.getTitle());
			// topic_id
			bundle.putString("topic_id",
					fragment.selectedSlideshow.getTopic_id());
			intent.putExtras(bundle);
			intent.setClass(fragment.activity,
					PopMerchantListActivity.class);
			fragment.startActivity(intent);
		}
		// url图片跳转到“活动详细加载网页”
		else if (type.equals("url")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("web_type", 0);
			bundle.putString("title", fragment.selectedSlideshow.getTitle());
			bundle.putString("link", fragment.selectedSlideshow.getUrl());
			intent.putExtras(bundle);
			intent.setClass(fragment.activity, WebViewActivity.class);
			fragment.startActivity(intent);
		}
	}

}
