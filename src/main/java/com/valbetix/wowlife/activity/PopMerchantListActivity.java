/*
 * Shows a list screen that hosts HomePageHotFragment below an actionbar titled with the intent's
 * "title" extra. The intent's "index" decides which further extras are copied into the fragment's
 * arguments. This lets one activity serve several entry points, with the index always passed on.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.HomePageHotFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 弹出活动列表页面, 可被不同的入口分别处理
 */
public class PopMerchantListActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();

		Bundle bundle = getIntent().getExtras();

		title = bundle.getString("title");
		setContentView(R.layout.activity_pop_merchant_list);

		// initialize actionBar
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View actionBarView = inflater.inflate(R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		// set listeners
		ImageButton btnBack = (ImageButton) actionBarView.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		TextView titleName = (TextView) actionBarView.findViewById(R.id.tv_title);
		titleName.setText(title);

		// add hotFragment
		HomePageHotFragment hotFragment = new HomePageHotFragment();
		Bundle args = new Bundle();
		// getInt returns 0 when "index" is absent, which reaches the default branch, so the
		// fragment receives only the index.
		int index = bundle.getInt("index");
		args.putInt("index", index);
		// 1 copies topic_id, 2 and 3 both copy item_id under the same key, and 4 copies the search
		// filters: keyword, plate, sub_plate, zone_id, date_key and slideshow_params.
		switch (index) {
			case 1:
				String topicId = bundle.getString("topic_id");
				args.putString("topic_id", topicId);
				break;

			case 2:
				String settingsItemId = bundle.getString("item_id");
				args.putString("item_id", settingsItemId);
				break;

			case 3:
				String notificationItemId = bundle.getString("item_id");
				args.putString("item_id", notificationItemId);
				break;

			case 4:
				// getString returns null for a missing key, and that null is passed into the
				// arguments as-is.
				String keyword = bundle.getString("keyword");
				args.putString("keyword", keyword);
				String plate = bundle.getString("plate");
				args.putString("plate", plate);
				String subplate = bundle.getString("sub_plate");
				args.putString("sub_plate", subplate);
				String zoneId = bundle.getString("zone_id");
				args.putString("zone_id", zoneId);
				String dateKey = bundle.getString("date_key");
				args.putString("date_key", dateKey);
				String slideShowParams = bundle.getString("slideshow_params");
				args.putString("slideshow_params", slideShowParams);
				break;

			default:
				break;
		}

		hotFragment.setArguments(args);
		// The fragment is added on every onCreate call.
		getSupportFragmentManager().beginTransaction().add(R.id.layout_container, hotFragment).commit();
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				PopMerchantListActivity.this.finish();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PopMerchantListActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
