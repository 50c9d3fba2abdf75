/*
 * Opens the merchant details screen for one item. It packs the id, help tags, title, image URL and
 * image colour captured at construction into a Bundle under fixed keys and starts
 * MerchantDetailsActivity from the other-info activity.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MerchantDetailsClickListener implements View.OnClickListener {
	final MerchantOthersActivity merchantOthersActivity;
	private final String itemId;
	private final String helpTags;
	private final String title;
	private final String image;
	private final String imageColor;
	MerchantDetailsClickListener(MerchantOthersActivity activity, String id, String tags, String titleText, String imageUrl, String color){
		merchantOthersActivity = activity;
		itemId = id;
		helpTags = tags;
		title = titleText;
		image = imageUrl;
		imageColor = color;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The receiving activity reads its extras by these key names, so they must stay in step
		// with it.
		bundle.putString("item_id", itemId);
		bundle.putString("help_tags", helpTags);
		bundle.putString("title", title);
		bundle.putString("image", image);
		bundle.putString("image_color", imageColor);
		intent.putExtras(bundle);
		intent.setClass(merchantOthersActivity, MerchantDetailsActivity.class);
		
		merchantOthersActivity.startActivity(intent);
	}

}
