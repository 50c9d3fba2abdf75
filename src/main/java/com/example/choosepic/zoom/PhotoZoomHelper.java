/*
 * Zooms an ImageView's bitmap by pinch. Touches go through onTouch to a ScaleGestureDetector, and
 * each scale step it reports is added to one Matrix that is then applied to the view.
 * setZoomEnabled(true) seeds that matrix from the view's current image matrix and switches the
 * view to MATRIX scaling, so zooming starts from what is on screen.
 */
package com.example.choosepic.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch zoom of an ImageView's bitmap, while enabled.
 */
public class PhotoZoomHelper {

	private ImageView imageView;
	/**
	 * Accumulates every scale step, so a new gesture builds on the zoom left by earlier ones.
	 */
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private boolean zoomEnabled = true;

	public PhotoZoomHelper(Context context, ImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		imageView.setImageBitmap(bitmap);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling around the focus point keeps the spot between the fingers fixed on
				// screen.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				PhotoZoomHelper.this.imageView.setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
		if (zoomEnabled) {
			matrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
	}

	/** Returns true when the event was taken as a zoom gesture. */
	public boolean onTouch(MotionEvent event) {
		// While disabled the detector receives no events, so the call returns false and no gesture
		// starts.
		return zoomEnabled && scaleDetector.onTouchEvent(event);
	}
}
