/*
 * Turns the dialog choice into a startActivityForResult call with the matching request code from
 * EditProfileActivity, so that activity's onActivityResult can tell camera replies from gallery
 * replies. Any other index does nothing.
 */
package com.valbetix.wowlife.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 头像来源：0 拍照，1 从相册选择
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {

	final EditProfileActivity activity;

	AvatarSourceListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 相机把照片写到 STORAGE_DIR 下，onActivityResult 从那里读取
			File file = new File(EditProfileActivity.STORAGE_DIR, EditProfileActivity.HEAD_FILE_NAME);
			// The folder must exist before the camera app writes the file into it.
			file.getParentFile().mkdirs();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is shared through a FileProvider content URI, and the write grant lets the
			// camera app write the photo to it.
			camera.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
			camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			activity.startActivityForResult(camera, EditProfileActivity.REQUEST_CAMERA);
			break;
		case 1:
			Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			gallery.setType("image/*");
			activity.startActivityForResult(gallery, EditProfileActivity.REQUEST_GALLERY);
			break;
		default:
			break;
		}
	}
}
