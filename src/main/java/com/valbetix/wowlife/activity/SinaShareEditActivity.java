/*
 * Lets the user edit a post of up to 140 characters and share it, with an image, to the SINA share
 * media. onCreate reads share_type from the launching intent (0 item, 1 app invite, 2 topic) and
 * builds a default text from it. It then sets up the editor, the remaining-character counter and
 * the preview image. Publishing first checks authorization: it starts an OAuth flow if none
 * exists, otherwise it posts at once. The @ button opens a friend search whose result is appended
 * as a mention. notifyShare, package-visible and final, posts item_id, type and platform to the
 * server.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.application.MyApplication;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class SinaShareEditActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {
	/**
	 * Cap enforced by the LengthFilter on the editor and used to work out the remaining count
	 * shown in wordCountText.
	 */
	final static int MAX_WEIBO_LENGTH = 140;
	private String shareUrl;
	/**
	 * Stays null for share_type 1, in which case the preview falls back to the launcher icon.
	 */
	String image;
	/**
	 * Sent as the type field by notifyShare; stays null for an unknown share_type.
	 */
	private String shareType;
	private String title;
	private String content;
	/**
	 * Item or topic id; never set for share_type 1.
	 */
	private String itemId;
	
	EditText contentEdit;
	TextView wordCountText;
	/**
	 * Request code for the @ friend search, checked in onActivityResult.
	 */
	private final static int REQUEST_SEARCH_FRIENDS = 1;
	private ImageView shareImage;
	/**
	 * Obtained under the descriptor com.umeng.share and used for both authorization and posting.
	 */
	UMSocialService shareService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 调用首次统计接口
		PushAgent.getInstance(this).onAppStart();
		// 调用第三方分享模块
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

		// 获取share_type，title和share_url
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras; getInt returns 0 when share_type is absent, so a
		// missing type is treated as the item case.
		int intentCode = bundle.getInt("share_type");
		switch (intentCode) {
		case 0:
			shareType = "item";
			title = bundle.getString("title");
			shareUrl = bundle.getString("share_url");
			itemId = bundle.getString("item_id");
			content = bundle.getString("content");
			image = bundle.getString("image");
			break;
		case 1:
			// 分享app
			shareType = "invate_friend";
			break;
		case 2:
			// 分享topic
			shareType = "topic";
			// A topic arrives as one serialized HashMap under share, not as separate extras; any
			// non-String value in it throws ClassCastException on the casts below.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> topicMap = (HashMap<String, Object>) bundle
					.getSerializable("share");
			title = (String) topicMap.get("title");
			content = (String) topicMap.get("content");
			shareUrl = (String) topicMap.get("share_url");
			image = (String) topicMap.get("image");
			itemId = (String) topicMap.get("topic_id");
			break;
		// Any other code leaves every field null and the default text empty.
		default:
			break;
		} // 选择分享类型

		setContentView(R.layout.activity_sina_share_edit);
		// 设置Action Bar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = getLayoutInflater();
		View customLayoutView = inflator.inflate(
				R.layout.actionbar_sina_share_edit, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customLayoutView, params);

		TextView cancelText = (TextView) customLayoutView
				.findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(this);

		TextView nameText = (TextView) customLayoutView
				.findViewById(R.id.tv_name);
		nameText.setText(UserSession.getInstance().getName());
		TextView shareText = (TextView) customLayoutView
				.findViewById(R.id.tv_publish);
		shareText.setOnClickListener(this);

		// 生成输入框的默认内容
		String defaultString = "";
		// setText goes through the 140 filter, so a longer default text is cut at 140 characters.
		if (intentCode == 1) {
			// Invite text is a string resource followed by a fixed app link.
			defaultString = MyApplication.getContext().getResources()
					.getString(R.string.share_invite_weibo);
			defaultString += "http://www.service.example/app";
		} else if (intentCode == 0) {
			// For example, title Tea and shareUrl s give "#", then the title_share resource, then
			// "#Tea~s".
			defaultString = "#"
					+ MyApplication.getContext().getResources()
							.getString(R.string.title_share) + "#" + title
					+ "~" + shareUrl;
		} else if (intentCode == 2) {
			// Same pattern as the item case, but the hashtag holds the app name resource.
			defaultString = "#"
					+ MyApplication.getContext().getResources()
							.getString(R.string.app_name) + "#" + title + "~"
					+ shareUrl;
		}
		contentEdit = (EditText) findViewById(R.id.edittext_sina_share);
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_WEIBO_LENGTH) });
		contentEdit.setText(defaultString);
		// Puts the cursor at the end so typing continues after the default text.
		contentEdit.setSelection(contentEdit.length());

		// Added after setText, so the default text does not trigger the watcher; the initial count
		// is computed by hand just below.
		contentEdit.addTextChangedListener(new WordCountWatcher(this));

		ImageButton atButton = (ImageButton) findViewById(R.id.btn_at);
		atButton.setOnClickListener(this);
		wordCountText = (TextView) findViewById(R.id.tv_words);
		// For example, a 100-character default leaves 140 - 100 = 40.
		int wordCount = MAX_WEIBO_LENGTH - contentEdit.length();
		StringBuffer stringBuffer = new StringBuffer();

		// Builds the remaining-count label with the number in the middle.
		stringBuffer.append("还可输入").append(wordCount).append("字");
		wordCountText.setText(stringBuffer.toString());
		shareImage = (ImageView) findViewById(R.id.img_share);
		if (image != null) {
			ImageLoader.getInstance().display(shareImage, image);
		} else {
			shareImage.setImageResource(R.drawable.ic_launcher);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.finish();
			break;
		case R.id.tv_publish:
			// 点击完成，分享
			if (contentEdit.length() == 0) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_sina_share),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 若用户没授权，则获取授权
			if (!com.umeng.socialize.utils.OauthHelper.isAuthenticated(this,
					com.umeng.socialize.bean.SHARE_MEDIA.SINA)) {
				// Without a stored SINA authorization, this tap starts OAuth instead of posting,
				// and SinaAuthListener receives the outcome.
				shareService.doOauthVerify(this, com.umeng.socialize.bean.SHARE_MEDIA.SINA,
						new SinaAuthListener(this));
			} else {// 已经授权，直接发送
				SinaShareContent sinaShareContent = new SinaShareContent();
				// The share image is looked up by the same image url that was used for the
				// preview.
				UMImage umImage = new UMImage(this, ImageLoader.getInstance().getCachedFile(image));
				sinaShareContent.setShareImage(umImage);
				// The post text is whatever the editor holds, at most 140 characters.
				sinaShareContent.setShareContent(contentEdit.getText().toString());
				shareService.setShareMedia(sinaShareContent);
				// 发布微博
				shareService.postShare(this, com.umeng.socialize.bean.SHARE_MEDIA.SINA,
						new SinaShareFinishListener(this));
			}
			break;
		case R.id.btn_at:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The search screen is opened for a result with index 17 in its extras.
			bundle.putInt("index", 17);
			intent.putExtras(bundle);
			// 跳转到添加个人页面
			intent.setClass(this, SearchFriendsResultActivity.class);
			startActivityForResult(intent, REQUEST_SEARCH_FRIENDS);
			break; // 点击@按钮
		default:
			break;
		}
	}

	/*
	 * 通知服务器本次分享
	 */
	final void notifyShare(String plateform) {
		AppUtils.log("------>httpRequest_item_share_notify()");
		// 创建请求session
		HttpUtils httpClient = new HttpUtils();
		// 请求参数准备
		RequestParams params = new RequestParams();
		// Common parameters are sent as headers; the body carries item_id, type and the platform
		// string as given by the caller.
		for (BasicNameValuePair pair : AppUtils.getCommonParams()) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("item_id", itemId);
		params.addBodyParameter("type", shareType);
		params.addBodyParameter("plateform", plateform);
		// 请求参数准备完毕
		// 发送POST请求
		httpClient.send(HttpRequest.HttpMethod.POST,
				"https://api.service.example/api/item/share-notify", params,
				new SinaShareNotifyCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == REQUEST_SEARCH_FRIENDS) && (resultCode == RESULT_OK)) {
			Bundle bundle = data.getExtras();
			String userName = bundle.getString("user_name");
			// 加一个@and user_name
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(contentEdit.getText().toString());
			// Appends @name and a tab; for example, "hi" with user Ann becomes "hi@Ann\t". Because
			// this goes through setText, the result is cut at 140 characters and the watcher runs.
			stringBuffer.append("@").append(userName).append("\t");
			contentEdit.setText(stringBuffer.toString());
			contentEdit.setSelection(contentEdit.length());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the editor without sharing and without notifying the server.
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
