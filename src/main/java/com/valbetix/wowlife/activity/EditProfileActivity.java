/*
 * Lets the signed-in user change their avatar and nickname. The name row opens
 * EditNicknameActivity, and onRestart shows the session's name again afterwards. The head row
 * opens a dialog whose choice AvatarSourceListener handles; a camera result or a gallery result is
 * passed to the system crop action, which comes back under REQUEST_CROP with a 180 by 180 bitmap.
 * That bitmap is shown, written as a PNG to HEAD_180_FILE_NAME in STORAGE_DIR and uploaded, and a
 * successful reply stores the new avatar URL in UserSession.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.meg7.widget.CircleImageView;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.common.UserSession;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class EditProfileActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {

	/**
	 * Request codes for onActivityResult; the camera and gallery codes and HEAD_FILE_NAME are
	 * package-visible, so other classes in the package can use them.
	 */
	static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;
	static final int REQUEST_CAMERA = 1;
	/**
	 * File under STORAGE_DIR that the camera path crops; HEAD_180_FILE_NAME is where the cropped
	 * result is written for upload.
	 */
	static final String HEAD_FILE_NAME = "wowlife_head.0";
	private static final String HEAD_180_FILE_NAME = "wowlife_head_180.0";
	private CircleImageView headImage;
	private TextView nameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mTitleView = getLayoutInflater().inflate(
				R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(mTitleView, new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageButton backButton = (ImageButton) mTitleView
				.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) mTitleView.findViewById(R.id.tv_title);
		titleText.setText(MyApplication.getContext().getResources()
				.getString(R.string.edit_profile));

		FrameLayout headLayout = (FrameLayout) findViewById(R.id.layout_change_head);
		headLayout.setOnClickListener(this);
		headImage = (CircleImageView) findViewById(R.id.my_head);
		ImageLoader.getInstance().display(headImage,
				UserSession.getInstance().getAvatarUrl());

		LinearLayout nameLayout = (LinearLayout) findViewById(R.id.layout_change_name);
		nameLayout.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.my_name);
		nameText.setText(UserSession.getInstance().getName());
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
	 * Runs when the activity returns from being stopped, such as after EditNicknameActivity
	 * closes, so the shown name picks up the session's new value.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		nameText.setText(UserSession.getInstance().getName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The dialog lists the photo_items array, and AvatarSourceListener receives the chosen
		// index.
		case R.id.layout_change_head:
			Resources resources = MyApplication.getContext().getResources();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(resources
					.getString(R.string.title_change_head));
			builder.setItems(resources.getStringArray(R.array.photo_items),
					new AvatarSourceListener(this));
			builder.create().show();
			break;
		case R.id.layout_change_name:
			Intent intent = new Intent();
			intent.setClass(this, EditNicknameActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA: // 启动相机后图片拍摄成功，则开始较图模式
			if (resultCode == RESULT_OK) {
				// The photo is read back from HEAD_FILE_NAME in STORAGE_DIR through a FileProvider
				// content URI whose authority is the package name plus ".fileprovider"; the
				// read-grant flag lets the crop app open it.
				Intent intent = new Intent();
				intent.setAction("com.android.camera.action.CROP");
				intent.setDataAndType(
						FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(STORAGE_DIR, HEAD_FILE_NAME)), "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra("crop", "true");
				// Asks for a square 180 by 180 crop returned inline in the "data" extra, since
				// return-data is true.
				intent.putExtra("outputX", 180);
				intent.putExtra("outputY", 180);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CROP); // 启动较图模式
			}
			break;
		case REQUEST_CROP:
			// Each step from the result to the bitmap is checked, so a cancelled crop or a reply
			// without "data" does nothing.
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().get("data") != null) {// 获取较图后图片成功
				Bundle extras = data.getExtras();
				Bitmap bm = (Bitmap) extras.get("data");
				// The new head is shown at once, before the upload; handleUploadResult only
				// updates the session.
				headImage.setImageBitmap(bm);
				AppUtils.showLoading(this, false);
				File file = new File(STORAGE_DIR, HEAD_180_FILE_NAME);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					// PNG is lossless, so the quality value of 100 has no effect; the finally
					// block closes the stream whether or not writing succeeded.
					bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				uploadAvatar(file);
			}
			break;
		case REQUEST_GALLERY:
			// The gallery's URI goes straight to the same crop settings as the camera path,
			// without the grant flag.
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				Intent intent = new Intent();
				intent.setAction("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 180);
				intent.putExtra("outputY", 180);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CROP);
			}
			break;
		default:
			break;
		}
	}

	// 修改头像的处理结果
	void handleUploadResult(String result) {
		// On success only the session's avatar URL changes, since the image view already shows the
		// cropped bitmap; malformed JSON is only logged.
		try {
			JSONObject json = new JSONObject(result);
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				String avatar = json.getString("avatar");
				UserSession.getInstance().setAvatar(avatar);
			} else {
				AppUtils.showError(this, result, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 上传头像
	private void uploadAvatar(File file) {
		// Sends the file as the "image" body parameter, with the common parameters as headers and
		// AvatarUploadCallback bound to this activity.
		AppUtils.log("------>httpRequest_member_avatar_upload()");
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> commonParams = AppUtils.getCommonParams();
		for (BasicNameValuePair p : commonParams) {
			params.addHeader(p.getName(), p.getValue());
		}
		params.addBodyParameter("image", file);
		HttpUtils request = new HttpUtils();

		request.send(HttpRequest.HttpMethod.POST, "https://mobapi.example/api/member/avatar-upload", params,
				new AvatarUploadCallback(this));
	}
}
