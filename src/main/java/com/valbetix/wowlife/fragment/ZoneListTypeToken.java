/*
 * Carries the generic type List<Zone> so that Gson can deserialise a JSON array into that list.
 */
package com.valbetix.wowlife.fragment;

import cn.com.melnelor.geo.converter.been.Zone;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ZoneListTypeToken extends TypeToken<List<Zone>> {
	final ZoneOfDiscoveryFragment fragment;

	ZoneListTypeToken(ZoneOfDiscoveryFragment fragment) {
		this.fragment = fragment;
	}
}
