package com.valbetix.wowlife.fragment;

import android.support.v4.view.ViewPager;

class HomePagePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomePageFragment fragment;

	HomePagePageChangeListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Assumes tabIds has one entry per page.
		fragment.tabGroup.check(fragment.tabIds[position]);
	}

}
