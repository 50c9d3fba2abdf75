package com.valbetix.wowlife.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.valbetix.wowlife.application.MyApplication;

import java.io.File;

/**
 * The app's one image loader: http(s) URLs and "assets/..." paths through xUtils BitmapUtils, and
 * local files (the downloaded welcome and partner images, shown by absolute path).
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final BitmapUtils bitmapUtils;

	private ImageLoader() {
		bitmapUtils = new BitmapUtils(MyApplication.getContext());
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * An ImageView shows the image; any other view gets it as its background.
	 */
	public void display(View view, String uri) {
		if (isLocalFile(uri))
			((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(uri));
		else
			bitmapUtils.display(view, uri);
	}

	public void display(ImageView view, String uri, BitmapLoadCallBack<ImageView> callBack) {
		if (!isLocalFile(uri)) {
			bitmapUtils.display(view, uri, callBack);
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(uri);
		if (bitmap != null)
			callBack.onLoadCompleted(view, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.DISK_CACHE);
		else
			callBack.onLoadFailed(view, uri, null);
	}

	private static boolean isLocalFile(String uri) {
		return uri != null && uri.startsWith("/");
	}

	public void load(ImageView view, String uri, final IImageLoadListener listener) {
		bitmapUtils.display(view, uri, new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				listener.onLoaded(bitmap);
			}

			@Override
			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
				listener.onFailed();
			}
		});
	}

	/**
	 * The disk-cache file of an image already loaded, or null.
	 */
	public File getCachedFile(String uri) {
		return bitmapUtils.getBitmapFileFromDiskCache(uri);
	}

	public void clearCache() {
		bitmapUtils.clearCache();
	}
}
