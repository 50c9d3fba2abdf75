package com.example.choosepic.util;

import com.valbetix.wowlife.application.MyApplication;

import java.io.File;

/**
 * The app-private folder that holds the camera shots and the JPEG copies of the picked photos.
 */
public class ImageFileUtil {

	public static String saveDir = MyApplication.getContext().getFilesDir().getPath() + "/choosepic/";

	public static void deleteFile(String fileName) {
		new File(saveDir + fileName).delete();
	}

	/** Deletes the folder with all its files. */
	public static void deleteDir() {
		File dir = new File(saveDir);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir.delete();
	}
}
