// Stand-in for xUtils' BitmapUtils, written from this app's calls: loads http(s) URLs (kept in a disk cache under
// the app's cache dir, one file per URL) and "assets/..." paths on a background thread, and shows the image, or
// hands it to the callback, on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private final Context context;
	private final File cacheDir;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	// The last uri asked for each view: a load that finishes late does not overwrite a newer one (rows are reused).
	private final Map<View, String> requested = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		this.context = context;
		this.cacheDir = new File(context.getCacheDir(), "bitmap");
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		final BitmapLoadCallBack<T> target = callBack != null ? callBack : new DefaultCallBack<T>();
		requested.put(container, uri);
		if (TextUtils.isEmpty(uri)) {
			target.onLoadFailed(container, uri, null);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				// Every call reads the asset, disk file or download again and decodes it at full
				// size. xUtils also keeps decoded bitmaps in a memory cache and scales them to the
				// view.
				Bitmap bitmap = null;
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				try {
					if (uri.startsWith("assets/")) {
						InputStream in = context.getAssets().open(uri.substring("assets/".length()));
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} else {
						File file = getBitmapFileFromDiskCache(uri);
						if (file != null) {
							from = BitmapLoadFrom.DISK_CACHE;
						} else {
							file = fetch(uri);
						}
						bitmap = BitmapFactory.decodeFile(file.getPath());
					}
				} catch (IOException e) {
					// reported below as a failed load
				}
				final Bitmap loaded = bitmap;
				final BitmapLoadFrom loadedFrom = from;
				handler.post(new Runnable() {
					public void run() {
						if (!uri.equals(requested.get(container))) {
							return;
						}
						if (loaded != null) {
							target.onLoadCompleted(container, uri, loaded, config, loadedFrom);
						} else {
							target.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		});
	}

	public File getBitmapFileFromDiskCache(String uri) {
		if (uri == null) {
			return null;
		}
		File file = cacheFile(uri);
		return file.exists() ? file : null;
	}

	public void clearCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private File cacheFile(String uri) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Downloads the uri into the disk cache.
	private File fetch(String uri) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() >= 300) {
			throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
		}
		cacheDir.mkdirs();
		File part = File.createTempFile("load", ".tmp", cacheDir);
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(part);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		File file = cacheFile(uri);
		part.renameTo(file);
		return file;
	}

	// Used when display() gets no callback: an ImageView gets the image, another view gets it as its background.
	private static class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {

		@Override
		public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageBitmap(bitmap);
			} else {
				container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
			}
		}

		@Override
		public void onLoadFailed(T container, String uri, Drawable drawable) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageDrawable(drawable);
			} else {
				container.setBackgroundDrawable(drawable);
			}
		}
	}
}
