/*
 * Signs a member in either with mobile number and password or with Sina Weibo, QQ or WeChat
 * authorization. Each request starts from commonParams, which copies the shared headers, and gets
 * its own callback. The mobile and platform replies both go to handleLoginResponse, which fills
 * UserSession, saves the token and finishes with RESULT_OK. It also carries any recommended
 * friends back to the caller. A completed sign-up in SignUpActivity ends this activity the same
 * way, passing that activity's result through.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.common.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录Activity：手机号密码登录，或微博、QQ、微信授权登录
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {
	/**
	 * Request code for SignUpActivity; onActivityResult matches on it to forward a successful
	 * sign-up.
	 */
	private static final int REQUEST_SIGN_UP = 1;
	private EditText phoneEdit;
	private EditText passwordEdit;
	/**
	 * Created once in onCreate under the "com.umeng.login" descriptor and used for doOauthVerify
	 * on the three platform buttons.
	 */
	UMSocialService shareService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		// 调用第三方登录模块
		shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

		// getActionBar() returns null when the theme has no action bar, so this setup needs a
		// theme that has one.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View v = getLayoutInflater().inflate(R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		ImageButton button = (ImageButton) v.findViewById(R.id.btn_back);
		button.setOnClickListener(this);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.login));

		setContentView(R.layout.activity_login);
		phoneEdit = (EditText) findViewById(R.id.edittext_phone);
		passwordEdit = (EditText) findViewById(R.id.edittext_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_sign_up).setOnClickListener(this);
		findViewById(R.id.btn_weibo).setOnClickListener(this);
		findViewById(R.id.btn_qq).setOnClickListener(this);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_login: // 手机号登录
			String phone = phoneEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// The checks run in order: an empty phone stops with its own toast before the password
			// is checked.
			if (phone.isEmpty()) {
				Toast.makeText(this, getResources().getString(R.string.tost_enter_phone), Toast.LENGTH_SHORT).show();
				return;
			}
			if (password.isEmpty()) {
				Toast.makeText(this, getResources().getString(R.string.tost_enter_password), Toast.LENGTH_SHORT).show();
				return;
			}
			loginWithMobile(phone, password);
			break;
		case R.id.tv_sign_up: // 注册
			Intent intent = new Intent();
			intent.setClass(this, SignUpActivity.class);
			startActivityForResult(intent, REQUEST_SIGN_UP);
			break;
		case R.id.btn_weibo: // 授权后获取用户信息，再登录
			// Each platform gets its own listener built around this activity, so the authorization
			// result comes back here.
			shareService.doOauthVerify(this, SHARE_MEDIA.SINA, new SinaLoginAuthListener(this));
			break;
		case R.id.btn_qq:
			shareService.doOauthVerify(this, SHARE_MEDIA.QQ, new QqAuthListener(this));
			break;
		case R.id.btn_wechat:
			shareService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WeixinAuthListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册即登录，把推荐好友数据转给调用方
		if (requestCode == REQUEST_SIGN_UP && resultCode == RESULT_OK) {
			// Passes SignUpActivity's result Intent on unchanged, so the caller gets the same
			// extras it would get after a login.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Builds a fresh RequestParams for each request and adds every pair from
	 * AppUtils.getCommonParams as an HTTP header, not as a body field.
	 */
	private RequestParams commonParams() {
		RequestParams params = new RequestParams();
		for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		return params;
	}

	/*
	 * 手机号登录
	 */
	private void loginWithMobile(String phone, String password) {
		// The loading indicator shown here is not hidden anywhere in this method.
		AppUtils.showLoading(this);
		AppUtils.log("------>httpRequest_member_mobile_login()");
		RequestParams params = commonParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("password", password);
		new HttpUtils().send(HttpMethod.POST, "https://api.service.example/api/member/mobile-login", params,
				new MobileLoginCallback(this));
	}

	/*
	 * QQ、微信登录
	 */
	void loginWithPlatform(String platform, String openid, String screenName, String profileImageUrl, String sign) {
		AppUtils.showLoading(this);
		AppUtils.log("------>httpRequest_member_login()");
		RequestParams params = commonParams();
		params.addBodyParameter("platform", platform);
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("screen_name", screenName);
		params.addBodyParameter("profile_image_url", profileImageUrl);
		params.addBodyParameter("sign", sign);
		new HttpUtils().send(HttpMethod.POST, "https://api.service.example/api/member/login", params,
				new LoginCallback(this));
	}

	/*
	 * 微博登录
	 */
	void loginWithWeibo(String accessToken, String uid, String screenName, String gender, String profileImageUrl,
			String sign) {
		// Unlike the other two login methods, this one shows no loading indicator.
		AppUtils.log("------>httpRequest_member_weibo_login()");
		RequestParams params = commonParams();
		params.addBodyParameter("access_token", accessToken);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("screen_name", screenName);
		params.addBodyParameter("gender", gender);
		params.addBodyParameter("profile_image_url", profileImageUrl);
		params.addBodyParameter("sign", sign);
		new HttpUtils().send(HttpMethod.POST, "https://api.service.example/api/member/weibo-login", params,
				new WeiboLoginCallback(this));
	}

	/**
	 * Both parse entry points share one handler, so mobile and platform replies must have the same
	 * JSON shape.
	 */
	void parseMobileLoginResponse(String response) {
		handleLoginResponse(response);
	}

	void parseLoginResponse(String response) {
		handleLoginResponse(response);
	}

	/*
	 * 登录结果：保存用户信息和token，把推荐好友返回给调用方
	 */
	void handleLoginResponse(String response) {
		// A reply that is not JSON, or has no error field, is only printed: no toast appears and
		// the activity stays open.
		try {
			JSONObject jsonObject = new JSONObject(response);
			int error = jsonObject.getInt("error");
			String message = jsonObject.optString("message");
			// Only error 0 stores the session; any other value skips to the message toast. Each
			// profile field is read with getString, so a missing one throws, leaves the fields
			// already set in place, and skips the toast.
			if (error == 0) {
				JSONObject profileInfo = jsonObject.getJSONObject("profile");
				UserSession.getInstance().setMemberId(profileInfo.getString("member_id"));
				UserSession.getInstance().setName(profileInfo.getString("name"));
				UserSession.getInstance().setMemberToken(profileInfo.getString("member_token"));
				UserSession.getInstance().setAvatar(profileInfo.getString("avatar"));
				UserSession.getInstance().setFollowingNum(profileInfo.getString("following_num"));
				UserSession.getInstance().setFansNum(profileInfo.getString("fans_num"));
				UserSession.getInstance().setWishNum(profileInfo.getString("wish_num"));
				UserSession.getInstance().setDoNum(profileInfo.getString("do_num"));
				// Only the token is saved, in the "WOW Life" preferences file; commit() writes
				// synchronously.
				getSharedPreferences("WOW Life", MODE_PRIVATE).edit()
						.putString("member_token", UserSession.getInstance().getMemberToken()).commit();

				// 有推荐好友时才带回数据，调用方据此打开推荐好友页
				JSONArray rows = jsonObject.optJSONArray("recommend_activity_rows");
				// optJSONArray returns null for a missing key, so both a missing array and [] take
				// the else branch.
				if (rows != null && rows.length() > 0) {
					ArrayList<HashMap<String, Object>> recommendRows = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < rows.length(); i++) {
						JSONObject friendRow = rows.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("member_id", friendRow.getString("member_id"));
						map.put("name", friendRow.getString("name"));
						map.put("avatar", friendRow.getString("avatar"));
						map.put("desc", friendRow.getString("desc"));
						map.put("do_num", friendRow.getString("do_num"));
						map.put("wish_num", friendRow.getString("wish_num"));
						map.put("fans_num", friendRow.getString("fans_num"));
						map.put("following_num", friendRow.getString("following_num"));
						// Every recommended row starts with mask set to false.
						map.put("mask", false);
						recommendRows.add(map);
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("recommend_activity_rows", recommendRows);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_OK);
				}
				// The toast below still runs after finish(), for success and failure alike.
				finish();
			}
			// optString returns "" when message is missing, so no toast is shown then.
			if (!message.isEmpty()) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
}
