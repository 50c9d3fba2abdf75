// Stand-in for the Umeng social SDK's share image, written from this app's calls.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

	public final File file;

	public UMImage(Context context, File file) {
		this.file = file;
	}
}
