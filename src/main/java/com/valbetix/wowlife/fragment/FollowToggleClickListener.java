/*
 * Toggles the follow state of the member shown on MineNewProfileFragment. It flips memberInfo's
 * is_follow, relabels the button from the new value, then sends the follow request for memberId.
 */
package com.valbetix.wowlife.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.valbetix.wowlife.activity.R;

class FollowToggleClickListener implements View.OnClickListener {
    final MineNewProfileFragment profileFragment;
    private final TextView followButton;
    private final Resources resources;
    private final String memberId;

    FollowToggleClickListener(MineNewProfileFragment profileFragment, TextView followButton,
                              Resources resources, String memberId) {
        this.profileFragment = profileFragment;
        this.followButton = followButton;
        this.resources = resources;
        this.memberId = memberId;
    }

    @Override
    public void onClick(View view) {
        int isFollow = ((Integer) this.profileFragment.memberInfo
                .get("is_follow")).intValue();
        // Only 1 and 0 are flipped. Any other value is left as it is, and the label then shows
        // plus_follow.
        if (isFollow == 1) {
            this.profileFragment.memberInfo.put("is_follow", Integer.valueOf(0));
        } else if (isFollow == 0) {
            this.profileFragment.memberInfo.put("is_follow", Integer.valueOf(1));
        }
        // The label is read back from memberInfo after the change, so it always matches the stored
        // flag: 1 gives has_followed and anything else gives plus_follow.
        String btnTitle = ((Integer) this.profileFragment.memberInfo
                .get("is_follow")).intValue() == 1 ? this.resources
                .getString(R.string.has_followed) : this.resources
                .getString(R.string.plus_follow);
        this.followButton.setText(btnTitle);
        this.profileFragment.requestFollow(this.memberId);
    }
}
