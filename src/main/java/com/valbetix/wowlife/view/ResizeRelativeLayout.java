package com.valbetix.wowlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its size changes, e.g. the soft keyboard opening (height shrinks)
 * or closing.
 */
public class ResizeRelativeLayout extends RelativeLayout {

	private OnResizeListener onResizeListener;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener onResizeListener) {
		this.onResizeListener = onResizeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onResizeListener != null) {
			onResizeListener.onResize(w, h, oldw, oldh);
		}
	}

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}
}
