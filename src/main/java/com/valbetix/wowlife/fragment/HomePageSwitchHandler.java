/*
 * On any message, switches the home page to the tab fixed at construction. It moves the pager,
 * checks the matching tab, then asks that tab's child fragment to refresh.
 */
package com.valbetix.wowlife.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.util.List;

//首页“热点”用到的切换handler
class HomePageSwitchHandler extends Handler {
	final HomePageFragment fragment;
	private final int position;

	HomePageSwitchHandler(HomePageFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (fragment.viewPager != null) {
			// 视图切换
			fragment.viewPager.setCurrentItem(position);
		}
		if (fragment.tabGroup != null) {
			fragment.tabGroup.check(fragment.tabIds[position]);
		}
		// 请求数据
		List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
		if (position == 0) {
			((HomePageHotFragment) fragments.get(0))
					.refresh();
		} else if (position == 1) {
			((HomePageRecommendFragment) fragments.get(1))
					.refresh();
		}

	}

}
