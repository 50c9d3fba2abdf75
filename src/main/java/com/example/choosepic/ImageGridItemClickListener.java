package com.example.choosepic;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a photo of the grid checks or unchecks it. */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener {

	final ImageGridActivity activity;

	ImageGridItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// toggle may refuse a check at the limit. In that case the grid is left as it was.
		activity.gridAdapter.toggle(position);
	}
}
