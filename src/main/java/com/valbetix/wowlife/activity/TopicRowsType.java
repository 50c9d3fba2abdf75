package com.valbetix.wowlife.activity;

import cn.com.melnelor.geo.converter.been.TopicRows;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass so Gson can keep the List<TopicRows> element type.
 */
class TopicRowsType extends TypeToken<List<TopicRows>> {
	final CollectionSubjectActivity activity;

	/**
	 * Gson reads List<TopicRows> from this class's generic superclass, so it must stay a subclass.
	 */
	TopicRowsType(CollectionSubjectActivity activity) {
		this.activity = activity;
	}
}
