/*
 * Opens the profile of the member who wrote the review at a fixed position in Comment's list. A
 * signed-in user is sent to MemberProfileActivity, with that review's member_id in the extras.
 * Otherwise SinaLoginActivity opens with a slide-in-from-bottom animation.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.UserSession;

class MemberProfileClickListener
    implements View.OnClickListener {

    final Comment.CommentAdapter adapter;
    /**
     * This is an index into adapter.comment.comments, fixed when the listener is made. It is
     * looked up on each click, so it must still be within the list at that time.
     */
    private final int position;

    MemberProfileClickListener(Comment.CommentAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // A null token means nobody is signed in.
        if(UserSession.getInstance().getMemberToken() != null)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("member_id", adapter.comment.comments.get(position).getMember_id());
            intent.putExtras(bundle);
            intent.setClass(adapter.comment, MemberProfileActivity.class);
            adapter.comment.startActivity(intent);
            return;
        } else
        {
            // not logged in: open the login screen instead
            Intent intent1 = new Intent();
            intent1.setClass(adapter.comment, SinaLoginActivity.class);
            adapter.comment.startActivity(intent1);
            adapter.comment.overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
            return;
        }
    }
}
