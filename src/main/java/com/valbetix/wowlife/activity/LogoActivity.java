/*
 * Splash screen that restores the saved login token and cookie, shows a default background and
 * requests the welcome-image index from the server. The welcome and partner image URLs come from
 * the "WOW Life" preferences; showWelcomeOrEnter either displays the welcome image, passing
 * control to WelcomeImageCallback, or opens MainTabActivity at once. A normal launch posts a
 * message to the LogoStartHandler 2000 ms out, while a launch carrying extras posts none. Server
 * responses go to callback objects, and parseWelcome only fills the two server image fields.
 */
package com.valbetix.wowlife.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.common.UserSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends FragmentActivity implements ActivityBase {
	/**
	 * Holds this activity so that the intents built in showWelcomeOrEnter have an Activity
	 * context.
	 */
	private Activity activity;
	private FrameLayout adLayout;
	private ImageView partnerImage;
	private ImageView welcomeImage;
	String welcomeImageUrl;
	String partnerImageUrl;
	Handler handler;
	/**
	 * Both stay null until parseWelcome sees a response whose "error" is 0, and a malformed
	 * response leaves them unchanged.
	 */
	String serverWelcomeImage = null;
	String serverPartnerImage = null;
	
	
	public LogoActivity() {
		// The handler is created with this activity as soon as the object exists, so it is ready
		// before onCreate posts the delayed message.
		handler = new LogoStartHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		activity = this;
		setContentView(R.layout.activity_logo);
		// initViews must run after setContentView, because findViewById returns null before the
		// layout is inflated; it also loads the URLs that showWelcomeOrEnter reads later.
		initViews();
		ImageView img_logo_default_bg = (ImageView)findViewById(R.id.img_bg);
		ImageLoader.getInstance().display(img_logo_default_bg, "assets/default.png");
		AppUtils.init(this);
		AppUtils.initDeviceInfo();
		AppUtils.initAppInfo();
		AppUtils.initScreenInfo();
		AppUtils.init(MyApplication.getContext());
		// Restores the session that MainTabActivity saves when it exits on a double back press;
		// getString returns null on a first run, so UserSession then starts with no token or
		// cookie.
		SharedPreferences settings = getSharedPreferences("WOW Life", MODE_PRIVATE);
		String memberToken = settings.getString("member_token", null);
		String sessionCookie = settings.getString("Cookie", null);
		UserSession.getInstance().setMemberToken(memberToken);
		UserSession.getInstance().setCookie(sessionCookie);
		Bundle bundle = getIntent().getExtras();
		// Only a launch without extras posts the delayed message; when extras are present the
		// handler is given nothing to do.
		if(null != bundle) {
			//从push启动logo页
			bundle.containsKey("type");
		} else {
			//正常打开logo页
			Message message = handler.obtainMessage();    
            handler.sendMessageDelayed(message, 2000);
		}
		// The request is sent after the timer is posted, so the 2000 ms delay runs alongside the
		// request rather than after it.
		requestWelcomeIndex();
	}
	
	final void showWelcomeOrEnter() {
		// welcomeImageUrl is never null here because initViews defaults it to "", so an empty
		// string means no welcome image was stored. Otherwise the stored URL goes through
		// AppUtils.getFileName and the result is appended to the inherited IMAGE_BASE_URL.
		if(!welcomeImageUrl.isEmpty()) {
			//展示欢迎页
			ImageLoader.getInstance().display(welcomeImage, IMAGE_BASE_URL + AppUtils.getFileName(welcomeImageUrl), new WelcomeImageCallback(this));
		} else {
			//进入主页
			Intent intent = new Intent(activity, MainTabActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_out_from_ad, R.anim.anim_in_from_ad);
			// finish takes the splash off the back stack, so pressing back in the main tabs does
			// not return here.
			finish();
		}
		// The partner image is loaded in both branches, even right after the activity has been
		// finished.
		if(!partnerImageUrl.isEmpty())
			ImageLoader.getInstance().display(partnerImage, IMAGE_BASE_URL + AppUtils.getFileName(partnerImageUrl));
	}
	
	private void initViews() {
		adLayout = (FrameLayout)findViewById(R.id.layout_ad);
		welcomeImage = (ImageView)findViewById(R.id.welcome_image);
		partnerImage = (ImageView)findViewById(R.id.partner_image);
		//获取备份的图片url
		SharedPreferences settings = getSharedPreferences("WOW Life", MODE_PRIVATE);
		welcomeImageUrl = settings.getString("welcome_image", "");
		partnerImageUrl = settings.getString("partner_image", "");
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
	
	private void requestVersion(){
		AppUtils.log("------>httpRequest_version()");
		RequestParams params = new RequestParams();
		// The shared common parameters from AppUtils are copied pair by pair into the POST body,
		// in the same way as in requestWelcomeIndex.
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (Iterator<BasicNameValuePair> iterator = commonParams.iterator(); iterator.hasNext();) {
			BasicNameValuePair basicNameValuePair = iterator.next();
			params.addBodyParameter(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://mobapi.service.example/api/version", params, new VersionCheckCallback(this));
	}
	
	private void requestWelcomeIndex(){
		AppUtils.log("------>httpRequest_welcome_index()");
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (Iterator<BasicNameValuePair> iterator = commonParams.iterator(); iterator.hasNext();) {
			BasicNameValuePair basicNameValuePair = iterator.next();
			params.addBodyParameter(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://mobapi.service.example/api/welcome/index", params, new WelcomeIndexCallback(this));
	}
	
	/**
	 * Only an "error" value of 0 updates the fields; a missing key or a non-JSON body raises
	 * JSONException, which is printed and otherwise ignored.
	 */
	final void parseWelcome(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int errCode = json.getInt("error");
			if(0 == errCode) {
				serverWelcomeImage = json.getString("welcome_image");
				serverPartnerImage = json.getString("partner_image");
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without reaching super.onKeyDown, so the activity's default back
        // handling never starts from here; all other keys keep their normal behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
