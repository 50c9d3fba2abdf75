/*
 * Copies each newly selected page index into PhotoActivity.position, so the activity acts on the
 * photo on screen; scroll progress and scroll-state changes are ignored.
 */
package com.example.choosepic;

import android.support.v4.view.ViewPager;

/** Keeps PhotoActivity's position on the page shown, which delete removes. */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	final PhotoActivity activity;

	PhotoPageChangeListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.position = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
