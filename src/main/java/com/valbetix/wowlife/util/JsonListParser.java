package com.valbetix.wowlife.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Turns a JSON string into the type a TypeToken names (lists of beans or maps).
 */
public class JsonListParser {

	private static final Gson gson = new Gson();

	public static <T> T parse(String json, TypeToken<T> token) {
		return gson.fromJson(json, token.getType());
	}
}
