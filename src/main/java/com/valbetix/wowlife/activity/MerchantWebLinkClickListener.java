/*
 * Opens WebViewActivity for a link tapped on the merchant details screen, passing web_type 0
 * together with the title and URL captured at construction.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 详情页web链接监听
 * 
 * **/
class MerchantWebLinkClickListener implements View.OnClickListener {
	final MerchantDetailsActivity merchantActivity;
	private final String title;
	private final String link;
	MerchantWebLinkClickListener(MerchantDetailsActivity activity, String titleText, String linkUrl){
		merchantActivity = activity;
		title = titleText;
		link = linkUrl;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The receiving activity reads web_type, title and link by these exact key names.
		bundle.putInt("web_type", 0);
		bundle.putString("title", title);
		bundle.putString("link", link);
		intent.putExtras(bundle);
		intent.setClass(merchantActivity, WebViewActivity.class);
		
		merchantActivity.startActivity(intent);
	}

}
