/*
 * Subclassing TypeToken keeps the List<String> type available at runtime for Gson deserialization.
 */
package com.valbetix.wowlife.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SearchTagTypeToken extends TypeToken<List<String>> {
	final Search search;
	SearchTagTypeToken(Search activity){
		search = activity;
	}
}
