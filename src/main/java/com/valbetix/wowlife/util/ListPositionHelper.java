package com.valbetix.wowlife.util;

import android.view.View;
import android.widget.ListView;

/**
 * Row geometry of a list by data index (header rows, such as MyListView's refresh header, are
 * skipped).
 */
public class ListPositionHelper {

	/** The bottom y of the row in the list, or 0 when the row is not on screen. */
	public static int getItemEnd(ListView listView, int position) {
		View row = listView.getChildAt(position + listView.getHeaderViewsCount()
				- listView.getFirstVisiblePosition());
		return row == null ? 0 : row.getBottom();
	}
}
