/*
 * Handles a tap on the "good" checkbox of a review row in Comment's list. Both branches first
 * store the tapped CheckBox and its tagged MyComment in comment.goodCheckBox and
 * comment.goodComment, where later callbacks read them. With a member token, the listener toggles
 * the box and posts the good-add request for that review id. Without a token, it resets the box
 * and opens SinaLoginActivity.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.com.melnelor.geo.converter.been.MyComment;

import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;

class GoodCheckClickListener
    implements View.OnClickListener {

    final Comment.CommentAdapter adapter;

    GoodCheckClickListener(Comment.CommentAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        if(UserSession.getInstance().getMemberToken() != null)
        {
            adapter.comment.goodCheckBox = (CheckBox)v;
            // The row view's tag must hold a MyComment, or this cast throws ClassCastException.
            adapter.comment.goodComment = (MyComment)v.getTag();
            adapter.comment.toggleGood(adapter.comment.goodCheckBox, adapter.comment.goodComment);
            adapter.comment.postGoodAdd(adapter.comment.goodComment.getReview_id());
            return;
        } else
        {
            adapter.comment.goodCheckBox = (CheckBox)v;
            adapter.comment.goodComment = (MyComment)v.getTag();
            // undo the click: restore the stored state before asking for login
            CheckBox checkbox = adapter.comment.goodCheckBox;
            boolean checked;
            // Only an is_good of 1 counts as checked; 0 or any other value leaves the box
            // unchecked.
            if(adapter.comment.goodComment.getIs_good() == 1)
                checked = true;
            else
                checked = false;
            checkbox.setChecked(checked);
            Intent intent = new Intent();
            intent.setClass(adapter.comment, SinaLoginActivity.class);
            adapter.comment.startActivity(intent);
            adapter.comment.overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
            return;
        }
    }
}
