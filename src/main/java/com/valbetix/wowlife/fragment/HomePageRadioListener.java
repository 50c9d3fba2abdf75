/*
 * Maps a checked tab to a pager page: radio_hot selects page 0 and radio_recommend selects page 1.
 */
package com.valbetix.wowlife.fragment;

import android.widget.RadioGroup;

import com.valbetix.wowlife.activity.R;

//首页“热门”和“荐趁”的切换监听
class HomePageRadioListener implements RadioGroup.OnCheckedChangeListener {
	final HomePageFragment fragment;

	HomePageRadioListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves this at -1, and setCurrentItem is still called with that value.
		int position = -1;
		switch (checkedId) {
		case R.id.radio_hot:
			position = 0;
			break;
		case R.id.radio_recommend:
			position = 1;
			break;
		default:
			break;
		}
		fragment.viewPager.setCurrentItem(position);
	}
}
