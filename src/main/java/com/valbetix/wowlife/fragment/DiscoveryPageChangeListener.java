/*
 * Records the selected slideshow page and checks the matching indicator dot.
 */
package com.valbetix.wowlife.fragment;

import android.support.v4.view.ViewPager;

class DiscoveryPageChangeListener implements ViewPager.OnPageChangeListener {
	final DiscoveryFragment fragment;

	DiscoveryPageChangeListener(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentItem = position;
		// 底部小圆点图标的显示
		int index = position % fragment.slideshows.size();// 使索引小于总界面数
		if (fragment.repeatSlides) {
			// With repeatSlides, the dot only alternates: position 5 gives 1, and position 6 gives
			// 0.
			index = position % 2;// 底部小圆点模拟动画，在两之间做出选中效果
		}
		fragment.dotGroup.check(index);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
