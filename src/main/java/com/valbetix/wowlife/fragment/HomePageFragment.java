/*
 * Shows two swipeable pages of child fragments under a pair of radio tabs, with an underline that
 * tracks the pager. Changes of the checked radio button and of the page go to listeners built with
 * this fragment. selectPage queues a message to a handler built with the wanted tab.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.adapter.HomePagePagerAdapter;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

public class HomePageFragment extends Fragment {
	
	RadioGroup tabGroup;
	ViewPager viewPager;
	UnderlinePageIndicator indicator;
	private Context context;
	/**
	 * Radio ids in page order: index 0 is radio_hot, index 1 is radio_recommend.
	 */
	final int[] tabIds={R.id.radio_hot,R.id.radio_recommend};
	private HomePagePagerAdapter pagerAdapter;

	public void selectPage(int selectedTab){
		// The switch is queued as a message and handled later rather than done in place.
		Handler handler = new HomePageSwitchHandler(HomePageFragment.this, selectedTab);
		handler.sendMessage(handler.obtainMessage());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_home_page, null);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(new HomePageRadioListener(this));

		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		pagerAdapter = new HomePagePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		indicator = (UnderlinePageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setFades(false);
		// The listener goes on the indicator, not the pager, because setViewPager makes the
		// indicator the pager's page change listener, and the indicator passes events on.
		indicator.setOnPageChangeListener(new HomePagePageChangeListener(this));
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics record the time this page is visible.
		MobclickAgent.onPageStart("HomePageFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomePageFragment");
	}
}//end of class
