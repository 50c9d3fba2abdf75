/*
 * Main screen: a FragmentTabHost with four tabs, where the tag, fragment class, arguments and icon
 * for each tab are taken at the same index from R.array.tab_tag, fragmentClasses, fragmentArgs and
 * tabIcons. Fragments report profile counters through the callback interfaces this class
 * implements. Each count is stored in UserSession as a string and then written into the matching
 * child tab of the profile fragment nested inside MineNewFragment. A push intent arriving through
 * onNewIntent switches to the first tab and passes its type to HomePageFragment, and back must be
 * pressed twice within 2000 ms to exit.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.fragment.DiscoveryFragment;
import com.valbetix.wowlife.fragment.HomePageFragment;
import com.valbetix.wowlife.fragment.HomePageHotFragment;
import com.valbetix.wowlife.fragment.MineMemberFollowFragment;
import com.valbetix.wowlife.fragment.MineNewFragment;
import com.valbetix.wowlife.fragment.MineNewProfileFragment;
import com.valbetix.wowlife.fragment.NearbyNewFragment;
import com.valbetix.wowlife.logic.LifeService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener, ActivityBase,
		HomePageHotFragment.HomeTabCallback, MineMemberFollowFragment.OnMemberActionListener,
		MineNewProfileFragment.LoginStateListener {

	private FragmentTabHost tabHost;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long lastBackPressTime;
	private FrameLayout placeholderLayout;
	private ImageView placeholderImageLeft;
	private ImageView placeholderImageRight;
	String welcomeImageUrl;
	String partnerImageUrl;
	String serverWelcomeImage;
	String serverPartnerImage;

	/**
	 * Parallel to fragmentArgs and tabIcons: entry i of each belongs to tab i, so all three need
	 * four entries in the same order as R.array.tab_tag.
	 */
	private ArrayList<Class> fragmentClasses = new ArrayList<Class>();
	private ArrayList<Bundle> fragmentArgs = new ArrayList<Bundle>();
	private int[] tabIcons = { R.drawable.tab_home_page,
			R.drawable.tab_calendar, R.drawable.tab_discovery,
			R.drawable.tab_mine };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		AppUtils.log("MainTabActivity------>onCreate()");
		setContentView(R.layout.activity_main_tab);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab, because the host needs the fragment manager and the
		// container id to attach each tab's fragment.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

			}

		});
		// Both lists are filled before the loop below reads them by tab position.
		initFragmentClasses();
		initFragmentArgs();
		String[] tabTags = MyApplication.getContext().getResources()
				.getStringArray(R.array.tab_tag);
		// The length of tabTags sets the loop count; more than four tags would run past the
		// four-entry lists and throw IndexOutOfBoundsException.
		for (int i = 0; i < tabTags.length; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i])
					.setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, fragmentClasses.get(i),
					fragmentArgs.get(i));
		}
		// Taps on the search bar are handled in onClick.
		FrameLayout layout = (FrameLayout) findViewById(R.id.layout_search);
		layout.setOnClickListener(this);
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs only when an intent reaches the activity while it is already alive; getBoolean
		// returns false when "push" is absent, so ordinary intents change nothing.
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			boolean isPush = bundle.getBoolean("push");
			if (isPush) {
				int type = bundle.getInt("type");
				// Switches to the home tab first, then tells every HomePageFragment held by the
				// support fragment manager which page to select; getInt gives 0 when "type" is
				// missing.
				tabHost.setCurrentTab(0);
				List<Fragment> fragments = getSupportFragmentManager()
						.getFragments();
				for (Fragment fragment : fragments) {
					if (fragment instanceof HomePageFragment) {
						((HomePageFragment) fragment).selectPage(type);
					}
				}
			}
		}
	}

	private void initFragmentClasses() {
		if (fragmentClasses != null) {
			fragmentClasses.add(HomePageFragment.class);
			fragmentClasses.add(NearbyNewFragment.class);
			fragmentClasses.add(DiscoveryFragment.class);
			fragmentClasses.add(MineNewFragment.class);
		}
	}

	private void initFragmentArgs() {
		if (fragmentArgs != null) {
			Bundle bundle = new Bundle();
			fragmentArgs.add(bundle);
			Bundle bundle2 = new Bundle();
			fragmentArgs.add(bundle2);
			Bundle bundle3 = new Bundle();
			fragmentArgs.add(bundle3);
			Bundle bundle4 = new Bundle();
			// Only the fourth tab, MineNewFragment, gets an argument, "index" set to 15; the other
			// three receive empty bundles.
			bundle4.putInt("index", 15);
			fragmentArgs.add(bundle4);
		}
	}

	@Override
	public void onLoggedOut() {
		// After a logout the host goes back to the first tab; the null check covers a callback
		// that arrives before onCreate has set tabHost.
		if (tabHost != null) {
			tabHost.setCurrentTab(0);
		}
	}

	private View createTabView(int position) {
		// Each tab indicator is inflated from tab_item_view, and only its icon is set, taken from
		// tabIcons at the tab's position.
		View view = getLayoutInflater().inflate(R.layout.tab_item_view, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.item_icon);
		iconView.setImageResource(tabIcons[position]);
		return view;
	}

	@Override
	public void updateFollowingCount(int count) {
		// The count is stored first and the label then shows the value read back from UserSession,
		// so a count of 12 is stored as "12" and displayed as "12".
		UserSession.getInstance().setFollowingNum(String.valueOf(count));
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			String name = fragment.getClass().getName();
			// Matches by class name. The fully qualified name begins with the package, so a real
			// match is always past index 0, and -1 means the fragment belongs to another tab. For
			// example, "com.valbetix.wowlife.fragment.MineNewFragment" gives a positive index.
			int index = name.indexOf("MineNewFragment");
			if (index > 0) {
				FragmentManager manager = fragment.getChildFragmentManager();
				// The profile fragment is found by the tag "tag_profile" in the child fragment
				// manager, and its own tab host holds the four counter tabs.
				MineNewProfileFragment mineFragment = (MineNewProfileFragment) manager
						.findFragmentByTag("tag_profile");
				FragmentTabHost tabHost = mineFragment.getTabHost();
				// Child tab 0 shows the following count. The methods below fill tabs 1, 2 and 3 with
				// the fans, wish and do counts.
				View childAt = tabHost.getTabWidget().getChildTabViewAt(0);
				TextView numsText = (TextView) childAt
						.findViewById(R.id.item_nums);
				numsText.setText(UserSession.getInstance().getFollowingNum());
			}
		}
	}

	@Override
	public void updateFansCount(int count) {
		// Follows the same lookup as updateFollowingCount but writes the fans count into child tab
		// 1.
		UserSession.getInstance().setFansNum(String.valueOf(count));
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			String name = fragment.getClass().getName();
			int index = name.indexOf("MineNewFragment");
			if (index > 0) {
				FragmentManager manager = fragment.getChildFragmentManager();
				MineNewProfileFragment mineFragment = (MineNewProfileFragment) manager
						.findFragmentByTag("tag_profile");
				FragmentTabHost tabHost = mineFragment.getTabHost();
				View childAt = tabHost.getTabWidget().getChildTabViewAt(1);
				TextView numsText = (TextView) childAt
						.findViewById(R.id.item_nums);
				numsText.setText(UserSession.getInstance().getFansNum());
			}
		}
	}

	@Override
	public void updateWishCount(int nums) {
		// Follows the same lookup but writes the wish count into child tab 2.
		UserSession.getInstance().setWishNum(String.valueOf(nums));
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			String name = fragment.getClass().getName();
			int index = name.indexOf("MineNewFragment");
			if (index > 0) {
				FragmentManager manager = fragment.getChildFragmentManager();
				MineNewProfileFragment mineFragment = (MineNewProfileFragment) manager
						.findFragmentByTag("tag_profile");
				FragmentTabHost tabHost = mineFragment.getTabHost();
				View childAt = tabHost.getTabWidget().getChildTabViewAt(2);
				TextView numsText = (TextView) childAt
						.findViewById(R.id.item_nums);
				numsText.setText(UserSession.getInstance().getWishNum());
			}
		}
	}

	@Override
	public void updateDoCount(int nums) {
		// Follows the same lookup but writes the do count into child tab 3.
		UserSession.getInstance().setDoNum(String.valueOf(nums));
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			String name = fragment.getClass().getName();
			int index = name.indexOf("MineNewFragment");
			if (index > 0) {
				FragmentManager manager = fragment.getChildFragmentManager();
				MineNewProfileFragment mineFragment = (MineNewProfileFragment) manager
						.findFragmentByTag("tag_profile");
				FragmentTabHost tabHost = mineFragment.getTabHost();
				View childAt = tabHost.getTabWidget().getChildTabViewAt(3);
				TextView numsText = (TextView) childAt
						.findViewById(R.id.item_nums);
				numsText.setText(UserSession.getInstance().getDoNum());
			}
		}
	}

	/**
	 * Posts the AppUtils common parameters to the welcome index endpoint, as LogoActivity does,
	 * and MainWelcomeIndexCallback receives the response.
	 */
	private void requestWelcomeIndex() {
		AppUtils.log("------>httpRequest_welcome_index()");
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (Iterator<BasicNameValuePair> iterator = commonParams.iterator(); iterator
				.hasNext();) {
			BasicNameValuePair basicNameValuePair = iterator.next();
			params.addBodyParameter(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://mobapi.service.example/api/welcome/index", params,
				new MainWelcomeIndexCallback(this));
	}

	/**
	 * Updates the server image names only when "error" is 0; a JSONException from a bad body is
	 * printed, and the fields keep their earlier values.
	 */
	void parseWelcome(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int errCode = json.getInt("error");
			if (0 == errCode) {
				serverWelcomeImage = json.getString("welcome_image");
				serverPartnerImage = json.getString("partner_image");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		Toast toast;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isKeyDown = true;
			long now = System.currentTimeMillis();
			// Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one
			// exits; a press at 12500 ms would instead show the toast again and restart the
			// window.
			if (now - lastBackPressTime > 2000) {
				lastBackPressTime = now;
				toast = Toast.makeText(
						this,
						MyApplication
								.getContext()
								.getResources()
								.getString(
										R.string.toast_exit), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// SESSION COOKIE
				SharedPreferences settings = getSharedPreferences("WOW Life", MODE_PRIVATE);
				// commit writes synchronously, so the value is on disk before the process is
				// killed below.
				settings.edit().putString("Cookie", UserSession.getInstance().getCookie()).commit();	
				//结束Service
				Intent intent = new Intent();
				intent.setClass(this, LifeService.class);
				stopService(intent);
				finish();
				// The analytics agent is told before killProcess, since nothing runs after this
				// process kills itself.
				MobclickAgent.onKillProcess(this);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_search:
			Intent intent = new Intent(this, Search.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
