/*
 * Gson TypeToken subclass that captures List<MyComment>, so a JSON array can be deserialized into
 * that list type.
 */
package com.valbetix.wowlife.activity;

import cn.com.melnelor.geo.converter.been.MyComment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyCommentListType extends TypeToken<List<MyComment>> {

    final Comment comment;

    MyCommentListType(Comment comment)
    {
        this.comment = comment;
    }
}
