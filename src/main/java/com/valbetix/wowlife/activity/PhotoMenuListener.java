/*
 * Item 0 creates a unique file path under ImageFileUtil.saveDir, stores it in activity.cameraPath
 * and asks a camera app to write the picture there through a FileProvider URI. The result returns
 * to PublishedActivity under PicResultHandler.TAKE_PICTURE. Any other item id opens AlbumActivity
 * without asking for a result.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.choosepic.AlbumActivity;
import com.example.choosepic.util.ImageFileUtil;
import com.example.choosepic.util.PicResultHandler;

import java.io.File;

/**
 * The photo menu of PublishedActivity (R.array.array_photp): item 0 takes a picture with the
 * camera into cameraPath, item 1 opens the album picker.
 */
class PhotoMenuListener implements PopupMenu.OnMenuItemClickListener {

	final PublishedActivity activity;

	PhotoMenuListener(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 0) {
			File dir = new File(ImageFileUtil.saveDir);
			// mkdirs() also returns false when the folder already exists, so its result is not
			// checked.
			dir.mkdirs();
			// The name is IMG_ followed by the current time in milliseconds and .jpg.
			File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			// Set before the camera starts, so the activity can find the photo when TAKE_PICTURE
			// returns.
			activity.cameraPath = file.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The authority must match a provider declared as the package name plus .fileprovider,
			// with a path covering saveDir; otherwise getUriForFile throws.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
					activity.getPackageName() + ".fileprovider", file));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			activity.startActivityForResult(intent, PicResultHandler.TAKE_PICTURE);
		} else {
			activity.startActivity(new Intent(activity, AlbumActivity.class));
		}
		// Returning true marks the click as handled for every item.
		return true;
	}
}
