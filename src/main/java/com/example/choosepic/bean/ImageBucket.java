package com.example.choosepic.bean;

import java.util.ArrayList;
import java.util.List;

/** One album (media-store bucket) and its photos. */
public class ImageBucket {

	public String bucketName;
	/**
	 * Newest photo first. It is never empty once BucketManager has built it.
	 */
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
