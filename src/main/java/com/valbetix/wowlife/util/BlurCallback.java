package com.valbetix.wowlife.util;

import android.graphics.Bitmap;

/**
 * Result of a BlurBitmapTask, delivered on the main thread.
 */
public interface BlurCallback {

	void onBlurTaskCompleted(Bitmap bitmap);

	void onCancelled();
}
