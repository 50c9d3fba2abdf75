package com.valbetix.wowlife.fragment;

import cn.com.melnelor.geo.converter.been.Attention;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Anonymous-style subclass so Gson can keep the List<Attention> element type.
 */
class AttentionListType extends TypeToken<List<Attention>> {
	final AttentionFragment fragment;

	/**
	 * Gson takes List<Attention> from this class's generic superclass, so it must stay a subclass.
	 */
	AttentionListType(AttentionFragment fragment) {
		this.fragment = fragment;
	}
}
