/*
 * Runs on each scroll of the fragment's scrollView and works directly on that fragment's fields.
 * It stores the latest scrollY, then compares it with stickyOffset to decide where calendarLayout
 * lives. After either move it calls updateIndicator for the current selectedIndex.
 */
package com.valbetix.wowlife.fragment;

import android.widget.LinearLayout;

import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.view.MyScrollView;

/**
 * Moves calendarLayout between calendarParent and stickyLayout, depending on whether the scroll
 * has passed stickyOffset.
 */
class ScrollChangeListener implements MyScrollView.ScrollChangeListener {
    final CalendarNewFragment fragment;

    ScrollChangeListener(CalendarNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled() {
        fragment.scrollY = fragment.scrollView.getScrollY();

        if (fragment.scrollY >= fragment.stickyOffset) {
            // scrollY超过stickyOffset时，表示layout_calendar需要悬浮显示，
            if (fragment.calendarLayout.getParent() == fragment.calendarParent) {
                int height = fragment.calendarLayout.getHeight();
                AppUtils.log("------>layout_calendar.getHeight():" + height);

                // 移除layout_calendar
                fragment.calendarParent.removeView(fragment.calendarLayout);

                // 将父控件高度设置为layout_calendar的高度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.calendarParent.getLayoutParams();
                // Fixing calendarParent at the removed view's height, for example 120 px, keeps
                // the emptied slot the same size, so content below does not shift when the view
                // moves out.
                params.height = height;
                fragment.calendarParent.setLayoutParams(params);

                // 将layout_calendar添加到悬浮控件中
                fragment.stickyLayout.addView(fragment.calendarLayout);
                fragment.updateIndicator(fragment.selectedIndex, true);
            }
        } else if (fragment.calendarLayout.getParent() == fragment.stickyLayout) {
            // 由悬浮切换成正常显示
            // 将layout_calendar移除悬浮控件
            fragment.stickyLayout.removeView(fragment.calendarLayout);
            // 将layout_calendar移动到父控件中
            fragment.calendarParent.addView(fragment.calendarLayout);
            // calendarParent keeps the height fixed earlier, which equals the returning view's
            // height at the moment it was removed.
            fragment.updateIndicator(fragment.selectedIndex, true);
        }
    }
}
