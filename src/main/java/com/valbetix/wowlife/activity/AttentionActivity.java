/*
 * Two-tab screen in which each tab is an AttentionFragment for the same member, told apart by the
 * "index" argument 7 or 8. The super_index and member_id extras are read once and passed into each
 * fragment's arguments. A tab's fragment is created and added on its first selection only. Every
 * switch then runs one transaction that hides the other visible fragments and shows the chosen
 * one, and the dot indicators are recoloured to match. The first tab is shown during onCreate.
 */
package com.valbetix.wowlife.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valbetix.wowlife.fragment.AttentionFragment;
import com.valbetix.wowlife.common.ActivityBase;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

public class AttentionActivity extends FragmentActivity implements OnClickListener,ActivityBase{

	private ImageButton backButton;
	private TextView attentionTab,beAttendedTab;
	private View attentionIndicator, beAttendedIndicator;
	private AttentionFragment attentionFragment, beAttendedFragment;
	private View[] indicators;
	private Fragment currentFragment;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private int superIndex;
	private String memberId;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_attention);

		readArguments();
		bindViews();
		bindListeners();
	}

	private void readArguments() {
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, or getExtras returns null here. A missing super_index
		// reads as 0 and a missing member_id as null.
		superIndex = bundle.getInt("super_index");
		memberId = bundle.getString("member_id");

	}

	private void bindViews() {
		attentionTab = (TextView) findViewById(R.id.tv_attention);
		beAttendedTab = (TextView)findViewById(R.id.tv_be_attended);
		
		attentionIndicator = findViewById(R.id.view_attention);
		beAttendedIndicator = findViewById(R.id.view_be_attended);

		backButton = (ImageButton) findViewById(R.id.btn_back);

		indicators = new View[] { attentionIndicator, beAttendedIndicator};
	}

	private void bindListeners() {
		attentionTab.setOnClickListener(this);
		beAttendedTab.setOnClickListener(this);

		backButton.setOnClickListener(this);

		// Selecting tab 0 here makes the first tab visible as soon as the activity is created.
		switchTab(0);
		updateIndicator(0);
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
		// Back finishes directly and returns true, so the default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_attention:
			switchTab(0);
			updateIndicator(0);
			break;
		case R.id.tv_be_attended:
			switchTab(1);
			updateIndicator(1);
			break;
		default:
			break;
		}

	}

	private void switchTab(int index) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Bundle bundle;
		switch (index) {
		case 0:
			// Created once and then reused, so the fragment keeps its state while hidden between
			// tab switches.
			if (attentionFragment == null) {
				attentionFragment = new AttentionFragment();
				bundle = new Bundle();
				bundle.putInt("index", 7);
				bundle.putInt("super_index", superIndex);
				bundle.putString("member_id", memberId);
				attentionFragment.setArguments(bundle);
				transaction.add(R.id.fg_content, attentionFragment);
				fragments.add(attentionFragment);
			}
			// currentFragment must be set before showFragment, because its loop uses it to decide
			// which fragments to leave visible.
			currentFragment = attentionFragment;
			showFragment(attentionFragment, transaction);
			break;
		case 1:
			if (beAttendedFragment == null) {
				beAttendedFragment = new AttentionFragment();
				bundle = new Bundle();
				bundle.putInt("index", 8);
				bundle.putInt("super_index", superIndex);
				bundle.putString("member_id", memberId);
				beAttendedFragment.setArguments(bundle);
				fragments.add(beAttendedFragment);
				transaction.add(R.id.fg_content, beAttendedFragment);
			}
			currentFragment = beAttendedFragment;
			 showFragment(beAttendedFragment,transaction);
			break;
		default:
			break;
		}

	}
	
	
	private void showFragment(Fragment selectedFragment,
			FragmentTransaction transaction){
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// Fragments that are already hidden are skipped, so only the previously visible one
			// gets a hide call.
			if (fragment != currentFragment && !fragment.isHidden()) {
				transaction.hide(fragment);
			}
		}

		transaction.show(selectedFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The add (on first use), hides and show are committed together, so the user never sees
		// both fragments at once.
		transaction.commit();

	}

	private void updateIndicator(int index) {
		for (int i = 0; i < indicators.length; i++)
			indicators[i].setBackgroundResource(R.drawable.shape_dot_black);
		// All dots are reset to black before the selected one is made white. The index must be 0
		// or 1 to fit the indicators array.
		indicators[index].setBackgroundResource(R.drawable.shape_dot_white);
	}

}
