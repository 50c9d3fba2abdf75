/*
 * Shows one plate as a set of swipeable sub-plate pages under a title strip, with the plate name
 * in a custom action bar. onCreate reads the "plate" name and the "arraylist_sub_plates" list from
 * the launching intent and passes both to the pager adapter. It then binds the title indicator to
 * the pager and moves to a starting page. Back, from the bar button or the device key, finishes
 * the activity.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valbetix.wowlife.adapter.PopPlatePagerAdapter;
import com.valbetix.wowlife.common.ActivityBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

public class PopPlateActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {
	private ViewPager pager;
	private PopPlatePagerAdapter pagerAdapter;
	private TitlePageIndicator indicator;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		Bundle bundle = getIntent().getExtras();
		// Both extras are read without a null check. The sub-plate list must be non-empty because
		// its size is used as a divisor below.
		final String plate = bundle.getString("plate");
		final ArrayList<String> subPlates = bundle.getStringArrayList("arraylist_sub_plates");

		setContentView(R.layout.activity_pop_plate);

		// 顶部标题栏
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, so its sizing comes from setCustomView below, which stretches
		// it to fill the bar.
		View customView = inflater.inflate(R.layout.actionbar_pop_merchant_list, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customView, layoutParams);
		// 返回按钮
		ImageButton buttonBack = (ImageButton) customView.findViewById(R.id.btn_back);
		buttonBack.setOnClickListener(this);
		// 标题文字
		TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);
		tvTitle.setText(plate);

		// 头部分类切换卷轴
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new PopPlatePagerAdapter(getSupportFragmentManager(), plate, subPlates);
		pager.setAdapter(pagerAdapter);
		indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		// The indicator is bound only after the adapter is set on the pager. The start page below
		// is set through the indicator, which moves the pager with it.
		indicator.setViewPager(pager);
		// 初始滚动到某个位置
		int index = 250 - (250 % subPlates.size()) + subPlates.size();
		indicator.setCurrentItem(index);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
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
		// Back is consumed once the activity finishes; any other key falls through to the default
		// handling.
		return isConsume ? isConsume : super.onKeyDown(keyCode, event);
	}

}
