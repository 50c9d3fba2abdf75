/*
 * Opens MerchantOthersActivity, passing the map given at construction as a Serializable extra
 * under "hashMap".
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

/**
 * 详情页Others按钮监听
 * 
 * **/
class MerchantOthersClickListener implements View.OnClickListener {
	final MerchantDetailsActivity merchantActivity;
	private final HashMap hashMap;
	MerchantOthersClickListener(MerchantDetailsActivity activity, HashMap map){
		merchantActivity = activity;
		hashMap = map;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// HashMap is Serializable, but every key and value in it must be too, or writing the
		// extras fails.
		bundle.putSerializable("hashMap", hashMap);
		intent.putExtras(bundle);
		intent.setClass(merchantActivity, MerchantOthersActivity.class);
		
		merchantActivity.startActivity(intent);
	}

}
