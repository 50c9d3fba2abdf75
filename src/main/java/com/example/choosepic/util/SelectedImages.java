package com.example.choosepic.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for the review being written, shared by the picker screens: the picked paths,
 * the bitmaps made from them, and count = how many paths have been turned into bitmaps.
 */
public class SelectedImages {

	/**
	 * These lists are static, so they last for the whole process.
	 */
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * ImageGridAdapter and PicResultHandler both check the size before adding, which keeps this at
	 * 3 entries or fewer.
	 */
	public static List<String> paths = new ArrayList<String>();
	public static int count = 0;
}
