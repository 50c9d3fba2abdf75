/*
 * Shows, inside its own R.id.container, one child fragment for the "Mine" screen. With an "index"
 * argument of 15 the child follows the login state in UserSession: the profile when a member token
 * exists, the login screen when it does not. With 16 the child is a fixed profile of the member
 * whose "member_id" was passed. onCreate adds the first child, onResume re-checks the token and
 * swaps children, and onActivityResult handles the login, settings and edit results that the
 * children start through this parent. currentTag records which tagged child is showing, so a swap
 * only happens when the state has changed.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.RecommendFriendsActivity;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.common.UserSession;

import org.apache.http.message.BasicNameValuePair;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MineNewFragment extends Fragment implements ActivityBase {
    /**
     * Kept from onAttach and used as the context for the intent that opens
     * RecommendFriendsActivity.
     */
    private Activity activity;
    /**
     * Tag of the child last put in the container. It is set only in mode 15 and stays null in mode
     * 16.
     */
    private String currentTag;
    private int index;

    private void showLoginOrProfile() {
        // Only mode 15 swaps children. Mode 16 always keeps the member profile it was created
        // with.
        if (index == 15) {
            // 查询UserSession里的成员信息，有的话显示我的资料，没有的话显示登录
            if (UserSession.getInstance().getMemberToken() != null) {
                // Skips the replace when the profile is already showing, so each onResume does not
                // rebuild it.
                if (currentTag != "tag_profile") {
                    MineNewProfileFragment fragment = new MineNewProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 15);
                    // login_type 0 makes the new profile skip its server refresh and draw what
                    // UserSession already holds. The first add in onCreate passes 1 instead.
                    bundle.putInt("login_type", 0);
                    fragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the swap go through even if the host's state
                    // was already saved, instead of throwing.
                    getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, "tag_profile").commitAllowingStateLoss();
                    currentTag = "tag_profile";
                }
            } else {
                if (currentTag != "tag_login") {
                    MineNewLoginFragment fragment = new MineNewLoginFragment();
                    getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, "tag_login").commitAllowingStateLoss();
                    currentTag = "tag_login";
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments must be set before this fragment is created; without them this line throws a
        // NullPointerException.
        index = arguments.getInt("index");
        if (savedInstanceState != null) return; // the child fragment is restored with the container
        // An index other than 15 or 16 adds no child, so the container stays empty.
        switch (index) {
            case 15:
                // 查询UserSession里的成员信息，有的话显示我的资料，没有的话显示登录
                if (UserSession.getInstance().getMemberToken() != null) {
                    MineNewProfileFragment fragment = new MineNewProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 15);
                    // login_type 1 asks the profile to fetch fresh data from the server in its
                    // onCreate.
                    bundle.putInt("login_type", 1);
                    fragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(R.id.container, fragment, "tag_profile").commit();
                    currentTag = "tag_profile";
                } else {
                    MineNewLoginFragment fragment = new MineNewLoginFragment();
                    getChildFragmentManager().beginTransaction().add(R.id.container, fragment, "tag_login").commit();
                    currentTag = "tag_login";
                }
                break;

            case 16:
                MineNewProfileFragment fragment = new MineNewProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 16);
                bundle.putString("member_id", arguments.getString("member_id"));
                fragment.setArguments(bundle);
                // Added without a tag, so findFragmentByTag("tag_profile") in onActivityResult
                // cannot find this child.
                getChildFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppUtils.log("MineNewFragment" + "\t" + "onHiddenChanged------>:" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppUtils.log("MineNewFragment" + "\t" + "setUserVisibleHint------>:" + isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_mine_new, null);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so a login or logout done while the tab was hidden swaps the
        // child as soon as it returns.
        showLoginOrProfile();
        super.onResume();
        MobclickAgent.onPageStart("MineNewFragment"); // 友盟页面统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineNewFragment"); // 友盟页面统计
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 2 is started by the login button of MineNewLoginFragment through
            // getParentFragment(), so the result arrives here rather than in the child.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    MineNewProfileFragment fragment = new MineNewProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 15);
                    bundle.putInt("login_type", 0);
                    fragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, "tag_profile").commitAllowingStateLoss();
                    currentTag = "tag_profile";
                    if (data != null) { // 跳转到推荐好友页面
                        Bundle extras = data.getExtras();
                        Intent intent = new Intent();
                        Bundle recommendBundle = new Bundle();
                        // Of the login result's extras, only "recommend_activity_rows" is
                        // forwarded to RecommendFriendsActivity.
                        recommendBundle.putSerializable("recommend_activity_rows", extras.getSerializable("recommend_activity_rows"));
                        intent.putExtras(recommendBundle);
                        intent.setClass(activity, RecommendFriendsActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) { // 从设置页返回且已退出登录时，切换到登录页
            if (UserSession.getInstance().getMemberToken() == null) {
                // Request 0 is started only by the profile's settings button, so the tagged
                // profile is expected here. If it is absent, findFragmentByTag returns null and
                // the next call throws.
                MineNewProfileFragment profileFragment = (MineNewProfileFragment) getChildFragmentManager().findFragmentByTag("tag_profile");
                profileFragment.showLoginFragment();
            }
        }

        // Request 1 comes from tapping the avatar on the own profile. Name and avatar are reloaded
        // from UserSession whatever the result code was.
        if (requestCode == 1 && UserSession.getInstance().getMemberToken() != null) {
            MineNewProfileFragment profileFragment = (MineNewProfileFragment) getChildFragmentManager().findFragmentByTag("tag_profile");
            profileFragment.refreshProfile();
        }
    }

    /**
     * Sends the common parameters as request headers and only member_id as a body field. The reply
     * goes to MineNewFollowCallback, which is given this fragment.
     */
    private void requestFollow(String memberId) {
        AppUtils.log("------>httpRequest_member_follow()");
        RequestParams requestParams = new RequestParams();
        for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
            requestParams.addHeader(pair.getName(), pair.getValue());
        }
        requestParams.addBodyParameter("member_id", memberId);
        HttpUtils httpClient = new HttpUtils();
        httpClient.send(HttpRequest.HttpMethod.POST,
                "http://api.backend.example/api/member/follow",
                requestParams, new MineNewFollowCallback(this));
    }
}
