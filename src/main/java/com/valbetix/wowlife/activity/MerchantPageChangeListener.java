/*
 * Keeps the photo pager's position label in step. On each selected page it writes a one-based
 * "current/total" text into indexText, with slideViews.size() as the total.
 */
package com.valbetix.wowlife.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class MerchantPageChangeListener implements ViewPager.OnPageChangeListener {
	final MerchantDetailsActivity merchantActivity;
	MerchantPageChangeListener(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		int viewNum = merchantActivity.slideViews.size();
		TextView indexText = merchantActivity.indexText;
		// position is zero-based, so the third of five pages shows "3/5".
		indexText.setText(String.valueOf(position + 1) + "/" + viewNum);
	}

}
