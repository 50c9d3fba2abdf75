package com.valbetix.wowlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * MyListView (pull-to-refresh and load-more) whose SlideView rows can be swiped open
 * horizontally to show their delete holder.
 */
public class MyDeleteListView extends MyListView {

	private boolean canHorScroll = true;
	private SlideView focusedItemView;
	private boolean sliding;

	public MyDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanHorScroll(boolean canHorScroll) {
		this.canHorScroll = canHorScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canHorScroll) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				sliding = false;
				int position = pointToPosition((int) event.getX(), (int) event.getY());
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				focusedItemView = child instanceof SlideView ? (SlideView) child : null;
			}
			if (focusedItemView != null && focusedItemView.onRequireTouchEvent(event)) {
				// A horizontal slide is no tap or scroll of the list: the list's gesture is cancelled,
				// and only the closing event goes on, so the pull-to-refresh tracking ends too.
				if (!sliding) {
					sliding = true;
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Positions handed to the listener count the data rows only (the refresh header is left out),
	 * as the screens index their lists with them.
	 */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public interface OnRefreshListener extends MyListView.OnRefreshListener {
	}

	public interface OnLoadMoreListener extends MyListView.OnLoadMoreListener {
	}
}
