/*
 * Shows a full-screen, swipeable gallery of the images passed in through the starting Intent, with
 * a row of radio-button dots marking the current page. onCreate reads the extras first, then binds
 * the views, then builds one ImageView per URL and hands that list to a pager adapter. ImageLoader
 * fills each ImageView's bitmap through a callback that may arrive later. Each dot's id equals its
 * page index, so selecting a page checks the dot with the same id; the pager and the dot group
 * stay tied through the shared imageViews list.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.IImageLoadListener;
import com.valbetix.wowlife.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScanImageActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {

	private static final String TAG = "ScanImageActivity";
	private ViewPager viewPager;
	/**
	 * Holds one prebuilt page per image URL, in URL order; the adapter serves pages straight from
	 * this list, so its size is the page count.
	 */
	private List<View> imageViews;
	private List<String> imageUrls;
	private List<String> thumbUrls;
	/**
	 * Index of the page shown first, from the "position" extra; it defaults to 0 when the extra is
	 * absent.
	 */
	private int startPosition;
	private static final String SEPARATOR = "----";
	private MyPagerAdapter pagerAdapter;

	RadioGroup dotsGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_scan_image);
		// Must run before initViewPager, because page building reads imageUrls.
		readIntentExtras(); // 读取传递过来的数值
		findViews(); // 找到控件
		initViewPager(); // 装载ViewPager的页面
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		imageUrls = intent.getStringArrayListExtra("images");
		thumbUrls = intent.getStringArrayListExtra("thumb_images");
		startPosition = intent.getIntExtra("position", 0);
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotsGroup = (RadioGroup) findViewById(R.id.radioGroup_dots);
	}

	private void initViewPager() {
		// Pages and dots are built before the adapter is set, so getCount already sees the full
		// list.
		imageViews = new ArrayList<View>();
		loadImages(imageViews, imageUrls);
		setupAdapter();
		viewPager.setCurrentItem(startPosition);
		// This overrides the check(0) done in addDots; with startPosition 2, the dot with id 2
		// (the third) is checked.
		dotsGroup.check(startPosition);
		// Keeps up to two pages on each side of the current one attached instead of detaching
		// them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the dots in step with swipes, relying on dot ids matching page positions.
				dotsGroup.check(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void setupAdapter() {
		if (imageViews != null) {
			pagerAdapter = new MyPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
		}
	}

	/**
	 * The pages are the views themselves, so isViewFromObject compares by identity and destroyItem
	 * only detaches the view; nothing is recreated on the next instantiateItem.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = imageViews.get(position);
			// A page can still be attached from an earlier instantiate; detaching it first avoids
			// addView rejecting a child that already has a parent.
			if (view.getParent() != null) {
				((ViewPager) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}
	}

	/**
	 * Empties the list, then adds one black, full-size ImageView per URL and finally one dot per
	 * page; with null or empty urls, no pages and no dots are added, while three URLs give three
	 * pages and dots with ids 0 to 2.
	 */
	private void loadImages(final List<View> views, final List<String> urls) {
		if (views != null) {
			views.clear();
		}

		if (urls != null && urls.size() > 0) {
			for (int i = 0; i < urls.size(); i++) {
				final ImageView imageView = new ImageView(ScanImageActivity.this);
				imageView.setBackgroundColor(Color.BLACK);
				imageView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				ImageLoader.getInstance().load(imageView, imageUrls.get(i),
						new IImageLoadListener() {
							// A null bitmap is handled like a failure: the page keeps a common
							// background colour instead of an image.
							public void onLoaded(Bitmap bitmap) {
								if (bitmap == null) {
									imageView.setBackgroundColor(getResources()
											.getColor(
													R.color.c6_backgroup_common));
								} else {
									imageView.setImageBitmap(bitmap);
								}
							}

							public void onFailed() {
								imageView.setBackgroundColor(getResources()
										.getColor(R.color.c6_backgroup_common));
							}
						});
				views.add(imageView);
			}
		}
		addDots(views);
	}

	private void addDots(List<View> views) {
		// Turns 5 dp into whole pixels for the dot size; on a display of density 2.0 this gives 10
		// px.
		int dotsSizePX = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics()));
		int size = views.size();
		RadioButton radioButton;
		for (int i = 0; i < size; i++) {
			radioButton = new RadioButton(ScanImageActivity.this);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					dotsSizePX, dotsSizePX);
			// These margins are raw pixels, not dp.
			params.setMargins(10, 10, 10, 10);
			radioButton.setLayoutParams(params);
			radioButton.setButtonDrawable(R.drawable.drawable_dot_discovery);
			// Giving dot i the id i is what lets RadioGroup.check(position) select the dot for a
			// page.
			radioButton.setId(i);
			dotsGroup.addView(radioButton);
		}
		dotsGroup.check(0);
	}

}
