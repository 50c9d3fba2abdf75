package com.example.choosepic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Told by the grid adapter when a check is refused because 3 photos are picked. */
class ImageGridHandler extends Handler {

	final ImageGridActivity activity;

	ImageGridHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message shows the toast. The adapter only sends what 0, when a check is refused.
		Toast.makeText(activity, "最多选择3张图片", Toast.LENGTH_SHORT).show();
	}
}
