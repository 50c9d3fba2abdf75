/*
 * Handles the member_profile reply for MineNewProfileFragment. It passes the JSON to
 * handleSelfProfileResponse, then fills the fragment's name, avatar and the count labels of the
 * first four tabs from UserSession. The view updates read UserSession after the handler has run,
 * so they show whatever the handler left there.
 */
package com.valbetix.wowlife.fragment;

import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.common.UserSession;

class MemberProfileCallback extends RequestCallBack<String> {
    final MineNewProfileFragment mineNewProfileFragment;

    MemberProfileCallback(MineNewProfileFragment mineNewProfileFragment) {
        this.mineNewProfileFragment = mineNewProfileFragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_member_profile onFailure()------>httpException:" + httpException);
        // Failure leaves the name, avatar and tab counts as they were.
        AppUtils.log("httpRequest_member_profile onFailure()------>msg:" + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = responseInfo.result;
        AppUtils.log("httpRequest_member_profile onSuccess()------>:" + json);
        // The handler runs first because the lines below read UserSession, so any values it stores
        // there must be in place before the views are filled.
        this.mineNewProfileFragment.handleSelfProfileResponse(json);

        this.mineNewProfileFragment.userNameView.setText(UserSession.getInstance().getName());
        ImageLoader.getInstance().display(this.mineNewProfileFragment.avatarView, UserSession.getInstance().getAvatarUrl());

        AppUtils.log("------>mTabHost.getTabWidget().getChildCount():" + this.mineNewProfileFragment.tabHost.getTabWidget().getChildCount());
        // Each tab view must hold a TextView with the id item_nums. Tab i gets count i in the
        // order following, fans, wish, do.
        int countTabItem = this.mineNewProfileFragment.tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < countTabItem; ++i) {
            TextView countView = (TextView) this.mineNewProfileFragment.tabHost.getTabWidget()
                    .getChildTabViewAt(i).findViewById(R.id.item_nums);
            switch (i) {
                case 0:
                    countView.setText(UserSession.getInstance().getFollowingNum());
                    break;
                case 1:
                    countView.setText(UserSession.getInstance().getFansNum());
                    break;
                case 2:
                    countView.setText(UserSession.getInstance().getWishNum());
                    break;
                case 3:
                    countView.setText(UserSession.getInstance().getDoNum());
                    break;
                // Tabs after the fourth keep their current label text.
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoading(long totalSize, long currentSize, boolean isUploading) {
        super.onLoading(totalSize, currentSize, isUploading);
    }
}
