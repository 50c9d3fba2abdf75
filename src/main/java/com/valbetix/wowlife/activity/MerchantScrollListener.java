/*
 * Turns the scroll offset into an ARGB colour string for the activity's top bar. The alpha grows
 * linearly with getScrollY() up to LifeService.imageHeight over black RGB, and a negative offset
 * leaves the bar as it was.
 */
package com.valbetix.wowlife.activity;

import android.graphics.Color;

import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.view.MyScrollView;

/**
 * Fades the top bar from clear to black while scrolling through imageHeight pixels.
 */
class MerchantScrollListener implements MyScrollView.ScrollChangeListener {

	final MerchantDetailsActivity merchantActivity;
	MerchantScrollListener(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}
	
	@Override
	public void onScrolled() {
		if(merchantActivity.scrollView.getScrollY() >= 0){
			if(merchantActivity.scrollView.getScrollY() <= LifeService.imageHeight){
				//根据滑动量计算透明度
				int alpha = merchantActivity.scrollView.getScrollY() * 255 / LifeService.imageHeight;
				// Example: with imageHeight 500 and scrollY 100, alpha = 100*255/500 = 51, which
				// is hex "33", giving "#33000000".
				String hex16 = Integer.toHexString(alpha);
				StringBuffer sbHex = new StringBuffer();
				sbHex.append("#");
				// toHexString drops leading zeros, so alpha below 16 gets a 0 pad to keep two
				// digits. For example, 10 becomes "#0a000000".
				if(hex16.length() == 1){
					sbHex.append(0).append(hex16);
				}
				else{
					sbHex.append(hex16);
				}
				sbHex.append("000000");	//修改的是背景色透明度，所以ARGB中的RGB要去掉
				merchantActivity.layoutBar.setBackgroundColor(Color.parseColor(sbHex.toString()));
			}
			else{
				// Past imageHeight the bar stays fully opaque black.
				merchantActivity.layoutBar.setBackgroundColor(Color.BLACK);
			}
		}
	}

}
