/*
 * Reloads MineMemberFollowFragment from its first page on a pull refresh. pageNo goes back to 1,
 * memberList is emptied, and the following or fans request is sent again, depending on whether
 * index is 7 or 8.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.view.MyListView;

class MemberFollowRefreshListener implements MyListView.OnRefreshListener {
    final MineMemberFollowFragment memberFollowFragment;

    MemberFollowRefreshListener(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onRefresh() {
        // pageNo is reset for every index, even those that send no request below, so the next
        // load-more asks for page 2.
        this.memberFollowFragment.pageNo = 1;
        switch (this.memberFollowFragment.index) {
            case 7:
                switch (this.memberFollowFragment.superIndex) {
                    case 15:
                        // The list is cleared before the request is sent, not when the reply
                        // arrives, so rows from the earlier load are gone before the new first
                        // page comes in.
                        this.memberFollowFragment.memberList.clear();
                        // Filter 15 requests with no member id and filter 16 passes the profile's
                        // member id; other filters do nothing on refresh.
                        this.memberFollowFragment.requestFollowingIndex(null);
                        break;
                    case 16:
                        this.memberFollowFragment.memberList.clear();
                        this.memberFollowFragment
                                .requestFollowingIndex(this.memberFollowFragment.memberId);
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                switch (this.memberFollowFragment.superIndex) {
                    case 15:
                        this.memberFollowFragment.memberList.clear();
                        this.memberFollowFragment.requestFansIndex(null);
                        break;
                    case 16:
                        this.memberFollowFragment.memberList.clear();
                        this.memberFollowFragment
                                .requestFansIndex(this.memberFollowFragment.memberId);
                        break;
                    default:
                        break;
                }
                break;
            // Any other index, including 13 and 14 that load-more handles, gets only the pageNo
            // reset.
            default:
                break;
        }
    }
}
