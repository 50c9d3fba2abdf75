/*
 * Groups the media-store photos into albums and caches the list in a process-wide singleton. init
 * must run before the first getBuckets call, because the query uses the ContentResolver it stores.
 * Later calls return the cached list unless refresh is true.
 */
package com.example.choosepic.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.choosepic.bean.ImageBucket;
import com.example.choosepic.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from the media store, grouped into albums; the result is kept until
 * a refresh is asked for.
 */
public class BucketManager {

	private static BucketManager instance;
	private ContentResolver contentResolver;
	private List<ImageBucket> buckets;

	public static BucketManager getInstance() {
		if (instance == null) {
			instance = new BucketManager();
		}
		return instance;
	}

	public void init(Context context) {
		contentResolver = context.getContentResolver();
	}

	public List<ImageBucket> getBuckets(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		// Keyed by bucket id, this keeps albums in first-seen order. With rows sorted newest
		// first, the album holding the newest photo comes first and each album's photos run from
		// newest to oldest.
		Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor yields an empty album list, which is still cached.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order: 0 _ID, 1 DATA, 2 BUCKET_ID, 3
				// BUCKET_DISPLAY_NAME.
				String bucketId = cursor.getString(2);
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucketMap.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getLong(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
			}
			cursor.close();
		}
		// The cache gets a new list, so a list handed out earlier is not changed by a refresh.
		buckets = new ArrayList<ImageBucket>(bucketMap.values());
		return buckets;
	}
}
