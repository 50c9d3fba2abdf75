/*
 * Login placeholder that MineNewFragment shows when UserSession has no member token. Its login
 * button starts LoginActivity through the parent fragment, so the parent receives the result and
 * swaps in the profile. The settings button opens SettingActivity.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valbetix.wowlife.activity.LoginActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.SettingActivity;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.ImageLoader;

public class MineNewLoginFragment extends Fragment implements View.OnClickListener, ActivityBase {

    private Activity activity;

    public MineNewLoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_new_login, null);
        ImageButton btnSetting = (ImageButton) rootView.findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this);
        ImageButton btnLogin = (ImageButton) rootView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        // 初始化背景
        ImageView imgBg = (ImageView) rootView.findViewById(R.id.img_bg);
        // The background is loaded through ImageLoader from an asset path rather than from a
        // drawable resource.
        ImageLoader.getInstance().display(imgBg, "assets/landingpage_photo.png");
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Replaces this fragment in the parent's container with a profile that uses login_type 0, so
     * no server fetch happens. Plain commit() throws IllegalStateException if it is called after
     * the host's state was saved.
     */
    protected void switchToProfile() {
        MineNewProfileFragment fragment = new MineNewProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 15);
        bundle.putInt("login_type", 0);
        fragment.setArguments(bundle);
        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, "tag_profile").commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                Intent logInIntent = new Intent();
                logInIntent.setClass(activity, LoginActivity.class);
                // Started on the parent, so MineNewFragment.onActivityResult gets request code 2
                // and performs the switch to the profile.
                getParentFragment().startActivityForResult(logInIntent, 2);
                break;
            case R.id.btn_setting:
                Intent intent = new Intent();
                intent.setClass(activity, SettingActivity.class);
                // Started without asking for a result, so nothing here reacts to a logout. The
                // parent's onResume re-checks the token when this screen comes back.
                startActivity(intent);
                break;
        }
    }
}
