/*
 * Friend search screen with gray backgrounds, a custom action bar with back and invite buttons,
 * and a search box. Below them, a MineMemberFollowFragment is shown with index 11. The search
 * box's action key goes to SearchFriendsEditorActionListener. Invite opens ShareActivity sliding
 * in from the bottom. Back, from the bar or the device key, finishes the activity.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.MineMemberFollowFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SearchFriendsActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {

	EditText searchEdit;// 查询输入框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_search_friends);

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		layout.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.gray_final));
		FrameLayout fl = (FrameLayout) findViewById(R.id.layout_edit);
		fl.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.gray_medium));

		// 顶部标题栏
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.actionbar_search_friends, null);
		android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customView, layoutParams);
		// 顶部标题栏-返回键
		ImageButton buttonBack = (ImageButton) customView.findViewById(R.id.btn_back);
		buttonBack.setOnClickListener(this);
		TextView tvInvite = (TextView) customView.findViewById(R.id.tv_invite);
		tvInvite.setOnClickListener(this);
		// 查询输入框
		searchEdit = (EditText) findViewById(R.id.edittext_search);
		// Makes the soft keyboard offer a search action, which the listener below receives.
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new SearchFriendsEditorActionListener(this));

		// 加载好友列表
		MineMemberFollowFragment fragment = new MineMemberFollowFragment();
		Bundle bundle = new Bundle();
		// Index 11 is the only argument the fragment gets from this screen.
		bundle.putInt("index", 11);
		fragment.setArguments(bundle);
		// Added into R.id.layout_container, so activity_search_friends must contain a view with
		// that id.
		getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commit();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {//返回键
			finish();
			isConsume = true;
			break;
		}
		}
		return isConsume ? isConsume : super.onKeyDown(keyCode, event);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:// 返回按钮
			finish();
			break;
		case R.id.tv_invite:// 邀请按钮
			intent = new Intent();
			Bundle extras = new Bundle();
			// share_type 1 is the only extra ShareActivity receives from this screen.
			extras.putInt("share_type", 1);
			intent.putExtras(extras);
			intent.setClass(this, ShareActivity.class);
			startActivity(intent);
			// Must follow startActivity so it replaces that launch's default transition: the share
			// screen slides up while this one fades out.
			overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}
}
