/*
 * Moves the nearby pager to the page whose tabIds entry matches the checked radio id.
 */
package com.valbetix.wowlife.fragment;

import android.widget.RadioGroup;

class NearbyTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final NearbyNewFragment fragment;

	NearbyTabCheckListener(NearbyNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays -1 when checkedId matches none of tabIds, and setCurrentItem is then called with
		// -1.
		int position = -1;
		for (int i = 0, len = NearbyNewFragment.tabIds.length; i < len; i++) {
			if (checkedId == NearbyNewFragment.tabIds[i]) {
				position = i;
				break;
			}
		}
		// Skipping an unchanged page stops this listener and the pager's listener from
		// re-triggering each other.
		if (fragment.viewPager.getCurrentItem() != position) {
			fragment.viewPager.setCurrentItem(position);
		}
	}
}
