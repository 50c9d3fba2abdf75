/*
 * Carries the generic type List<Slideshow> so that Gson can deserialise a JSON array into that
 * list.
 */
package com.valbetix.wowlife.fragment;

import cn.com.melnelor.geo.converter.been.Slideshow;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SlideshowListTypeToken extends TypeToken<List<Slideshow>> {
	final DiscoveryFragment fragment;

	SlideshowListTypeToken(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}
}
