/*
 * Shows a member list in a MineMemberFollowFragment, titled according to which list is asked for.
 * onCreate reads an "index" from the intent. It copies that index, plus any extra that list needs,
 * into the fragment's arguments, sets a matching title and adds the fragment. Back, from the bar
 * or the device key, finishes the activity.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.fragment.MineMemberFollowFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 发现粉丝的查询结果列表
 */
public class SearchFriendsResultActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		// Extras are required, because "index" is read from this bundle below without a null
		// check.
		Bundle bundle = getIntent().getExtras();
		// Reuses the merchant-list layout and action bar, which supply layout_container and
		// tv_title.
		setContentView(R.layout.activity_pop_merchant_list);

		// 顶部标题栏
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.actionbar_pop_merchant_list, null);
		android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customView, layoutParams);
		// 返回按钮
		ImageButton buttonBack = (ImageButton) customView.findViewById(R.id.btn_back);
		buttonBack.setOnClickListener(this);
		TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);

		// 加载列表数据
		MineMemberFollowFragment fragment = new MineMemberFollowFragment();
		Bundle extra = new Bundle();
		// Index 13 and 14 forward "item_id", 12 forwards "keyword", and 17 forwards nothing more.
		// Any other index leaves the arguments empty and the title as inflated.
		switch (bundle.getInt("index")) {
		case 13:// 添加加载心愿的好友列表
			extra.putInt("index", 13);
			extra.putString("item_id", bundle.getString("item_id"));
			tvTitle.setText(MyApplication.getContext().getResources().getString(R.string.friends_wish));
			break;
		case 14:// 加载做过的好友列表
			extra.putInt("index", 14);
			extra.putString("item_id", bundle.getString("item_id"));
			tvTitle.setText(MyApplication.getContext().getResources().getString(R.string.friends_do));
			break;
		case 12:// 加载搜索好友的结果列表
			extra.putInt("index", 12);
			extra.putString("keyword", bundle.getString("keyword"));
			tvTitle.setText(MyApplication.getContext().getResources().getString(R.string.search_result));
			break;
		case 17:// 微博好友列表
			extra.putInt("index", 17);
			tvTitle.setText(MyApplication.getContext().getResources().getString(R.string.weibo_friends));
			break;

		default:
			break;
		}
		// The arguments are attached before the fragment is added, as Fragment.setArguments
		// requires.
		fragment.setArguments(extra);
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
		// Back is consumed once the activity finishes; other keys go to the default handling.
		return isConsume ? isConsume : super.onKeyDown(keyCode, event);
	}
	
	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回按钮
			finish();
			break;
		default:
			break;
		}
	}
}
