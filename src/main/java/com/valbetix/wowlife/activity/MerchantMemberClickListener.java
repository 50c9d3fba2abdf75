/*
 * Opens MemberProfileActivity for the tapped avatar's memberId, passed under "member_id", but only
 * when the session has a member token. Otherwise it starts the login screen.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbetix.wowlife.common.UserSession;

/**
 * 详情页member头像click监听
 * 
 * **/
class MerchantMemberClickListener implements View.OnClickListener {
	final MerchantDetailsActivity merchantActivity;
	private final String memberId;
	MerchantMemberClickListener(MerchantDetailsActivity activity, String id){
		merchantActivity = activity;
		memberId = id;
	}

	@Override
	public void onClick(View v) {
		//点击头像进入到用户信息页面
		if(UserSession.getInstance().getMemberToken() != null){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("member_id", memberId);
			intent.putExtras(bundle);
			intent.setClass(merchantActivity, MemberProfileActivity.class);
			
			merchantActivity.startActivity(intent);
		}
		else{
			//点击头像进入登录页面
			Intent intent = new Intent();
			intent.setClass(merchantActivity, SinaLoginActivity.class);
			merchantActivity.startActivity(intent);
			// Login slides up from the bottom while the current screen fades out.
			merchantActivity.overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
		}
	}

}
