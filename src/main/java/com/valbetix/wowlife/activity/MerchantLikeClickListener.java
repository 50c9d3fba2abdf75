/*
 * Toggles the to-go (do) mark on the merchant details screen. For a logged-in user doState flips
 * between 0 and 1 with a matching button image, switching it on also opens IsLikeActivity for the
 * item, and setDo is called with the item id in both directions. Without a member token the login
 * screen opens instead.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbetix.wowlife.common.UserSession;

/**
 * 详情页 TO GO按钮监听
 * 
 * **/
class MerchantLikeClickListener implements View.OnClickListener {
	final MerchantDetailsActivity merchantActivity;
	MerchantLikeClickListener(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if(UserSession.getInstance().getMemberToken() != null){	//已登录
			// Only the 0 to 1 direction opens IsLikeActivity, and any non-zero state is reset to 0
			// without it.
			if(merchantActivity.doState == 0){
				merchantActivity.doState = 1;
				merchantActivity.doImage.setImageResource(R.drawable.rootpage_togobutton_down);
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("item_id", merchantActivity.itemId);
				intent.putExtras(bundle);
				intent.setClass(merchantActivity, IsLikeActivity.class);
				merchantActivity.startActivity(intent);
				merchantActivity.overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
			}
			else{
				merchantActivity.doState = 0;
				merchantActivity.doImage.setImageResource(R.drawable.rootpage_togobutton_up);
			}
			// startActivity only queues the new screen, so setDo still runs within this same
			// click.
			merchantActivity.setDo(merchantActivity.itemId);
		}
		else{	//未登录
			Intent intent = new Intent();
			intent.setClass(merchantActivity, SinaLoginActivity.class);
			merchantActivity.startActivity(intent);
			merchantActivity.overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
		}
	}

}
