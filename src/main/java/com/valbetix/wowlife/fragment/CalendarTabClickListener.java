/*
 * Moves the calendar fragment's pager to the tapped tab's position, but makes no call when that
 * position already equals the fragment's selectedIndex.
 */
package com.valbetix.wowlife.fragment;

import android.view.View;
import android.widget.AdapterView;

class CalendarTabClickListener implements AdapterView.OnItemClickListener {
    final CalendarNewFragment calendarFragment;

    CalendarTabClickListener(CalendarNewFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position is used directly as the pager page, so tab 2 shows page 2.
        if (position != this.calendarFragment.selectedIndex) this.calendarFragment.pager.setCurrentItem(position);
    }
}
