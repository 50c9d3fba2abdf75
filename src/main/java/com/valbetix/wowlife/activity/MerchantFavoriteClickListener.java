/*
 * Toggles the want-to-go (wish) mark for a logged-in user. wishState flips between 0 and 1, the
 * button image switches, a centred custom toast confirms only the adding direction, and setWish is
 * called with the item id in both directions. Without a member token the login screen slides in
 * from the bottom instead.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetix.wowlife.common.UserSession;

/**
 * 详情页收藏按钮监听
 * 
 * **/
class MerchantFavoriteClickListener implements View.OnClickListener {
	final MerchantDetailsActivity merchantActivity;
	MerchantFavoriteClickListener(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if(UserSession.getInstance().getMemberToken() != null){	//已登录
			// Any non-zero wishState counts as set and is reset to 0.
			if(merchantActivity.wishState == 0){	//没有wish
				merchantActivity.wishState = 1;
				merchantActivity.wishImage.setImageResource(R.drawable.rootpage_wanttogobutton_down);
				
				Toast toast = new Toast(merchantActivity);
				LayoutInflater inflater = merchantActivity.getLayoutInflater();
				// Inflated with no parent because the Toast holds the view, and layout_toast must
				// contain tv_context.
				View layout = inflater.inflate(R.layout.layout_toast, null);
				TextView textView = (TextView) layout.findViewById(R.id.tv_context);
				textView.setText(merchantActivity.getResources().getString(R.string.merchant_favorite));
				toast.setView(layout);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
			else{
				merchantActivity.wishState = 0;
				merchantActivity.wishImage.setImageResource(R.drawable.rootpage_wanttogobutton_up);
			}
			// Runs after the local state and image have already changed, whichever way the toggle
			// went.
			merchantActivity.setWish(merchantActivity.itemId);
		}
		else{	//未登录
			Intent intent = new Intent();
			intent.setClass(merchantActivity, SinaLoginActivity.class);
			merchantActivity.startActivity(intent);
			merchantActivity.overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
		}
	}

}
