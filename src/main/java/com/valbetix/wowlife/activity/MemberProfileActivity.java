/*
 * Hosts a MineNewFragment in layout_container to show one member's profile, passing it index 16
 * and the member_id extra from the launching intent.
 */
package com.valbetix.wowlife.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.MineNewFragment;
import com.valbetix.wowlife.fragment.MineNewProfileFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MemberProfileActivity extends FragmentActivity implements ActivityBase, MineNewProfileFragment.LoginStateListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();

		setContentView(R.layout.activity_pop_merchant_list);
		MineNewFragment fragment = new MineNewFragment();
		Bundle args = new Bundle();
		args.putInt("index", 16);
		// getExtras returns null when the intent carries no extras, and this line then throws;
		// callers must supply member_id.
		String memberId = getIntent().getExtras().getString("member_id");
		args.putString("member_id", memberId);
		fragment.setArguments(args);
		if (savedInstanceState == null) // else the profile is restored with the container
			getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MemberProfileActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoggedOut() {
	}

}
