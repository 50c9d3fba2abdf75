/*
 * Expands the review area of the merchant details screen when tapped. It hides the expand button,
 * makes every GONE row in the activity's reviewRowsLayout visible, and removes the line limit and
 * arrow from the given content text.
 */
package com.valbetix.wowlife.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 展开评论
 * 
 * **/
class ExpandClickListener implements View.OnClickListener {
	final MerchantDetailsActivity merchantActivity;
	private final Button expandButton;
	private final ImageView expandArrow;
	private final TextView contentText;
	ExpandClickListener(MerchantDetailsActivity activity, Button button, ImageView arrowView, TextView textView){
		merchantActivity = activity;
		expandButton = button;
		expandArrow = arrowView;
		contentText = textView;
	}

	@Override
	public void onClick(View v) {
		expandButton.setVisibility(View.GONE);
		int size = merchantActivity.reviewRowsLayout.getChildCount();
		for(int i = 0; i < size; i++){
			View view = merchantActivity.reviewRowsLayout.getChildAt(i);
			if(view.getVisibility() == View.GONE){
				view.setVisibility(View.VISIBLE);
			}	
			// The arrow and line-limit reset sit inside the loop under i == 0, so they run only
			// when reviewRowsLayout has at least one child.
			if(i == 0){
				expandArrow.setVisibility(View.GONE);	//隐藏展开箭头
				contentText.setMaxLines(Integer.MAX_VALUE);	//整体展示
			}
		}
	}

}
