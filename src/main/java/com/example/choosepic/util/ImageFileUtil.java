package com.example.choosepic.util;

import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.util.AppUtils;

import java.io.File;

/**
 * The app-private folder that holds the camera shots and the JPEG copies of the picked photos.
 */
public class ImageFileUtil {

	/**
	 * Built once when the class loads, so MyApplication's context must exist by then.
	 */
	public static String saveDir = MyApplication.getContext().getFilesDir().getPath() + "/choosepic/";

	public static void deleteFile(String fileName) {
		// The result is ignored, so a missing file is no error.
		new File(saveDir + fileName).delete();
	}

	/** Deletes the folder with all its files. */
	public static void deleteDir() {
		// Removes the folder along with the camera shots and copies in it.
		AppUtils.deleteDirectory(saveDir);
	}
}
