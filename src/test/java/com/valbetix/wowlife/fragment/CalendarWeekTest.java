/*
 * Hosts CalendarNewFragment through AppRun and checks that its week header, its seven-day grid and
 * its day pager stay in step. Tapping a grid cell and setting the pager directly must both show
 * that day's page with the day's temperature.
 */
package com.valbetix.wowlife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calendar (hosted by nothing: the test hosts it in the tab screen's container): calendar/week, the day pages. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWeekTest {

	/**
	 * A day counts as shown only when the pager is on it, its page has a measured positive height,
	 * the pager has been resized to exactly that height and the temperature label holds that day's
	 * "temp" value.
	 */
	static boolean showsDay(CalendarNewFragment calendar, int day) {
		TextView temperature = (TextView) calendar.getView().findViewById(R.id.tv_temperature);
		return calendar.pager.getCurrentItem() == day && calendar.getPageHeight(day) > 0
				&& calendar.pager.getHeight() == calendar.getPageHeight(day)
				&& temperature.getText().toString().equals(calendar.weatherList.get(day).get("temp"));
	}

	@Test
	public void weekHeaderGridAndVisibleDayPagesFollowATapAndASwipe() {
		CalendarNewFragment calendar = AppRun.host(new CalendarNewFragment());
		assertTrue(AppRun.runUntil(() -> calendar.weatherList.size() == 7 && showsDay(calendar, 0), 10000));
		assertEquals(calendar.weatherList.get(0).get("date_cn"),
				((TextView) calendar.getView().findViewById(R.id.tv_date_cn)).getText().toString());
		GridView grid = (GridView) calendar.getView().findViewById(R.id.grid_week_day);
		assertEquals(7, grid.getChildCount());
		// The first grid cell is today, so its label is today's day of the month.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)),
				((TextView) grid.getChildAt(0).findViewById(R.id.tv_day)).getText().toString());
		// the day page lists the day's topics and is seen
		HomePageRecommendFragment today = (HomePageRecommendFragment) calendar.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form,
		// which finds the page for day 0 and its loaded topic items.
		assertTrue(AppRun.visibleTexts(calendar.getActivity()).contains(today.items.get(0).get("title")));

		// Tapping cell 2 must move the pager to the third day; setCurrentItem below checks the
		// opposite direction, pager to display.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		assertTrue(AppRun.runUntil(() -> showsDay(calendar, 2), 10000));
		calendar.pager.setCurrentItem(1);
		assertTrue(AppRun.runUntil(() -> showsDay(calendar, 1), 10000));
	}
}
