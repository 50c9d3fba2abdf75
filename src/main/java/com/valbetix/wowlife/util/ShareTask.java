package com.valbetix.wowlife.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a screenshot of the activity for sharing and saves it as a PNG in the cache directory.
 * With hideViews set, the given views are hidden while the screen is drawn.
 */
public class ShareTask extends AsyncTask<Void, Void, String> {

	private final Activity activity;
	private final ShareTaskCallback callback;
	private final boolean hideViews;
	private final View[] views;
	private Bitmap bitmap;

	public ShareTask(Activity activity, ShareTaskCallback callback, boolean hideViews, View[] views) {
		this.activity = activity;
		this.callback = callback;
		this.hideViews = hideViews;
		this.views = views;
	}

	@Override
	protected void onPreExecute() {
		View root = activity.getWindow().getDecorView();
		int[] visibilities = new int[views.length];
		for (int i = 0; i < views.length; i++) {
			visibilities[i] = views[i].getVisibility();
			if (hideViews) {
				views[i].setVisibility(View.INVISIBLE);
			}
		}
		bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(visibilities[i]);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		callback.onShareTaskCompleted(path, bitmap);
	}
}
