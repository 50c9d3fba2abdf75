/*
 * Mirrors a pager swipe onto the tab group by checking the radio id stored in tabIds at the new
 * position, so tabIds needs an entry for every page.
 */
package com.valbetix.wowlife.fragment;

import android.support.v4.view.ViewPager;

class HomePagePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomePageFragment fragment;

	HomePagePageChangeListener(HomePageFragment fragment) {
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
		fragment.tabGroup.check(fragment.tabIds[position]);
	}

}
