/*
 * Gives one HomePageHotFragment page per string in classes. Each page carries an "index" of 20 and
 * its own string under "class", so the page count follows the array length.
 */
package com.valbetix.wowlife.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.HomePageHotFragment;

public class NearbyPagePagerAdapter extends FragmentPagerAdapter implements ActivityBase {
	
	private String[] classes;

	/**
	 * This constructor is private and never sets classes, so every pager built from outside goes
	 * through the array constructor.
	 */
	private NearbyPagePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public NearbyPagePagerAdapter(FragmentManager fm, String[] classes) {
		super(fm);
		this.classes = classes;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new HomePageHotFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 20);
		bundle.putString("class", classes[position]);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return classes.length;
	}

}
