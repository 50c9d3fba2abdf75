package com.valbetix.wowlife.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclass so Gson can keep the ArrayList<HashMap<String, String>> element type.
 */
class FeaturedListType extends TypeToken<ArrayList<HashMap<String, String>>> {
	final HomePage_v2Fragment fragment;

	/**
	 * Gson takes the row type from this class's generic superclass, so it must stay a subclass.
	 */
	FeaturedListType(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}
}
