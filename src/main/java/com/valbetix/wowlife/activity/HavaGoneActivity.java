/*
 * Hosts a HomePageHotFragment under a custom action bar titled with the have_gone string. The
 * intent's extras are passed to the fragment unchanged as its arguments. The activity serves as
 * the fragment's HomeTabCallback, but both count updates are ignored. Both the action bar back
 * button and the back key finish the activity.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.fragment.HomePageHotFragment;
import com.valbetix.wowlife.common.ActivityBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 去过的地方
 */
public class HavaGoneActivity extends FragmentActivity implements ActivityBase,
		HomePageHotFragment.HomeTabCallback {

	/**
	 * Holds the launching intent's extras, which are handed as-is to the fragment; it is null when
	 * the intent carries no extras.
	 */
	private Bundle arguments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_pop_merchant_list);
		setupActionBar();
		// Must be read before showHotFragment, which attaches it to the fragment.
		arguments = getIntent().getExtras();
		showHotFragment();
	}

	/**
	 * Adds a fresh fragment into layout_container on every onCreate, rather than replacing an
	 * existing one.
	 */
	private void showHotFragment() {
		HomePageHotFragment homePageHotFragment = new HomePageHotFragment();
		homePageHotFragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.layout_container, homePageHotFragment).commit();
	}

	private void setupActionBar() {
		// Relies on the theme providing a framework action bar; the inflated custom view fills it
		// and replaces the standard title display.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		ImageButton backButton = (ImageButton) actionBarView
				.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = (TextView) actionBarView
				.findViewById(R.id.tv_title);
		// Reads the title through the application context, not through this activity.
		titleView.setText(MyApplication.getContext().getResources()
				.getString(R.string.have_gone));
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

	// 自己的列表（super_index 15）要求宿主是HomeTabCallback；这里不显示数量
	@Override
	public void updateWishCount(int count) {
	}

	/**
	 * Ignored like the wish count; nothing on this screen shows it.
	 */
	@Override
	public void updateDoCount(int count) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the key; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
