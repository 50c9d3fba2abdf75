/*
 * Keeps the calendar fragment in step with its pager: selecting a page refreshes the weather, the
 * grid selection and the page state for that index, then resizes the pager to that page's height.
 */
package com.valbetix.wowlife.fragment;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.valbetix.wowlife.util.AppUtils;

class CalendarPageChangeListener implements ViewPager.OnPageChangeListener {
	final CalendarNewFragment fragment;

	CalendarPageChangeListener(CalendarNewFragment fragment) {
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
		int height = fragment.getPageHeight(position);
		fragment.updateWeather(fragment.weatherList, position);
		fragment.gridAdapter.setSelected(position);
		fragment.gridAdapter.notifyDataSetChanged();
		fragment.selectPage(position);

		AppUtils.log("onPageSelected------>position:" + position);
		AppUtils.log("onPageSelected------>height:" + height);

		// 确定页面高度
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.pager.getLayoutParams();
		// The edited params must be passed back through setLayoutParams for Android to apply the
		// new height; changing the field alone does not trigger a relayout.
		params.height = height;
		fragment.pager.setLayoutParams(params);
	}
}
