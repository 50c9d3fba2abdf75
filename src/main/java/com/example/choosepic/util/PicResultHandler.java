package com.example.choosepic.util;

import android.content.Context;
import android.content.Intent;

/**
 * Takes a camera shot (request TAKE_PICTURE, written to cameraPath) into the picked photos, at
 * most 3.
 */
public class PicResultHandler {

	public static final int TAKE_PICTURE = 1;

	public static void handleResult(int requestCode, int resultCode, Intent data, int none,
			String cameraPath, Context context) {
		// A result equal to none, the caller's cancel code, is ignored.
		if (resultCode == none) {
			return;
		}
		// A shot past 3 photos is not added. The file at cameraPath is left where it is.
		if (requestCode == TAKE_PICTURE && SelectedImages.paths.size() < 3) {
			SelectedImages.paths.add(cameraPath);
		}
	}
}
