/*
 * Collects a name, phone number, SMS code and password, then requests a verification code and
 * registers the member through two POST requests. Every click goes through onClick: the get-code
 * text sends the phone number and posts a message to countdownHandler, while submit checks each
 * field in turn before calling registerMobile. Both requests carry the headers from
 * AppUtils.getCommonParams, and each callback object is built with this activity.
 * handleRegisterResponse and showJsonMessage are package-visible and parse server replies. On
 * success the profile fills UserSession, the token goes into shared preferences, and the
 * recommended rows go back to the caller with RESULT_OK.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.common.UserSession;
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

/*
 * 用户注册Activity
 */

public class SignUpActivity extends FragmentActivity implements OnClickListener, ActivityBase {
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	/**
	 * Clickable text that starts a code request; onCreate registers this activity as its listener.
	 */
	TextView getCodeText;
	/*
	 * 获得验证码后的倒数计时秒数
	 */
	static final int COUNTDOWN_SECONDS = 60;
    static final long COUNTDOWN_INTERVAL_MS = 1000L;
	/**
	 * onClick sends a code request only while this equals COUNTDOWN_SECONDS, which is 60; any
	 * other value makes a tap on the get-code text do nothing.
	 */
	int countdown = COUNTDOWN_SECONDS;	
	/**
	 * Filled from recommend_activity_rows on a successful registration. Each map holds string
	 * fields plus mask, and the whole list goes back to the caller as one Serializable extra.
	 */
	private ArrayList<HashMap<String, Object>> recommendRows = new ArrayList<HashMap<String, Object>>();
    @Override   
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);
        // 调用首次统计接口   
        PushAgent.getInstance(this).onAppStart();
        
        // Replaces the action bar content with a custom view that holds a back button and the
        // sign-up title; the back button shares onClick with the form buttons.
        ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();  
	    View v = inflater.inflate(R.layout.actionbar_pop_merchant_list, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
		        ActionBar.LayoutParams.MATCH_PARENT,
		        ActionBar.LayoutParams.MATCH_PARENT
		);
		actionBar.setCustomView(v, params);
		ImageButton button = (ImageButton) v.findViewById(R.id.btn_back);
		button.setOnClickListener(this);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.sign_up));
		
		// The content layout must be set before the findViewById calls below, otherwise they find
		// nothing and return null.
		setContentView(R.layout.activity_sign_up); 
		nameEdit = (EditText) findViewById(R.id.edittext_name);
		phoneEdit = (EditText) findViewById(R.id.edittext_phone);
		getCodeText = (TextView) findViewById(R.id.tv_get_code);
		getCodeText.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.edittext_enter_code);
		passwordEdit = (EditText) findViewById(R.id.edittext_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edittext_confirm_password);
		Button submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
    }
  
	@Override
	public void onClick(View v) {
		// All three clickable views share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_get_code: // 获取验证码
			if (countdown == COUNTDOWN_SECONDS) { // 倒计时未开始时才发送
				String phone = phoneEdit.getText().toString();
				// An empty phone number shows a toast and returns before any request is sent or
				// countdown message is posted.
				if (phone.isEmpty()) {
					Toast.makeText(this, getResources().getString(R.string.tost_enter_phone), Toast.LENGTH_SHORT).show();
					return;
				}
				// The request is sent asynchronously and the first countdown message is queued
				// straight away, without waiting for the reply.
				requestMobileCode(phone);
				 //倒计时
				Message msg = countdownHandler.obtainMessage();
	    		// Posts a blank message from obtainMessage for immediate delivery to
	    		// countdownHandler.
	    		countdownHandler.sendMessage(msg);
			}
			break;
		case R.id.btn_submit: // 注册
			String name = nameEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			String mobileCode = codeEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String confirmPassword = confirmPasswordEdit.getText().toString();
			
			// 输入检查
	    	if (name.isEmpty()) {
	    		// The checks run in field order and stop at the first failure, so only one toast
	    		// shows; for example, a blank name and a blank phone report only the name.
	    		Toast.makeText(this, getResources().getString(R.string.tost_enter_name), Toast.LENGTH_SHORT).show();
				return;
	    	}
    		if (phone.isEmpty()) {
    			Toast.makeText(this, getResources().getString(R.string.tost_enter_phone), Toast.LENGTH_SHORT).show();
				return;
	    	}
    		if (mobileCode.isEmpty()) {
    			Toast.makeText(this, getResources().getString(R.string.tost_enter_code), Toast.LENGTH_SHORT).show();
				return;
	    	}
    		if (password.isEmpty()) {
    			Toast.makeText(this, getResources().getString(R.string.tost_enter_password), Toast.LENGTH_SHORT).show();
				return;
	    	}
    		if (confirmPassword.isEmpty()) {
    			Toast.makeText(this, getResources().getString(R.string.tost_enter_confirm_password), Toast.LENGTH_SHORT).show();
				return;
	    	}
    		// Runs only once both fields are non-empty; String.equals is exact, so a difference in
    		// case or spacing counts as a mismatch.
    		if (!password.equals(confirmPassword)) {
    			Toast.makeText(this, getResources().getString(R.string.tost_password_not_match), Toast.LENGTH_SHORT).show();
				return;
    		}
    		// Reached only when all six checks pass; locally the code is only checked for being
    		// non-empty.
    		registerMobile(phone, mobileCode, name, password);
			break;
		default:
			break;
		}
	}

	/**
	 * Created with a reference to this activity when the activity object is constructed; onClick
	 * posts to it when a code request starts.
	 */
	Handler countdownHandler = new SignUpCountdownHandler(this);
	
	/*
	 * 获取验证码
	 */
	private void requestMobileCode(String phone) {
		AppUtils.log("------>httpRequest_member_mobile_send_code()");
		// 创建请求session
		HttpUtils httpClient = new HttpUtils();
		// 请求参数准备
		RequestParams params = new RequestParams();
		// Common parameters are sent as HTTP headers, not body fields; the body carries only the
		// mobile number.
		for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("mobile", phone);
		// 请求参数准备完毕
		// 发送POST请求
		httpClient.send(HttpRequest.HttpMethod.POST,
				"https://api.service.example/api/member/mobile-send-code", params,
				new SendCodeCallback(this));
	}

	/**
	 * Parses a reply and toasts its message field. A reply that is not JSON, or has no message,
	 * only prints a stack trace, so the user sees nothing.
	 */
	final void showJsonMessage(String response) {
		// JSON转换message 
		try {
			 JSONObject jsonObject = new JSONObject(response);
			 String message = jsonObject.getString("message");
			 Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 注册
	 */
	private void registerMobile(String phone, String mobileCode, String name,
			String password) {
		AppUtils.showLoading(this);

		AppUtils.log("------>httpRequest_member_mobile_register()");
		// 创建请求session
		HttpUtils httpClient = new HttpUtils();
		// 请求参数准备
		RequestParams params = new RequestParams();
		// Same header setup as requestMobileCode; the body carries mobile, mobileCode, name and
		// password as form fields.
		for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("mobileCode", mobileCode);
		params.addBodyParameter("name", name);
		params.addBodyParameter("password", password);
		// 请求参数准备完毕
		// 发送POST请求
		httpClient.send(HttpRequest.HttpMethod.POST,
				"https://api.service.example/api/member/mobile-register", params,
				new RegisterCallback(this));
	}
	
	/**
	 * An error value of 0 means success; any other value skips straight to the toast with the
	 * server message. A missing key or a wrong type throws JSONException, which is printed and
	 * swallowed.
	 */
	final void handleRegisterResponse(String response) {
		// JSON转换message
		try {
			 JSONObject jsonObject = new JSONObject(response);
			 int error = jsonObject.getInt("error");
			 String message = jsonObject.getString("message");
			 if (error == 0) {
				 // 注册/登陆成功，获取profile信息
				 JSONObject profileInfo = jsonObject.getJSONObject("profile");
				// 用户名字
				String profileName = profileInfo.getString("name");
				//用户token
				String memberToken = profileInfo.getString("member_token");
				//用户头像(url地址)
				String profileImage = profileInfo.getString("avatar");
				//做过的活动数量
				String profileDoNum = profileInfo.getString("do_num");
				//想做的活动数量
				String profileWishNum = profileInfo.getString("wish_num");
				//粉丝数量
				String profileFansNum = profileInfo.getString("fans_num");
				//关注数量
				String profileFollowingNum = profileInfo.getString("following_num");
				// Every profile value is read as a string, counts such as do_num included, and
				// stored in the shared UserSession instance.
				UserSession.getInstance().setMemberId(profileInfo.getString("member_id"));
				UserSession.getInstance().setName(profileName);
				UserSession.getInstance().setMemberToken(memberToken);
				UserSession.getInstance().setAvatar(profileImage);
				UserSession.getInstance().setFollowingNum(profileFollowingNum);
				UserSession.getInstance().setFansNum(profileFansNum);
				UserSession.getInstance().setWishNum(profileWishNum);
				UserSession.getInstance().setDoNum(profileDoNum);
				
				// 获取推荐好友信息
				JSONArray recommendRowsJSON = jsonObject.getJSONArray("recommend_activity_rows");
	    		// If this array is missing, getJSONArray throws after UserSession has already been
	    		// updated, so the token is not saved and the activity stays open.
	    		int length = recommendRowsJSON.length();
	    		for (int i = 0; i < length; i++) {
	    			JSONObject friendRow= recommendRowsJSON.getJSONObject(i);
	    			HashMap<String, Object> map = new HashMap<String, Object>();
	    			map.put("member_id", friendRow.getString("member_id"));
	    			map.put("name", friendRow.getString("name"));
	    			map.put("avatar", friendRow.getString("avatar"));
	    			map.put("desc", friendRow.getString("desc"));
	    			map.put("do_num", friendRow.getString("do_num"));
	    			map.put("wish_num", friendRow.getString("wish_num"));
	    			map.put("fans_num", friendRow.getString("fans_num"));
	    			map.put("following_num", friendRow.getString("following_num"));
	    			// Every row starts with mask set to false.
	    			map.put("mask", false);
	    			recommendRows.add(map);
	    		}
				
				// commit writes synchronously, so the token is stored before finish is called.
				getSharedPreferences("WOW Life", MODE_PRIVATE).edit()
				.putString("member_token", UserSession.getInstance().getMemberToken()).commit();
				// 把推荐好友数据返回给调用方
				Intent intent = new Intent();
				Bundle bundle = new Bundle();	
				bundle.putSerializable("recommend_activity_rows", recommendRows);
				intent.putExtras(bundle);
				// The caller gets RESULT_OK with the rows under recommend_activity_rows in the
				// extras.
				this.setResult(RESULT_OK, intent);
				this.finish();
			 }
			 // Runs for both outcomes, and after finish on success, so the server message shows
			 // either way.
			 Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// Each resume report is matched by the pause report in onPause so the analytics library
		// can time the page.
		MobclickAgent.onResume(this);		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes at once and consumes the key. No result is set, so a caller waiting
			// for a result gets RESULT_CANCELED.
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
