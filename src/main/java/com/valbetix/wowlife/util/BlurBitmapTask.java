package com.valbetix.wowlife.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Blurs a bitmap off the main thread: scales it down, then runs a box blur three times over the
 * rows and columns. The result goes to the callback on the main thread.
 */
public class BlurBitmapTask extends AsyncTask<Void, Void, Bitmap> {

	private static final int SCALE = 4;
	private static final int RADIUS = 6;

	private final Context context;
	private final Bitmap source;
	private final BlurCallback callback;

	public BlurBitmapTask(Context context, Bitmap source, BlurCallback callback) {
		this.context = context;
		this.source = source;
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		if (source == null) {
			return null;
		}
		int width = Math.max(1, source.getWidth() / SCALE);
		int height = Math.max(1, source.getHeight() / SCALE);
		Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] buffer = new int[pixels.length];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, width, height, 1, width);
			boxBlur(buffer, pixels, height, width, width, 1);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * One box-blur pass along lines: lineCount lines of lineLength pixels; step moves along a line,
	 * lineStep from one line to the next.
	 */
	private static void boxBlur(int[] in, int[] out, int lineLength, int lineCount, int step, int lineStep) {
		int size = RADIUS * 2 + 1;
		for (int line = 0; line < lineCount; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				int c = in[start + clamp(i, lineLength) * step];
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int i = 0; i < lineLength; i++) {
				out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				int add = in[start + clamp(i + RADIUS + 1, lineLength) * step];
				int remove = in[start + clamp(i - RADIUS, lineLength) * step];
				a += (add >>> 24) - (remove >>> 24);
				r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
				b += (add & 0xff) - (remove & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		callback.onBlurTaskCompleted(result);
	}

	@Override
	protected void onCancelled() {
		callback.onCancelled();
	}
}
