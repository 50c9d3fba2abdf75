/*
 * Lets the user edit their nickname, starting from the name held in UserSession with the cursor
 * after its last character. Save refuses an empty field and otherwise posts the text to the
 * profile-modify endpoint; a reply with error 0 stores the name in the session, shows the server's
 * message, clears the cache and closes the screen. Cancel and the back key both close without
 * saving, and the clear button empties the field.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.common.UserSession;
import com.umeng.message.PushAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class EditNicknameActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {

	private EditText nicknameInput;
	/**
	 * Kept between onClick and the asynchronous reply, so handleSaveResult stores the name that
	 * was sent even if the field changed meanwhile.
	 */
	private String newNickname;
	ImageButton clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nickname);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mTitleView = getLayoutInflater().inflate(
				R.layout.actionbar_edit_nickname, null);
		actionBar.setCustomView(mTitleView, new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView cancelText = (TextView) mTitleView.findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(this);
		TextView saveText = (TextView) mTitleView.findViewById(R.id.tv_save);
		saveText.setOnClickListener(this);
		nicknameInput = (EditText) findViewById(R.id.edittext_nickname);
		nicknameInput.setText(UserSession.getInstance().getName());
		// A selection at the name's length puts the cursor after the last character.
		nicknameInput.setSelection(UserSession.getInstance().getName().length());
		nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
		
		clearButton = (ImageButton) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);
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

	/**
	 * Back closes the screen at once and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_save:
			newNickname = nicknameInput.getText().toString();
			// Only a zero-length name is refused; spaces count as content.
			if (newNickname.length() == 0) {
				Resources res = MyApplication.getContext().getResources();
				Toast.makeText(this, res.getString(R.string.toast_nickname),
						Toast.LENGTH_SHORT).show();
			} else {
				saveNickname(newNickname);
			}
			break;
		case R.id.btn_clear:
			// Skipping setText on an already empty field avoids running the text watcher for no
			// real change.
			if (nicknameInput.getText().toString().length() != 0) {
				nicknameInput.setText("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends only the "name" field, with the common parameters as headers and NicknameCallback
	 * bound to this activity.
	 */
	private void saveNickname(String nickname) {
		AppUtils.showLoading(this, false);
		AppUtils.log("------>httpRequest_member_modify_my_profile()");
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (BasicNameValuePair p : commonParams) {
			params.addHeader(p.getName(), p.getValue());
		}

		params.addBodyParameter("name", nickname);

		HttpUtils request = new HttpUtils();
		request.send(HttpRequest.HttpMethod.POST, "https://mobapi.example/api/member/modify-my-profile", params,
				new NicknameCallback(this));
	}

	// 修改昵称的处理结果
	final void handleSaveResult(String response) {
		// On any failure the activity does not finish, so the typed text stays in place for
		// another try; malformed JSON is only logged.
		try {
			JSONObject json = new JSONObject(response);
			int errorCode = json.getInt("error");
			// A reply without "message" still reaches its branch, with an empty message.
			String message = json.optString("message");
			if (errorCode == 0) {
				UserSession.getInstance().setName(newNickname);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				AppUtils.clearCache(this);
				finish();
			} else {
				AppUtils.showError(this, response, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
