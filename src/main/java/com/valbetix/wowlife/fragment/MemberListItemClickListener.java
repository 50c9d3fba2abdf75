/*
 * Routes a tap on a row of MineMemberFollowFragment's list according to the fragment's index.
 * Indexes 7 and 8 open MemberProfileActivity with the row's member_id. Indexes 13 and 14 first
 * require a login. Indexes 11 and 12 turn row 0 into a share entry. Index 17 hands the row's
 * user_name back to the calling activity as a result and closes it. List entries are read at
 * position - 1, one behind the row position.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valbetix.wowlife.activity.MemberProfileActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.ShareActivity;
import com.valbetix.wowlife.activity.SinaLoginActivity;
import com.valbetix.wowlife.common.UserSession;

import java.util.HashMap;

class MemberListItemClickListener implements AdapterView.OnItemClickListener {
    final MineMemberFollowFragment memberFollowFragment;

    MemberListItemClickListener(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // index selects the behavior; for any index not listed, a tap does nothing.
        switch (this.memberFollowFragment.index) {
            case 7:
            case 8:
                // For indexes 7 and 8 only superIndex 15 and 16 react, and both build the same
                // profile intent. Any other superIndex ignores the tap.
                switch (this.memberFollowFragment.superIndex) {
                    case 15:
                        HashMap<String, Object> member = this.memberFollowFragment.memberList
                                .get(position - 1);
                        String memberId = (String) member.get("member_id");

                        Intent profileIntent = new Intent();
                        Bundle profileBundle = new Bundle();
                        // MemberProfileActivity receives the id under the key member_id.
                        profileBundle.putString("member_id", memberId);
                        profileIntent.putExtras(profileBundle);
                        profileIntent.setClass(this.memberFollowFragment.activity,
                                MemberProfileActivity.class);
                        this.memberFollowFragment.startActivity(profileIntent);
                        break;
                    case 16:
                        // The 16 branch reads the same member_id key and the same position - 1
                        // offset as the 15 branch.
                        HashMap<String, Object> searchMember = this.memberFollowFragment.memberList
                                .get(position - 1);

                        String searchMemberId = (String) searchMember
                                .get("member_id");

                        Intent searchMemberIntent = new Intent();
                        Bundle searchMemberBundle = new Bundle();
                        searchMemberBundle.putString("member_id", searchMemberId);
                        searchMemberIntent.putExtras(searchMemberBundle);
                        searchMemberIntent.setClass(this.memberFollowFragment.activity,
                                MemberProfileActivity.class);
                        this.memberFollowFragment.startActivity(searchMemberIntent);

                        break;
                    default:
                        break;
                }
                break;
            case 13:
            case 14:
                // Tabs 13 and 14 need a login first; without one the tap opens SinaLoginActivity
                // and ignores the row.
                if (UserSession.getInstance().getMemberToken() == null) {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this.memberFollowFragment.activity,
                            SinaLoginActivity.class);
                    this.memberFollowFragment.startActivity(loginIntent);
                    // anim_in_from_bottom is used for the entering login screen and the platform
                    // fade_out for the leaving one.
                    this.memberFollowFragment.activity.overridePendingTransition(
                            R.anim.anim_in_from_bottom, android.R.anim.fade_out);
                } else {
                    // With a token present, the tap opens the row's profile in the same way as the
                    // other tabs.
                    HashMap<String, Object> findMember = this.memberFollowFragment.memberList.get(
                            position - 1);
                    String findMemberId = (String) findMember
                            .get("member_id");
                    Intent findMemberIntent = new Intent();
                    Bundle findMemberBundle = new Bundle();
                    findMemberBundle.putString("member_id", findMemberId);
                    findMemberIntent.putExtras(findMemberBundle);
                    findMemberIntent.setClass(this.memberFollowFragment.activity,
                            MemberProfileActivity.class);
                    this.memberFollowFragment.startActivity(findMemberIntent);
                }
                break;
            case 11:
            case 12:
                if (position == 0) {
                    // the first row opens the share screen
                    Intent shareIntent = new Intent();
                    Bundle shareBundle = new Bundle();
                    // The share intent carries share_type 1 and no member id, so row 0 is never
                    // read from memberList.
                    shareBundle.putInt("share_type", 1);
                    shareIntent.putExtras(shareBundle);
                    shareIntent.setClass(this.memberFollowFragment.activity, ShareActivity.class);
                    this.memberFollowFragment.startActivity(shareIntent);
                    this.memberFollowFragment.activity.overridePendingTransition(
                            R.anim.anim_in_from_bottom, android.R.anim.fade_out);
                } else {
                    // From row 1 onward the rows are members, so row 1 reads memberList entry 0.
                    HashMap<String, Object> item = this.memberFollowFragment.memberList
                            .get(position - 1);
                    String memberId = (String) item.get("member_id");

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("member_id", memberId);
                    intent.putExtras(bundle);
                    intent.setClass(this.memberFollowFragment.activity, MemberProfileActivity.class);
                    this.memberFollowFragment.startActivity(intent);
                }
                break;
            case 17:
                // Index 17 returns a pick instead of opening a screen: the chosen row's user_name
                // goes into the result intent.
                HashMap<String, Object> atItem = this.memberFollowFragment.memberList
                        .get(position - 1);
                String userName = (String) atItem.get("user_name");

                Intent atIntent = new Intent();
                Bundle atBundle = new Bundle();
                atBundle.putString("user_name", userName);
                atIntent.putExtras(atBundle);
                // setResult has to come before finish() for the caller to receive user_name
                // together with RESULT_OK.
                this.memberFollowFragment.activity.setResult(Activity.RESULT_OK, atIntent);
                this.memberFollowFragment.activity.finish();
                break;
            default:
                break;
        }
    }
}
