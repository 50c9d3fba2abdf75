package com.example.choosepic.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Shows a popup menu of the given titles at the anchor; item ids are the title indexes.
 */
public class PicPopupHelper {

	public static void showMenu(Context context, String[] titles, View anchor,
			PopupMenu.OnMenuItemClickListener listener) {
		PopupMenu menu = new PopupMenu(context, anchor);
		for (int i = 0; i < titles.length; i++) {
			// Group 0, with id and order both i, so item.getItemId() in the listener is the index
			// into titles. An empty array shows an empty menu.
			menu.getMenu().add(0, i, i, titles[i]);
		}
		menu.setOnMenuItemClickListener(listener);
		menu.show();
	}
}
