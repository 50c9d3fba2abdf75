/*
 * Clamps a long text to four lines with a trailing ellipsis and reveals the arrow and button for
 * expanding it, which is the state ExpandClickListener reverses.
 */
package com.valbetix.wowlife.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ExpandTextRunnable implements Runnable {
	final MerchantDetailsActivity merchantActivity;
	private final TextView contentText;
	private final ImageView expandArrow;
	private final Button expandButton;
	ExpandTextRunnable(MerchantDetailsActivity activity, TextView contentView, ImageView arrowView, Button button){
		merchantActivity = activity;
		contentText = contentView;
		expandArrow = arrowView;
		expandButton = button;
	}

	@Override
	public void run() {
		// getLineCount reports 0 until the TextView has been laid out, so running this before
		// layout leaves the text unclamped. Text of four lines or fewer is left as it is.
		if(contentText.getLineCount() > 4){
			contentText.setMaxLines(4);
			contentText.setEllipsize(TextUtils.TruncateAt.END);
			expandArrow.setVisibility(View.VISIBLE);
			expandButton.setVisibility(View.VISIBLE);
		}
	}

}
