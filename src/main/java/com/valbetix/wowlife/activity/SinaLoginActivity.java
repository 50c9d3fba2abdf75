/*
 * Shows a landing screen with close, skip and login buttons over a background image loaded from
 * assets. Login starts LoginActivity for a result with request code 2. When that returns
 * RESULT_OK, this screen forwards the recommend_activity_rows extra to RecommendFriendsActivity
 * and then closes. Close, skip and the back key all finish with the same fade and slide-to-top
 * transition.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.analytics.MobclickAgent;

public class SinaLoginActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 调用首次统计接口
		PushAgent.getInstance(this).onAppStart();

		setContentView(R.layout.activity_sina_login);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.layout);
		ImageLoader.getInstance().display(relativeLayout, "assets/landingpage_photo.png");
		ImageButton closeButton = (ImageButton) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		ImageButton loginButton = (ImageButton) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		ImageButton skipButton = (ImageButton) findViewById(R.id.btn_skip);
		skipButton.setOnClickListener(this);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2: // 登陆完成的返回
			if (resultCode == RESULT_OK) {
				// With RESULT_OK but null data the screen still finishes below, only without
				// opening RecommendFriendsActivity.
				if (data != null) {
					Bundle bundle = data.getExtras();
					Intent intent = new Intent();
					Bundle recommendBundle = new Bundle();
					// Only this one extra is copied into the new intent; any other extras from the
					// login result are dropped.
					recommendBundle.putSerializable("recommend_activity_rows",
							bundle.getSerializable("recommend_activity_rows"));
					intent.putExtras(recommendBundle);
					intent.setClass(this, RecommendFriendsActivity.class);
					startActivity(intent);
				}
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			this.finish();
			// overridePendingTransition must come right after finish for the exit animation to
			// take effect.
			this.overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_from_top);
			break;
		case R.id.btn_skip:
			this.finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_from_top);
			break;
		case R.id.btn_login:
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			// Request code 2 here must match the case checked in onActivityResult.
			startActivityForResult(loginIntent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_from_top);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
