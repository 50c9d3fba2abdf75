/*
 * Hides the merchant details activity's backgroundImage when run. It uses INVISIBLE, so the image
 * stops drawing but still holds its place in the layout.
 */
package com.valbetix.wowlife.activity;

import android.view.View;

class MerchantHideHintRunnable implements Runnable {
	final MerchantDetailsActivity merchantActivity;
	MerchantHideHintRunnable(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}

	@Override
	public void run() {
		merchantActivity.backgroundImage.setVisibility(View.INVISIBLE);
	}

}
