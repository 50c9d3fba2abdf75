// Stand-in for xUtils' BitmapDisplayConfig, written from this app's calls: only passed to
// BitmapLoadCallBack.onLoadCompleted, no member of it is read.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
