package com.valbetix.wowlife.fragment;

import android.view.View.MeasureSpec;

/**
 * A calendar day page reports the full height of its list to the calendar, which sizes its day
 * pager to it (the pager starts 0 px high).
 */
class CalendarDayHeightRunnable implements Runnable {
	final HomePageRecommendFragment fragment;

	CalendarDayHeightRunnable(HomePageRecommendFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Must run after layout, because before it getWidth() is 0 and the list would be measured 0 px
	 * wide. The parent fragment must be a CalendarNewFragment.
	 */
	@Override
	public void run() {
		// At most a large height: the list measures all its rows.
		fragment.listView.measure(MeasureSpec.makeMeasureSpec(fragment.listView.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1 << 24, MeasureSpec.AT_MOST));
		((CalendarNewFragment) fragment.getParentFragment()).setCalendarHeight(
				fragment.getArguments().getInt("calendar_index"), fragment.listView.getMeasuredHeight());
	}
}
