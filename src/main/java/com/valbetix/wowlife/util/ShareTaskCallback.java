package com.valbetix.wowlife.util;

import android.graphics.Bitmap;

/**
 * Result of a ShareTask: the screenshot and the file it was saved to (null if saving failed).
 */
public interface ShareTaskCallback {

	void onShareTaskCompleted(String path, Bitmap bitmap);
}
