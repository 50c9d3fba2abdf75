package com.example.choosepic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens the photo grid of the tapped album; AlbumActivity closes when the grid returns RESULT_OK
 * for request 1.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumActivity activity;

	AlbumItemClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The cast holds because imageList is an ArrayList of ImageItem, and ImageItem is
		// Serializable.
		intent.putExtra("imagelist", (Serializable) activity.albums.get(position).imageList);
		// Request code 1 is the one AlbumActivity waits for before it closes.
		activity.startActivityForResult(intent, 1);
	}
}
