/*
 * Draws a member profile: a header with name and avatar, and a FragmentTabHost with four tabs,
 * each showing a label and a count. Mode 15 is the signed-in user; its view is built at once in
 * onCreateView from UserSession. Mode 16 is another member, fetched by member_id; its view is only
 * built in bindMemberProfile after the server replies. In mode 15, login_type 1 also refreshes
 * UserSession from the server, but that reply only writes to UserSession and redraws nothing. The
 * hosting activity must implement LoginStateListener, which showLoginFragment notifies when the
 * screen goes back to login.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.meg7.widget.CircleImageView;
import com.valbetix.wowlife.activity.EditProfileActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.SearchFriendsActivity;
import com.valbetix.wowlife.activity.SettingActivity;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.common.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class MineNewProfileFragment extends Fragment implements View.OnClickListener, ActivityBase {

    /**
     * 15 means the signed-in user and 16 means the member given by the "member_id" argument. It
     * drives both view binding and the tab counts.
     */
    private int index;
    /**
     * Only read in mode 15, where 1 triggers requestProfile.
     */
    private int loginType;
    private Activity activity;

    /**
     * Filled by handleMemberProfileResponse. Every value is a String except "is_follow", which is
     * stored as an Integer.
     */
    HashMap<String, Object> memberInfo = new HashMap<>();
    private FrameLayout tabHostContainer;
    FragmentTabHost tabHost;
    /**
     * Parallel to tabArguments and to R.array.tab_tag_mine: entry i of each describes tab i.
     */
    private ArrayList<Class> tabFragmentClasses = new ArrayList<Class>();
    private ArrayList<Bundle> tabArguments = new ArrayList<Bundle>();
    /**
     * The hosting activity, cast in onAttach. An activity that does not implement
     * LoginStateListener makes onAttach throw ClassCastException.
     */
    private LoginStateListener listener;
    /**
     * Kept so that bindMemberProfile can fill the view later, when the network reply arrives.
     */
    private View rootView;
    TextView userNameView;
    CircleImageView avatarView;

    public MineNewProfileFragment() {
    }

    public interface LoginStateListener {
        void onLoggedOut();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // 15：当前用户，16：指定 member_id 的成员
        index = arguments.getInt("index");
        loginType = arguments.getInt("login_type");
        // In mode 15 any login_type other than 1 does nothing here. Both branches return, which
        // has the same effect as a break.
        switch (index) {
            case 15:
                switch (loginType) {
                    case 1: // 从服务器获取最新的Profile数据
                        requestProfile();
                        return;
                    default:
                        return;
                }
            case 16:
                // The reply binds into rootView, so onCreateView must already have run by the time
                // it is handled.
                requestMemberProfile();
                break;
            default:
                break;
        }
    }

    public FragmentTabHost getTabHost() {
        return tabHost;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_new_profile, null);
        // Mode 16 returns the bare layout. Its header and tabs are filled in only when the member
        // profile reply arrives.
        switch (index) {
            case 15:
                bindSelfProfile(rootView);
                break;
        }
        return rootView;
    }

    private void initTabFragmentClasses() {
        // The isEmpty guard makes a second bind reuse the four classes instead of appending four
        // more. Tabs 0 and 1 share one class, as do tabs 2 and 3; the "index" argument (7 to 10)
        // tells each pair apart.
        if (tabFragmentClasses.isEmpty()) {
            tabFragmentClasses.add(MineMemberFollowFragment.class);
            tabFragmentClasses.add(MineMemberFollowFragment.class);
            tabFragmentClasses.add(HomePageHotFragment.class);
            tabFragmentClasses.add(HomePageHotFragment.class);
        }
    }

    private void initTabArguments() {
        if (tabArguments.isEmpty()) {
            // Each tab gets "super_index" set to the mode and "index" from 7 to 10, and mode 16
            // also gets member_id. For any other mode the list stays empty, and the later get(i)
            // would throw.
            switch (index) {
                case 15:
                    Bundle mineArguments;
                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 15);
                    mineArguments.putInt("index", 7);
                    tabArguments.add(mineArguments);

                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 15);
                    mineArguments.putInt("index", 8);
                    tabArguments.add(mineArguments);

                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 15);
                    mineArguments.putInt("index", 9);
                    tabArguments.add(mineArguments);

                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 15);
                    mineArguments.putInt("index", 10);
                    tabArguments.add(mineArguments);
                    break;
                case 16:
                    String member_id = getArguments().getString("member_id");

                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 16);
                    mineArguments.putString("member_id", member_id);
                    mineArguments.putInt("index", 7);
                    tabArguments.add(mineArguments);

                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 16);
                    mineArguments.putString("member_id", member_id);
                    mineArguments.putInt("index", 8);
                    tabArguments.add(mineArguments);

                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 16);
                    mineArguments.putString("member_id", member_id);
                    mineArguments.putInt("index", 9);
                    tabArguments.add(mineArguments);

                    mineArguments = new Bundle();
                    mineArguments.putInt("super_index", 16);
                    mineArguments.putString("member_id", member_id);
                    mineArguments.putInt("index", 10);
                    tabArguments.add(mineArguments);
                    break;
            }
        }
    }

    private void bindSelfProfile(View rootView) {
        ImageButton btn_setting = (ImageButton) rootView.findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(this);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        userNameView.setText(UserSession.getInstance().getName());
        avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
        ImageLoader.getInstance().display(avatarView, UserSession.getInstance().getAvatarUrl());
        avatarView.setOnClickListener(this);
        TextView tvSearchFriends = (TextView) rootView.findViewById(R.id.tv_search_friends);
        tvSearchFriends.setVisibility(View.VISIBLE);
        tvSearchFriends.setOnClickListener(this);

        tabHostContainer = (FrameLayout) rootView.findViewById(R.id.container_tabhost);
        // The tab host is created in code and set up on this fragment's child manager, so the tab
        // fragments become children of this profile. It is then put into container_tabhost.
        tabHost = new FragmentTabHost(activity);
        tabHost.setup(activity, getChildFragmentManager(), R.id.realtabcontent);
        initTabFragmentClasses();
        initTabArguments();
        Resources res = MyApplication.getContext().getResources();
        String[] tabItems = res.getStringArray(R.array.tab_tag_mine);
        // The number of tabs comes from R.array.tab_tag_mine. Both lists hold four entries, so an
        // array with more than four items throws IndexOutOfBoundsException.
        for (int i = 0; i < tabItems.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabItems[i]).setIndicator(createTabIndicator(i, tabItems[i]));
            tabHost.addTab(tabSpec, tabFragmentClasses.get(i), tabArguments.get(i));
        }
        AppUtils.log("------->fragments.size():" + tabFragmentClasses.size());
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHostContainer.addView(tabHost);
    }

    private void bindMemberProfile(View rootView) {
        // 隐藏btn_setting
        ImageButton btn_setting = (ImageButton) rootView.findViewById(R.id.btn_setting);
        btn_setting.setVisibility(View.INVISIBLE);
        // 显示btn_back
        ImageButton btn_back = (ImageButton) rootView.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        // 显示tv_is_follow
        final TextView tv_is_follow = (TextView) rootView.findViewById(R.id.tv_is_follow);
        tv_is_follow.setVisibility(View.VISIBLE);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        userNameView.setText((String) memberInfo.get("name"));
        avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
        ImageLoader.getInstance().display(avatarView, (String) memberInfo.get("avatar"));
        // 显示TabHost
        tabHostContainer = (FrameLayout) rootView.findViewById(R.id.container_tabhost);
        tabHost = new FragmentTabHost(activity);
        tabHost.setup(activity, getChildFragmentManager(), R.id.realtabcontent);
        initTabFragmentClasses();
        initTabArguments();
        Resources res = MyApplication.getContext().getResources();
        String[] tabItems = res.getStringArray(R.array.tab_tag_mine);
        for (int i = 0; i < tabItems.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabItems[i]).setIndicator(createTabIndicator(i, tabItems[i]));
            tabHost.addTab(tabSpec, tabFragmentClasses.get(i), tabArguments.get(i));
        }
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHostContainer.addView(tabHost);

        // The unboxing relies on "is_follow" having been stored as an Integer by
        // handleMemberProfileResponse. It shows "follow" for 0 and "followed" for 1, and hides the
        // view for 2. Any other value leaves the text from the layout.
        int is_follow = (Integer) memberInfo.get("is_follow");
        Resources resources = MyApplication.getContext().getResources();
        final String member_id = getArguments().getString("member_id");
        switch (is_follow) {
            case 0:
                tv_is_follow.setText(resources.getString(R.string.plus_follow));
                break;
            case 1:
                tv_is_follow.setText(resources.getString(R.string.has_followed));
                break;
            case 2:
                tv_is_follow.setVisibility(View.INVISIBLE);
                break;
        }
        // The listener receives this fragment, the view, the resources and member_id, which it
        // needs to update the label and to send the request.
        tv_is_follow.setOnClickListener(new FollowToggleClickListener(this,
                tv_is_follow,
                resources,
                member_id));
    }

    /**
     * Picks each tab's count by mode and position. For example, mode 15 position 1 reads
     * getFansNum, and mode 16 position 3 reads memberInfo "do_num". Any other position or mode
     * leaves numbers null, and TextView shows that as empty text.
     */
    private View createTabIndicator(int tabItemNameArrayPosition, String text) {
        View view = activity.getLayoutInflater().inflate(R.layout.tab_item_view_mine, null);
        TextView tvCategory = (TextView) view.findViewById(R.id.item_category);
        TextView tvNums = (TextView) view.findViewById(R.id.item_nums);
        String numbers = null;
        switch (index) {
            case 15:
                switch (tabItemNameArrayPosition) {
                    case 0:
                        numbers = UserSession.getInstance().getFollowingNum();
                        break;
                    case 1:
                        numbers = UserSession.getInstance().getFansNum();
                        break;
                    case 2:
                        numbers = UserSession.getInstance().getWishNum();
                        break;
                    case 3:
                        numbers = UserSession.getInstance().getDoNum();
                        break;
                }
                break;
            case 16:
                switch (tabItemNameArrayPosition) {
                    case 0:
                        numbers = (String) memberInfo.get("following_num");
                        break;
                    case 1:
                        numbers = (String) memberInfo.get("fans_num");
                        break;
                    case 2:
                        numbers = (String) memberInfo.get("wish_num");
                        break;
                    case 3:
                        numbers = (String) memberInfo.get("do_num");
                        break;
                }
                break;
        }
        tvCategory.setText(text);
        tvNums.setText(numbers);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The listener is the activity itself, so showLoginFragment reaches the activity directly.
        listener = (LoginStateListener) activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The back button is only made visible in mode 16. It finishes the whole hosting
            // activity, not just this fragment.
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_setting:
                intent = new Intent();
                intent.setClass(activity, SettingActivity.class);
                // Started through the parent, so MineNewFragment receives request 0 and calls
                // showLoginFragment if the token was cleared.
                getParentFragment().startActivityForResult(intent, 0);
                break;
            case R.id.tv_search_friends:
                intent = new Intent();
                intent.setClass(activity, SearchFriendsActivity.class);
                startActivity(intent);
                break;
            case R.id.user_avatar:
                // Only the own profile opens the editor. MineNewFragment answers request code 1 by
                // calling refreshProfile.
                if (index == 15) {
                    intent = new Intent();
                    intent.setClass(activity, EditProfileActivity.class);
                    getParentFragment().startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only name and avatar are redrawn; the tab counts stay as they were. This relies on
     * bindSelfProfile having set both views.
     */
    public void refreshProfile() {
        userNameView.setText(UserSession.getInstance().getName());
        ImageLoader.getInstance().display(avatarView, UserSession.getInstance().getAvatarUrl());
    }

    /**
     * Replaces this fragment in the parent's container with a new login screen, then tells the
     * activity that the user logged out.
     */
    public void showLoginFragment() {
        MineNewLoginFragment loginFragment = new MineNewLoginFragment();
        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.container, loginFragment, "tag_login").commitAllowingStateLoss();
        // 通知所在的Activity
        listener.onLoggedOut();
    }

    /**
     * Posts only the common header parameters, with no member_id body field, to the same profile
     * endpoint that requestMemberProfile uses.
     */
    private void requestProfile() {
        AppUtils.log("------>httpRequest_member_profile()");
        RequestParams requestParams = new RequestParams();
        for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
            requestParams.addHeader(pair.getName(), pair.getValue());
        }
        HttpUtils httpClient = new HttpUtils();
        httpClient.send(HttpRequest.HttpMethod.POST,
                "https://api.backend.example/api/member/profile",
                requestParams, new MemberProfileCallback(this));
    }

    /**
     * All fields are read before the first UserSession setter runs, except member_id, which is
     * read inside the first setter. So a missing field throws JSONException before anything is
     * written. An "error" value other than 0 is ignored silently.
     */
    void handleSelfProfileResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int error = json.getInt("error");
            if (error == 0) {
                JSONObject profile = json.getJSONObject("profile");
                String name = profile.getString("name");
                String avatar = profile.getString("avatar");
                String do_num = profile.getString("do_num");
                String wish_num = profile.getString("wish_num");
                String fans_num = profile.getString("fans_num");
                String following_num = profile.getString("following_num");
                int is_follow = profile.getInt("is_follow");
                UserSession.getInstance().setMemberId(profile.getString("member_id"));
                UserSession.getInstance().setName(name);
                AppUtils.log("------>User.getInstance().getMember_token() set:" + (UserSession.getInstance().getMemberToken() != null));
                UserSession.getInstance().setAvatar(avatar);
                UserSession.getInstance().setFollowingNum(following_num);
                UserSession.getInstance().setFansNum(fans_num);
                UserSession.getInstance().setWishNum(wish_num);
                UserSession.getInstance().setDoNum(do_num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the fields are stored, then the view is bound. On a server error the error is
     * shown and the activity is finished. If the JSON cannot be parsed, the error is shown but the
     * activity stays open.
     */
    void handleMemberProfileResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int error = json.getInt("error");
            if (error == 0) {
                JSONObject profile = json.getJSONObject("profile");
                String name = profile.getString("name");
                String avatar = profile.getString("avatar");
                String do_num = profile.getString("do_num");
                String wish_num = profile.getString("wish_num");
                String fans_num = profile.getString("fans_num");
                String following_num = profile.getString("following_num");
                int is_follow = profile.getInt("is_follow");

                memberInfo.put("name", name);
                memberInfo.put("avatar", avatar);
                memberInfo.put("do_num", do_num);
                memberInfo.put("wish_num", wish_num);
                memberInfo.put("fans_num", fans_num);
                memberInfo.put("following_num", following_num);
                memberInfo.put("is_follow", is_follow);

                bindMemberProfile(rootView);
            } else {
                AppUtils.showError(activity, response);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showError(activity, response);
        }
    }

    private void requestMemberProfile() {
        AppUtils.log("------>httpRequest_member_member_profile()");
        RequestParams requestParams = new RequestParams();
        for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
            requestParams.addHeader(pair.getName(), pair.getValue());
        }
        // Unlike requestProfile, this sends the member_id argument in the body.
        requestParams.addBodyParameter("member_id", getArguments().getString("member_id"));
        HttpUtils httpClient = new HttpUtils();
        httpClient.send(HttpRequest.HttpMethod.POST,
                "https://api.backend.example/api/member/profile",
                requestParams, new MemberMemberProfileCallback(this));
    }

    /**
     * Same request shape as requestMemberProfile, sent to the follow endpoint. The reply goes to
     * ProfileFollowCallback, which is given this fragment.
     */
    final void requestFollow(String memberId) {
        AppUtils.log("------>httpRequest_member_follow()");
        RequestParams requestParams = new RequestParams();
        for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
            requestParams.addHeader(pair.getName(), pair.getValue());
        }
        requestParams.addBodyParameter("member_id", memberId);
        HttpUtils httpClient = new HttpUtils();
        httpClient.send(HttpRequest.HttpMethod.POST,
                "https://api.backend.example/api/member/follow",
                requestParams, new ProfileFollowCallback(this));
    }
}
