/*
 * Full-screen pager for reviewing the images held in SelectedImages, with delete, confirm and exit
 * buttons. On create it copies the shared bitmaps, paths and count into its own lists and builds
 * one ImageView page per bitmap. Deleting removes the current entry from the local lists and pages
 * and records its file name. Only the enter button writes the local lists back to SelectedImages
 * and deletes the recorded files, and exit drops all edits. The one exception is deleting the last
 * page, which clears the shared state and deletes the image directory at once.
 */
package com.example.choosepic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.example.choosepic.util.ImageFileUtil;
import com.example.choosepic.util.ScreenUtil;
import com.example.choosepic.util.SelectedImages;
import com.example.choosepic.zoom.PhotoZoomHelper;
import com.valbetix.wowlife.activity.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity implements OnClickListener {

	private Button deleteButton;
	private Button enterButton;
	private Button exitButton;
	private RelativeLayout rootLayout;
	/**
	 * Stays null until addPageView runs, so it is null when SelectedImages.bitmaps is empty, and
	 * the adapter then reports a count of 0.
	 */
	private ArrayList<View> pageViews = null;
	private int startIndex;
	private ViewPager viewPager;
	public int photoCount;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> paths = new ArrayList<String>();
	public List<String> deletedNames = new ArrayList<String>();
	/**
	 * Index of the entry the delete button removes from bitmaps, paths and pageViews. This class
	 * never assigns it, so it holds 0 unless something given this activity updates it.
	 */
	int position;

	private PhotoPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		bindViews();
		bindListeners();
		loadSelectedImages();
		setupAdapter();
		// Runs after setupAdapter because setCurrentItem has no pages to move to without an
		// adapter. A missing "ID" extra opens the first page.
		applyStartIndex();

	}

	private void setupAdapter() {
		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	private void applyStartIndex() {
		startIndex = getIntent().getIntExtra("ID", 0);
		viewPager.setCurrentItem(startIndex);
	}

	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		exitButton = (Button) findViewById(R.id.photo_bt_exit);
		enterButton = (Button) findViewById(R.id.photo_bt_enter);
		deleteButton = (Button) findViewById(R.id.photo_bt_del);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

	}

	private void bindListeners() {
		exitButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private void loadSelectedImages() {
		// 0x70000000 is an ARGB value, so the background is black with partial alpha.
		rootLayout.setBackgroundColor(0x70000000);
		for (int i = 0; i < SelectedImages.bitmaps.size(); i++) {
			Bitmap bitmap = SelectedImages.bitmaps.get(i);
			bitmaps.add(bitmap);
		}
		for (int i = 0; i < SelectedImages.paths.size(); i++) {
			String path = SelectedImages.paths.get(i);
			paths.add(path);
		}
		// Copied as given, not derived from the list sizes. Each local delete lowers it by one.
		photoCount = SelectedImages.count;
		for (int i = 0; i < bitmaps.size(); i++) {
			addPageView(bitmaps.get(i));
		}
	}

	private void addPageView(Bitmap bitmap) {
		if (pageViews == null)
			pageViews = new ArrayList<View>();
		ImageView imageView = new ImageView(PhotoActivity.this);
		// crop images that are taller than the visible screen area
		if (1.0f * bitmap.getHeight() / bitmap.getWidth() * 1.0f > (1.0f
				* ScreenUtil.getScreenHeight(this) - 1.0f * ScreenUtil.getScreenWidth(this))
				/ ScreenUtil.getScreenWidth(this) * 1.0f) {
			// Example: on a 1080x1920 screen the threshold is (1920-1080)/1080 ≈ 0.78. A bitmap
			// 1000 wide and 800 high has a ratio of 0.8 and is cropped, while one 700 high (0.7)
			// keeps the default scale type.
			imageView.setScaleType(ScaleType.CENTER_CROP);
		}
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		PhotoZoomHelper photoZoomHelper = new PhotoZoomHelper(
				PhotoActivity.this, imageView, bitmap);
		// Zoom is switched off, but touches still pass through the helper via PhotoTouchListener.
		photoZoomHelper.setZoomEnabled(false);
		imageView.setOnTouchListener(new PhotoTouchListener(this, photoZoomHelper));

		pageViews.add(imageView);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.photo_bt_exit) {
			finish();
		} else if (id == R.id.photo_bt_enter) {
			// These assignments replace the shared list references with this activity's lists
			// rather than copying into them. Each recorded name gets ".JPEG" appended before its
			// file is deleted.
			SelectedImages.bitmaps = bitmaps;
			SelectedImages.paths = paths;
			SelectedImages.count = photoCount;
			for (int i = 0; i < deletedNames.size(); i++) {
				ImageFileUtil
						.deleteFile(deletedNames.get(i) + ".JPEG");
			}
			finish();
		} else if (id == R.id.photo_bt_del) {
			// With one page left, deleting it takes effect immediately on the shared state and
			// disk, without waiting for the enter button.
			if (pageViews.size() == 1) {
				SelectedImages.bitmaps.clear();
				SelectedImages.paths.clear();
				SelectedImages.count = 0;
				ImageFileUtil.deleteDir();
				finish();
			} else {

				// Takes the text between the last "/" and the last "."; for example
				// "/a/b/img01.jpg" gives "img01". The path must contain a "." after its last "/",
				// or substring throws.
				String name = paths.get(position).substring(
						paths.get(position).lastIndexOf("/") + 1,
						paths.get(position).lastIndexOf("."));
				bitmaps.remove(position);
				paths.remove(position);
				deletedNames.add(name);
				photoCount = photoCount - 1;
				// Views are detached first and the adapter is given the shortened list. Because
				// getItemPosition returns POSITION_NONE, the pager then rebuilds every page from
				// that list.
				viewPager.removeAllViews();
				pageViews.remove(position);
				pagerAdapter.setPages(pageViews);
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Caches the page count, so setPages must be called after pageViews changes. Positions are
	 * reduced modulo count before indexing the list.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private int count;
		private ArrayList<View> pageViews;

		public PhotoPagerAdapter(ArrayList<View> pageViews) {
			this.pageViews = pageViews;
			count = (pageViews == null ? 0 : pageViews.size());
		}

		public void setPages(ArrayList<View> pageViews) {
			this.pageViews = pageViews;
			count = (pageViews == null ? 0 : pageViews.size());
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public int getItemPosition(Object object) {
			// Treating every item as gone forces the pager to re-instantiate all pages on
			// notifyDataSetChanged, which the delete path depends on.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position % count));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Any exception from addView, for example when the view still has a parent, is
			// ignored, and the same view is still returned as the page key.
			try {
				((ViewPager) container).addView(pageViews.get(position % count),
						0);
			} catch (Exception e) {
			}
			return pageViews.get(position % count);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Created at construction, so it exists before bindListeners registers it on the pager.
	 */
	private OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(
			this);

}
