// Stand-in for xUtils' BitmapLoadFrom, written from this app's calls: where BitmapUtils found the image.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	DISK_CACHE, URI
}
