/*
 * A ScrollView that tells one optional listener each time its scroll position changes, without
 * passing the offsets. A later setOnScrollListener call replaces the listener, and null turns it
 * off.
 */
package com.valbetix.wowlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private ScrollChangeListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(ScrollChangeListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The base handling runs before the listener is told.
		if (scrollListener != null) {
			scrollListener.onScrolled();
		}
	}

	/**
	 * 滚动监听接口
	 */
	public interface ScrollChangeListener {
		void onScrolled();
	}
}
