/*
 * Shows a two-button prompt for one item, whose id comes from the launching intent's item_id
 * extra, and posts the chosen answer to the server. A click on either button calls setLike, which
 * sends the shared headers plus item_id and like as a POST with LikeCallback as the callback. The
 * activity then closes at once, without waiting for the reply. The back key closes it the same
 * way, so both exits use the same fade and slide-down animation.
 */
package com.valbetix.wowlife.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks, after an item is marked as done, whether the member liked it; the answer is posted to
 * item/set-like (like 1 or 0) and the overlay closes.
 */
public class IsLikeActivity extends FragmentActivity implements OnClickListener, ActivityBase {

	private String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_is_like);
		// getExtras() must not be null: an intent without extras makes this line throw before the
		// buttons are wired.
		itemId = getIntent().getExtras().getString("item_id");
		findViewById(R.id.btn_like).setOnClickListener(this);
		findViewById(R.id.btn_unlike).setOnClickListener(this);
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
		case R.id.btn_like:
			setLike(1);
			break;
		case R.id.btn_unlike:
			setLike(0);
			break;
		}
		// Runs right after the request is queued, so the activity is already finishing when
		// LikeCallback receives the reply.
		close();
	}

	/**
	 * like is 1 for the like button and 0 for the other; it is sent as its decimal text, "1" or
	 * "0".
	 */
	private void setLike(int like) {
		AppUtils.log("------>httpRequest_item_set_like()");
		RequestParams params = new RequestParams();
		for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("item_id", itemId);
		params.addBodyParameter("like", String.valueOf(like));
		new HttpUtils().send(HttpMethod.POST, "http://mobile-api.example/api/item/set-like", params,
				new LikeCallback(this));
	}

	private void close() {
		finish();
		// Must follow finish() so that the exit uses these animations instead of the default
		// transition.
		overridePendingTransition(android.R.anim.fade_in, R.anim.anim_out_from_bottom);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default finish, which has no custom
		// animation, never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
