/*
 * Loads the next page for MineMemberFollowFragment when the list view asks for more. It raises
 * pageNo and then dispatches on the fragment's index and superIndex to the matching request
 * method. pageNo is raised before the request call, so that call can read the new page number.
 */
package com.valbetix.wowlife.fragment;

import com.valbetix.wowlife.view.MyListView;

class MemberFollowLoadMoreListener implements MyListView.OnLoadMoreListener {

    final MineMemberFollowFragment memberFollowFragment;

    MemberFollowLoadMoreListener(MineMemberFollowFragment memberFollowFragment) {
        this.memberFollowFragment = memberFollowFragment;
    }

    @Override
    public void onLoadMore() {
        // Once pageNo reaches pageCount nothing is requested, so load-more stops at the last page.
        // For example, pageNo 3 with pageCount 3 does nothing, while pageNo 2 of 3 moves to page
        // 3.
        if (this.memberFollowFragment.pageNo < this.memberFollowFragment.pageCount) {
            this.memberFollowFragment.pageNo += 1;
            switch (this.memberFollowFragment.index) {
                case 7:
                    // superIndex 15 requests with no member id and 16 requests with the fragment's
                    // memberId. Any other superIndex, or an unlisted index, still raises pageNo
                    // but sends no request.
                    switch (this.memberFollowFragment.superIndex) {
                        case 15:
                            this.memberFollowFragment.requestFollowingIndex(null);
                            break;
                        case 16:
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
                            this.memberFollowFragment.requestFansIndex(null);
                            break;
                        case 16:
                            this.memberFollowFragment
                                    .requestFansIndex(this.memberFollowFragment.memberId);
                            break;
                        default:
                            break;
                    }
                    break;
                // The wish and do lists take no member id and ignore superIndex.
                case 13:
                    this.memberFollowFragment.requestWishList();
                    break;
                case 14:
                    this.memberFollowFragment.requestDoList();
                    break;
                default:
                    break;
            }
        }
    }
}
