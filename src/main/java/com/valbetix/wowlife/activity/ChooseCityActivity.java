/*
 * Lists cities with ChooseCityAdapter and hands item clicks to CityItemClickListener. City data is
 * initialised before the adapter is created. The back key is swallowed, so leaving this screen
 * depends on the click listener.
 */
package com.valbetix.wowlife.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.valbetix.wowlife.adapter.ChooseCityAdapter;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.umeng.message.PushAgent;
import com.umeng.analytics.MobclickAgent;

public class ChooseCityActivity extends FragmentActivity implements ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_choose_city);

		// Runs before the adapter is built, so the city data is prepared before the list first
		// asks for rows.
		AppUtils.initCityData();
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ChooseCityAdapter(this));
		listView.setOnItemClickListener(new CityItemClickListener(this));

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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips the default back handling, so the back
			// key does not close this activity.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
