/*
 * Gives a tab strip that seems endless: the pager reports 500 pages and maps each position onto
 * the sub-plate list by remainder, so titles and fragment arguments repeat in a cycle. Every page
 * also carries the fixed plate and an "index" of 4.
 */
package com.valbetix.wowlife.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.HomePageHotFragment;

import java.util.ArrayList;

public class PopPlatePagerAdapter extends FragmentPagerAdapter implements ActivityBase {

	private ArrayList<String> subPlates;
	
	public static final int VIRTUAL_PAGE_COUNT = 500;
	
	private String plate;

	public PopPlatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public PopPlatePagerAdapter(FragmentManager fm, 
			String plate, ArrayList<String> subPlates) {
		super(fm);
		this.subPlates = subPlates;
		this.plate = plate;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new HomePageHotFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 4);
		bundle.putString("plate", plate);
		// With three sub-plates, position 7 gives 7 % 3 = 1, the second entry. An empty list makes
		// the remainder divide by zero and throw ArithmeticException.
		bundle.putString("sub_plate", subPlates.get(
				position % subPlates.size()));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return VIRTUAL_PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return subPlates.get(position % subPlates.size());
	}

}
