/*
 * Builds the guide pager in onCreate with one page and one dot for each entry of guideImages, so
 * adding an image adds both. The page list and the dots layout are package-visible, so the pager
 * adapter, page-change listener and start-button listener, each given this activity, can reach
 * them. The start button is shown only on the last page.
 */
package com.valbetix.wowlife.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: swipe pages with a parallax foreground and one dot per page; the start button
 * on the last page continues to the logo screen.
 */
public class GuideActivity extends Activity {
	private final int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
	List<View> pageViews = new ArrayList<View>();
	ViewGroup dotsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		dotsLayout = (ViewGroup) findViewById(R.id.layout_dots);
		for (int i = 0; i < guideImages.length; i++) {
			View page = getLayoutInflater().inflate(R.layout.layout_guide_page, null);
			((ImageView) page.findViewById(R.id.img_fg)).setImageResource(guideImages[i]);
			pageViews.add(page);
			ImageView dot = new ImageView(this);
			dot.setPadding(6, 0, 6, 0);
			// Only the first dot starts white, matching page 0, which the pager shows first.
			dot.setImageResource(i == 0 ? R.drawable.shape_dot_white : R.drawable.shape_dot_gray);
			dotsLayout.addView(dot);
		}
		// The button is looked up on the last page only; the other pages keep the layout's own
		// visibility for it.
		View startButton = pageViews.get(pageViews.size() - 1).findViewById(R.id.btn_start);
		startButton.setVisibility(View.VISIBLE);
		startButton.setOnClickListener(new GuideStartClickListener(this));
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter(this));
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
