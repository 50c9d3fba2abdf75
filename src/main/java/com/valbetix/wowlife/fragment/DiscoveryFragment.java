/*
 * Hosts a slideshow banner above three tabs of discovery lists. The banner entries come from a
 * POST request, and parseSlideshows turns the response into slides. The number of slides decides
 * how many pager pages exist and whether a message starts autoScrollHandler, and updatePager then
 * rebuilds the ImageViews and dots and rebinds the adapter. Pages reuse the slide views by
 * position modulo their count, so a huge page count gives endless swiping. Each tab's child
 * fragment is created the first time its tab is chosen and then kept, the others are hidden, and
 * setSelectedTab marks the matching indicator.
 */
package com.valbetix.wowlife.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.Slideshow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.google.gson.Gson;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends Fragment implements View.OnClickListener,ActivityBase {

	Activity activity;
	private TextView kindsTextView;
	private TextView zoneTextView;
	private TextView dateTextView;
	private View kindsIndicator;
	private View zoneIndicator;
	private View dateIndicator;
	/**
	 * Indexed by tab number: 0 kinds, 1 zone, 2 date, the same numbers onClick passes to selectTab
	 * and setSelectedTab.
	 */
	private View[] indicators;
	private int selectedTab;
	/**
	 * Must be set before showFragment runs, since that method hides every tab fragment other than
	 * this one.
	 */
	private Fragment currentFragment;
	private KindsOfDiscoveryFragment kindsFragment;
	private ZoneOfDiscoveryFragment zoneFragment;
	private DateOfDiscoveryFragment dateFragment;
	/**
	 * Tab fragments in the order they were first created, which need not match the tab numbers;
	 * showFragment walks this list to hide the others.
	 */
	private List<Fragment>tabFragments;
	
	RadioGroup dotGroup;
	ViewPager viewPager;
	Slideshow selectedSlideshow;
	List<Slideshow>slideshows;
	/**
	 * True when the server sent exactly two slides and the list was doubled to four; buildSlides
	 * then draws only two dots.
	 */
	boolean repeatSlides;
	ArrayList<ImageView> slideViews;
	private MyPagerAdapter pagerAdapter;
	int currentItem = 0;
	
	/**
	 * Page count reported by MyPagerAdapter: 1 for a single slide, otherwise Integer.MAX_VALUE.
	 */
	private int itemLimit = Integer.MAX_VALUE;
	@SuppressLint("HandlerLeak")
	Handler autoScrollHandler = new DiscoveryAutoScrollHandler(this);

	public DiscoveryFragment() {
		this.slideshows = new ArrayList<Slideshow>();
		this.slideViews = new ArrayList<ImageView>();
		this.tabFragments=new ArrayList<Fragment>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_discovery, null);

		kindsTextView=(TextView) rootView.findViewById(R.id.tv_kinds_of_discvery);
		zoneTextView=(TextView) rootView.findViewById(R.id.tv_zone_of_discvery);
		dateTextView=(TextView) rootView.findViewById(R.id.tv_date_of_discvery);
		kindsIndicator=rootView.findViewById(R.id.view_kinds_of_discvery);
		zoneIndicator=rootView.findViewById(R.id.view_zone_of_discvery);
		dateIndicator=rootView.findViewById(R.id.view_date_of_discvery);
		indicators = new View[] { kindsIndicator, zoneIndicator, dateIndicator };
		kindsTextView.setOnClickListener(this);
		zoneTextView.setOnClickListener(this);
		dateTextView.setOnClickListener(this);
		
		dotGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_dots);

		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_slideshow);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) AppUtils.getBannerHeight());
		viewPager.setLayoutParams(layoutParams);
		viewPager.setOnPageChangeListener(new DiscoveryPageChangeListener(this));
		// Rebuilds the banner from slides already loaded, for instance when the view is recreated
		// after the response arrived; with no slides yet it does nothing.
		updatePager();
		
		// Reapplies the remembered tab's indicator to the fresh views.
		setSelectedTab(selectedTab);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestSlideshow();
		selectTab(0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DiscoveryFragment");
		AppUtils.log("", "发现Fragment的onResume----currentItem="+currentItem);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DiscoveryFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the banner's auto-scroll loop, which would otherwise go on posting.
		autoScrollHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kinds_of_discvery:
			selectTab(0);
			setSelectedTab(0);
			break;
		case R.id.tv_zone_of_discvery:
			selectTab(1);
			setSelectedTab(1);
			break;
		case R.id.tv_date_of_discvery:
			selectTab(2);
			setSelectedTab(2);
			break;
		}
	}

	private void buildSlides() {
		// Dots are 5 dp squares, converted to pixels for this screen.
		int dotSize = AppUtils.dpToPx(activity, 5);
		// Old dots and slide views are cleared first so repeated rebuilds do not stack up.
		dotGroup.removeAllViews();
		slideViews.clear();

		for (int i = 0; i < slideshows.size(); i++) {
			ImageView slideView = new ImageView(activity);
			slideView.setAdjustViewBounds(true);
			slideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The placeholder shows until ImageLoader fills in the remote image.
			slideView.setImageResource(R.drawable.pic_zhanwei);
			ImageLoader.getInstance().display(slideView, slideshows.get(i).getImage());

			slideView.setOnClickListener(new SlideshowClickListener(this, i));
			slideViews.add(slideView);
		}

		// With doubled slides, such as [A,B] stored as [A,B,A,B], only two dots are drawn so the
		// dots match what the server sent.
		int dotCount = repeatSlides ? 2 : slideshows.size();
		for (int i = 0; i < dotCount; i++) {
			RadioButton radioButton = new RadioButton(activity);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
			params.setMargins(10, 10, 10, 10);
			radioButton.setLayoutParams(params);
			radioButton.setButtonDrawable(R.drawable.drawable_dot_discovery);
			// The id equals the index, so check(0) below selects the first dot.
			radioButton.setId(i);
			dotGroup.addView(radioButton);
		}
		dotGroup.check(0);
	}
	
	private void requestSlideshow() {
		AppUtils.log("------>httpRequest_find_slideshow()");

		RequestParams params = new RequestParams();
		List<BasicNameValuePair> fields = AppUtils.getCommonParams();
		for (BasicNameValuePair field : fields) {
			params.addBodyParameter(field.getName(), field.getValue());
		}
		HttpUtils client = new HttpUtils();
		client.send(HttpMethod.POST, "http://mobapi.vendor.example/api/find/slideshow",
				params, new SlideshowCallback(this));
	}
	
	void parseSlideshows(String slideshowJson) {

		try {
			JSONObject jsonObject = new JSONObject(slideshowJson);
			int error = jsonObject.getInt("error");
			if (error == 0) {
				JSONArray jArray = jsonObject.getJSONArray("rows");
				Gson gson = new Gson();
				slideshows.clear();
				
				slideshows = gson.fromJson(jArray.toString(), new SlideshowListTypeToken(this).getType());
				// An empty array leaves the old slides shown and starts no scrolling.
				if (slideshows != null && slideshows.size() > 0) {
					// One slide gets a single page and no auto-scroll, so there is nothing to
					// swipe or cycle.
					if (slideshows.size() == 1) {
						setItemLimit(1);
					} else if (slideshows.size() == 2) {
						repeatSlides = true;
						// Two slides are doubled, [A,B] to [A,B,A,B], because the pager keeps the
						// pages on both sides of the current one alive; with only two views, the
						// previous and the next page would map modulo 2 to the same view.
						slideshows.addAll(slideshows);
						setItemLimit(Integer.MAX_VALUE);
						autoScrollHandler.sendEmptyMessage(0);
					} else {
						repeatSlides = false;
						setItemLimit(Integer.MAX_VALUE);
						autoScrollHandler.sendEmptyMessage(0);
					}
					updatePager();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void selectTab(int tab) {

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		switch (tab) {
		case 0:
			// Each tab fragment is created and added to fg_content only once; later selections
			// just show it again.
			if (kindsFragment == null) {
				kindsFragment = new KindsOfDiscoveryFragment();
				fragmentTransaction.add(R.id.fg_content, kindsFragment);
				tabFragments.add(kindsFragment);
			}
			currentFragment = kindsFragment;
			// Hiding and showing instead of replacing keeps each tab's state, and
			// DateOfDiscoveryFragment refetches through onHiddenChanged when it is shown again.
			showFragment(kindsFragment, fragmentTransaction);
			break;
		case 1:
			if (zoneFragment == null) {
				zoneFragment = new ZoneOfDiscoveryFragment();
				tabFragments.add(zoneFragment);
				fragmentTransaction.add(R.id.fg_content, zoneFragment);
			}
			currentFragment = zoneFragment;
			showFragment(zoneFragment, fragmentTransaction);
			break;
		case 2:
			if (dateFragment == null) {
				dateFragment = new DateOfDiscoveryFragment();
				tabFragments.add(dateFragment);
				fragmentTransaction.add(R.id.fg_content, dateFragment);
			}
			currentFragment = dateFragment;
			showFragment(dateFragment, fragmentTransaction);
			break;
		}
	}

	private void showFragment(Fragment fragment, FragmentTransaction fTransaction) {
		for (int i = 0; i < tabFragments.size(); i++) {
			Fragment tabFragment = tabFragments.get(i);
			// Compares with currentFragment, not the fragment argument, which is why selectTab
			// sets it first; tabs already hidden are skipped.
			if (tabFragment != currentFragment) {
				if (!tabFragment.isHidden()) {
					fTransaction.hide(tabFragment);
				}
			}
		}
		fTransaction.show(fragment);
		//设置切换动画
		fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fTransaction.commit();
	}
	
	private int getItemLimit() {
		return itemLimit;
	}
	private void setItemLimit(int itemLimit) {
		this.itemLimit = itemLimit;
	}
	

	private void setSelectedTab(int tabId) {
		selectedTab = tabId;
		// Every indicator is reset to white first so only the chosen one ends up black; tabId must
		// be 0 to 2.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(R.drawable.shape_dot_white);
		}
		indicators[tabId].setBackgroundResource(R.drawable.shape_dot_black);
	}

	private void updatePager() {
		if (slideshows != null && slideshows.size() > 0) {
			buildSlides();
			if (pagerAdapter == null) {
				pagerAdapter = new MyPagerAdapter();
			}
			// Setting the adapter again makes the pager drop its pages and instantiate them from
			// the rebuilt slideViews, starting at currentItem.
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentItem);
		}
	}

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return getItemLimit();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes nothing (the pager is no child of itself), and must not: pages share views modulo
			// the slide count, and the page taking this view was instantiated first (swiping back), so
			// removing it would blank the banner. instantiateItem moves each view to its new page.
			((ViewPager) container).removeView((View) container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps a page to a slide by position modulo the view count, so with four views page 9
			// shows view 1.
			View view = slideViews.get(position % slideViews.size());
			// A view can have only one parent, and destroyItem leaves views attached, so the view
			// is detached from its old page before being added; addView would otherwise throw.
			if (view.getParent() != null) {
				((ViewPager) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the page view itself.
			return view == object;
		}

	}

}//end of class
