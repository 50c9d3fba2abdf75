/*
 * Forwards each touch on a photo page to that page's PhotoZoomHelper and returns its answer, so
 * the event counts as consumed only when the helper took it as a zoom gesture.
 */
package com.example.choosepic;

import android.view.MotionEvent;
import android.view.View;

import com.example.choosepic.zoom.PhotoZoomHelper;

/** Hands a page's touches to its zoom helper. */
class PhotoTouchListener implements View.OnTouchListener {

	final PhotoActivity activity;
	private final PhotoZoomHelper zoomHelper;

	PhotoTouchListener(PhotoActivity activity, PhotoZoomHelper zoomHelper) {
		this.activity = activity;
		this.zoomHelper = zoomHelper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return zoomHelper.onTouch(event);
	}
}
