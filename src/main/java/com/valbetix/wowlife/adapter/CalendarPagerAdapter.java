/*
 * Supplies the seven pages of a day-by-day pager. Each page is a new HomePageRecommendFragment
 * whose argument Bundle carries a fixed "index" of 6. When day data was given, the Bundle also
 * carries the day's position, its date string and its list of entries, taken from the matching map
 * in dayList.
 */
package com.valbetix.wowlife.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.HomePageRecommendFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarPagerAdapter extends FragmentPagerAdapter implements ActivityBase {

    private static final int PAGE_COUNT = 7;

    private ArrayList<HashMap<String, Object>> dayList;


    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public CalendarPagerAdapter(FragmentManager fm, ArrayList<HashMap<String, Object>> dayList) {
        super(fm);
        this.dayList = dayList;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new HomePageRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 6);

        // getItem reads dayList, so pages need the two-argument constructor. A non-empty list
        // needs an entry for every position from 0 to 6, because getCount always reports seven.
        if (dayList.size() > 0) {
            HashMap<String, Object> dayMap = dayList.get(position);
            // 天数
            bundle.putInt("calendar_index", position);
            // 日期
            bundle.putString("date", (String) dayMap.get("date"));
            // 保存该天事务的所有数据
            bundle.putSerializable("arraylist", (ArrayList) dayMap.get("arraylist"));
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
