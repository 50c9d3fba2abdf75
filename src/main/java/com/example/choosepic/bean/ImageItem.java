package com.example.choosepic.bean;

import java.io.Serializable;

/** One photo of the device's media store. */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The media-store _ID. It is used for thumbnails and as the selectedMap key.
	 */
	public long imageId;
	public String imagePath;
}
