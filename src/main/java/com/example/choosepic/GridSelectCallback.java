/*
 * Writes the adapter's count of checked photos into ImageGridActivity's count view after each
 * toggle that changed it.
 */
package com.example.choosepic;

import com.example.choosepic.adapter.ImageGridAdapter;

/** Shows the number of checked photos. */
class GridSelectCallback implements ImageGridAdapter.SelectCallback {

	final ImageGridActivity activity;

	GridSelectCallback(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectChanged(int count) {
		// The int is turned into text first, since setText(int) would be read as a resource id.
		activity.chooseNumView.setText(count + "");
	}
}
