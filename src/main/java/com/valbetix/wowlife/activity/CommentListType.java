package com.valbetix.wowlife.activity;

import cn.com.melnelor.geo.converter.been.MyComment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for CommentActivity's list of MyComment.
 */
class CommentListType extends TypeToken<List<MyComment>> {

	/**
	 * Gson takes List<MyComment> from the superclass signature. The activity field plays no part
	 * in it.
	 */
	final CommentActivity activity;

	CommentListType(CommentActivity activity) {
		this.activity = activity;
	}
}
