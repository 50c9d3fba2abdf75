/*
 * Builds the two pages of a home pager. Position 0 is a HomePageHotFragment and position 1 a
 * HomePageRecommendFragment, and each gets a Bundle whose "index" value (0 or 5) the fragment
 * reads.
 */
package com.valbetix.wowlife.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.HomePageHotFragment;
import com.valbetix.wowlife.fragment.HomePageRecommendFragment;

public class HomePagePagerAdapter extends FragmentPagerAdapter implements ActivityBase {
	
	private static final int PAGE_COUNT = 2;
	
	public HomePagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		
		Bundle bundle = new Bundle();
		
		// Positions other than 0 and 1 match no case and return null; getCount keeps the pager
		// from asking for them.
		switch (position) {
		case 0: // 热榜
			fragment = new HomePageHotFragment();
			bundle.putInt("index", 0);
			fragment.setArguments(bundle);
			break;

		case 1: // 推荐
			fragment = new HomePageRecommendFragment();
			bundle.putInt("index", 5);
			fragment.setArguments(bundle);
			break;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
