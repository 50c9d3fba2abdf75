/*
 * Carries the generic type List<DateBeen> so that Gson can deserialise a JSON array into that
 * list.
 */
package com.valbetix.wowlife.fragment;

import cn.com.melnelor.geo.converter.been.DateBeen;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DateListTypeToken extends TypeToken<List<DateBeen>> {
	final DateOfDiscoveryFragment fragment;

	DateListTypeToken(DateOfDiscoveryFragment fragment) {
		this.fragment = fragment;
	}
}
