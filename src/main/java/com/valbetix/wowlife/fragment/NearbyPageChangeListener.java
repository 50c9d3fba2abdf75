package com.valbetix.wowlife.fragment;

import android.support.v4.view.ViewPager;

class NearbyPageChangeListener implements ViewPager.OnPageChangeListener {
	final NearbyNewFragment fragment;

	NearbyPageChangeListener(NearbyNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Assumes tabIds has one entry per pager page; an extra page would index past the array.
		int radioId = NearbyNewFragment.tabIds[position];
		// Checking only on change keeps NearbyTabCheckListener from re-entering.
		if (radioId != fragment.tabGroup.getCheckedRadioButtonId()) {
			fragment.tabGroup.check(radioId);
		}
	}
}
