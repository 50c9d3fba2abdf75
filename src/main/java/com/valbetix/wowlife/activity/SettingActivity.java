/*
 * Builds the settings screen: a custom action bar with a back button and title, rows for profile
 * editing, feedback mail, the about page, cache clearing and logout, and a strip of featured-app
 * icons. The featured apps live in a static list that every instance shares. onCreate either draws
 * them from that list or sends a POST whose response goes to FeaturedAppCallback, and
 * parseFeaturedApps turns such a JSON body into the row maps that showFeaturedApps renders. Logout
 * clears the local cache, posts to the server, and handleLogoutResponse then clears the session,
 * saves the token and closes the screen with RESULT_OK.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.application.MyApplication;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {
	
	/**
	 * Parent for the icons that showFeaturedApps adds; it is assigned there, so it stays null
	 * until that method runs.
	 */
	private LinearLayout appContainer;
	/**
	 * Static, so it outlives this activity and is shared by later instances; each map holds the
	 * keys "title", "image" and "url", as produced by parseFeaturedApps.
	 */
	static ArrayList<HashMap<String, String>> featuredApps = new ArrayList<HashMap<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reports the app start to the push agent before the layout is set.
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_setting);
		ScrollView sv = (ScrollView)findViewById(R.id.layout_scrollview);
		sv.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.gray_final));
		
		//顶部导航开始
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		// Passing DISPLAY_SHOW_CUSTOM alone replaces the default title and home display with the
		// custom view set below.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent, so its size comes from the MATCH_PARENT layout params passed
		// to setCustomView.
		View convertView = inflater.inflate(R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(convertView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
		
		ImageButton btnBack = (ImageButton) convertView.findViewById(R.id.btn_back);
		// The back button shares this activity's onClick, where the btn_back case finishes with
		// RESULT_OK.
		btnBack.setOnClickListener(this);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvTitle.setText(MyApplication.getContext().getResources().getString(R.string.setting));
		//顶部导航结束
		
		LinearLayout layoutEditProfile = (LinearLayout)findViewById(R.id.layout_edit_profile);
		layoutEditProfile.setOnClickListener(this);
		LinearLayout layoutFeedback = (LinearLayout)findViewById(R.id.layout_feedback);
		layoutFeedback.setOnClickListener(this);
		LinearLayout layoutAboutUs = (LinearLayout)findViewById(R.id.layout_about_us);
		layoutAboutUs.setOnClickListener(this);
		LinearLayout layoutClearCache = (LinearLayout)findViewById(R.id.layout_clear_cache);
		layoutClearCache.setOnClickListener(this);
		LinearLayout layoutLogout = (LinearLayout)findViewById(R.id.layout_logout);
		layoutLogout.setOnClickListener(this);
		
		// With no member token the user is treated as logged out, so the profile and logout rows
		// are hidden; GONE views receive no clicks even though listeners are attached.
		if(UserSession.getInstance().getMemberToken()==null){
			layoutEditProfile.setVisibility(View.GONE);
			layoutLogout.setVisibility(View.GONE);
		}
		
		// Only an empty list triggers a request, so a fetch that yielded no apps leaves the list
		// empty and every later open requests again.
		if(featuredApps.isEmpty()){
			requestFeaturedApps();
		}else{
			showFeaturedApps();
		}
		
	}
	@Override
	public void onResume(){
		super.onResume();
		// Pairs with the onPause call below so the analytics agent can time the session on this
		// screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 显示推荐应用
	 */
	final void showFeaturedApps(){
		// The container is looked up on each call, and icons are appended to whatever it already
		// holds.
		appContainer = (LinearLayout)findViewById(R.id.layout_app);
		int appsLength = featuredApps.size();
		// Icon edge length is 50 dp converted to pixels for this device, used for both width and
		// height.
		int appIconWidth = AppUtils.dpToPx(MyApplication.getContext(), 50);
		for(int i=0;i<appsLength;i++){
			HashMap<String, String> app = featuredApps.get(i);
			String title = app.get("title");
			String image = app.get("image");
			// Captured by the click listener below, so each icon opens its own link.
			final String url = app.get("url");
			
			ImageView imageView 	  = new ImageView(this);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					Bundle b = new Bundle();
					// web_type 0 passes the app's link and title to WebViewActivity; the about row
					// uses web_type 1 with no link.
					b.putInt("web_type", 0);
					b.putString("link", url);
					b.putString("title", title);
					i.putExtras(b);
					i.setClass(SettingActivity.this, WebViewActivity.class);
					startActivity(i);
				}
			});
			ActionBar.LayoutParams iconParams = new ActionBar.LayoutParams(appIconWidth, appIconWidth);
			imageView.setLayoutParams(iconParams);
			// Padding is given in raw pixels, not dp, so it does not scale with screen density.
			imageView.setPadding(10, 10, 10, 10);
			// Hands the "image" value to ImageLoader to fill this view.
			ImageLoader.getInstance().display(imageView, image);
			appContainer.addView(imageView);
		}
	}
	private void requestFeaturedApps(){
		AppUtils.log("------>httpRequest_featured_app_index()");
		RequestParams params = new RequestParams();		
		// The common parameters are sent as HTTP headers, not form fields; this request has no
		// body parameters.
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		// HttpUtils sends asynchronously; the result arrives later in FeaturedAppCallback, which
		// is given this activity.
		new HttpUtils().send(HttpRequest.HttpMethod.POST,"http://api.example/api/featured-app/index",params, new FeaturedAppCallback(this));
	}

	/**
	 * Turns a response body into row maps. Only an "error" of 0 yields rows, and any other code
	 * gives an empty list. A JSONException is printed and stops parsing, but rows already added
	 * are kept: if the third row lacks "url", the result holds the first two. The list is
	 * returned, not stored in featuredApps.
	 */
	final ArrayList<HashMap<String, String>> parseFeaturedApps(String json){
		ArrayList<HashMap<String, String>> apps = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> app = null;
		try {
			JSONObject object = new JSONObject(json);
			int error = object.getInt("error");
			if(error==0){
				JSONArray array = object.getJSONArray("rows");
				for(int i=0;i<array.length();i++){
					JSONObject row = array.getJSONObject(i);
					app = new HashMap<String, String>();						
					app.put("title", row.getString("title"));
					app.put("image", row.getString("image"));
					app.put("url", row.getString("url"));
					apps.add(app);
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();				
		}
		return apps;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key leaves with RESULT_OK, the same result as the action bar back button.
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.layout_edit_profile:
			Intent editProfileIntent = new Intent();
			editProfileIntent.setClass(SettingActivity.this, EditProfileActivity.class);
			startActivity(editProfileIntent);
			break;
		case R.id.layout_feedback:
			Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
			// ACTION_SENDTO with a mailto URI targets only apps that handle mail; the subject is
			// preset.
			feedbackIntent.setData(Uri.parse("mailto:feedback@app.example"));
			feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "ExampleApp");
			try{
				startActivity(feedbackIntent);
			}catch(Exception e){
				Toast.makeText(SettingActivity.this, getString(R.string.not_found_browser), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_about_us:
			Intent aboutIntent = new Intent();
			Bundle bundle = new Bundle();
			// web_type 1 selects the about page; no link or title is passed.
			bundle.putInt("web_type", 1);
			aboutIntent.putExtras(bundle);
			aboutIntent.setClass(SettingActivity.this, WebViewActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.layout_clear_cache:
			// Clears both the app cache and the image loader's cache before the notice is
			// scheduled.
			AppUtils.clearCache(this);
			ImageLoader.getInstance().clearCache();
			// The toast is posted 2000 ms later on a Handler for this thread; it is not tied to
			// any completion signal from the clear calls.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), MyApplication.getContext().getResources().getString(R.string.cache_cleaned), Toast.LENGTH_SHORT).show();
				}
			}, 2000);
			
			break;
		case R.id.layout_logout:
			requestLogout();
			break;
		default:
			break;
		}
		
	}

	private void requestLogout(){
		AppUtils.log("------>httpRequest_member_logout()");
		// The local cache is cleared before the request is sent, so it is gone even if the server
		// call fails.
		AppUtils.clearCache(this);
		RequestParams params = new RequestParams();		
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		new HttpUtils().send(HttpRequest.HttpMethod.POST,"http://api.example/api/member/logout",params, new LogoutCallback(this));
	}

	/**
	 * Handles the logout reply: only an "error" of 0 counts as success, and any other code or
	 * malformed JSON leaves the session and the screen unchanged.
	 */
	final void handleLogoutResponse(String json){
		try {
			JSONObject object = new JSONObject(json);
			int error = object.getInt("error");
			if(error==0){
				// Shows the server's "message" text to the user.
				Toast.makeText(SettingActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
				UserSession.getInstance().clear();
				SharedPreferences shareData = SettingActivity.this.getSharedPreferences("WOW Life", MODE_PRIVATE);
				Editor edit = shareData.edit();
				// Writes whatever token the session holds after clear() under "member_token" in
				// the "WOW Life" preferences, so the stored value follows the cleared session.
				edit.putString("member_token", UserSession.getInstance().getMemberToken());
				// commit() writes synchronously before the activity finishes.
				edit.commit();

				// Closes with RESULT_OK, as the back paths do.
				setResult(RESULT_OK);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
