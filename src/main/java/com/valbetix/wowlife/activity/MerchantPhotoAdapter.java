/*
 * Feeds the merchant photo ViewPager from the activity's slideViews list. Each page is the
 * prebuilt view at that index, added to the container when instantiated and removed when
 * destroyed.
 */
package com.valbetix.wowlife.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class MerchantPhotoAdapter extends PagerAdapter {
	final MerchantDetailsActivity merchantActivity;
	MerchantPhotoAdapter(MerchantDetailsActivity activity){
		merchantActivity = activity;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public int getCount() {
		// A ViewPager only sees changes to slideViews after notifyDataSetChanged is called on this
		// adapter.
		return merchantActivity.slideViews.size();
	}

	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = merchantActivity.slideViews.get(position);
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
    	container.removeView(merchantActivity.slideViews.get(position));
	}
	
}
