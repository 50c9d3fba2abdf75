package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.com.melnelor.geo.converter.been.MyComment;

import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;

/**
 * Handles taps on a review's "good" checkbox; the checkbox's tag must hold the MyComment it
 * belongs to.
 */
class GoodCheckClickListener
    implements android.view.View.OnClickListener {

    final Comment.CommentItemHolder holder;

    GoodCheckClickListener(Comment.CommentItemHolder commentitemholder)
    {
        holder = commentitemholder;
    }

    @Override
    public void onClick(View v)
    {
        // Signed in: the view and its review are remembered on the screen so the response callback
        // can redraw this checkbox.
        if(UserSession.getInstance().getMemberToken() != null)
        {
            holder.comment.goodCheckBox = (CheckBox)v;
            holder.comment.goodComment = (MyComment)v.getTag();
            // The state is set before the request goes out, so the box shows the result at once.
            holder.comment.toggleGood(holder.comment.goodCheckBox, holder.comment.goodComment);
            // A GoodAddCallback failure restores the box from the same saved review.
            holder.comment.postGoodAdd(holder.comment.goodComment.getReview_id());
            return;
        } else
        {
            holder.comment.goodCheckBox = (CheckBox)v;
            holder.comment.goodComment = (MyComment)v.getTag();
            // undo the click: restore the stored state before asking for login
            CheckBox checkbox = holder.comment.goodCheckBox;
            boolean checked;
            // getIs_good() equal to 1 means checked; any other value means unchecked.
            if(holder.comment.goodComment.getIs_good() == 1)
                checked = true;
            else
                checked = false;
            checkbox.setChecked(checked);
            Intent intent = new Intent();
            intent.setClass(holder.comment, SinaLoginActivity.class);
            holder.comment.startActivity(intent);
            holder.comment.overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
            return;
        }
    }
}
