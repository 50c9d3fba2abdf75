/*
 * Closes the special-collection screen when its back button is tapped.
 */
package com.valbetix.wowlife.activity;

import android.view.View;

/**
 * Back button of the special-collection screen.
 */
class SubjectBackClickListener implements View.OnClickListener {

	final CollectionSubjectActivity activity;

	SubjectBackClickListener(CollectionSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing the activity returns to the screen below it on the back stack.
		activity.finish();
	}
}
