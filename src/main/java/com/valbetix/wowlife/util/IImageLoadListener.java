package com.valbetix.wowlife.util;

import android.graphics.Bitmap;

/**
 * Result of ImageLoader.load: the loaded bitmap, or a failure.
 */
public interface IImageLoadListener {

	void onLoaded(Bitmap bitmap);

	void onFailed();
}
