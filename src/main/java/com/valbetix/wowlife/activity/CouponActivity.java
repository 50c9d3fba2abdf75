/*
 * Shows a coupon screen built from four intent extras: a background image path, the coupon id, the
 * title and the detail text. The background is loaded through ImageLoader. Only after that load
 * succeeds is the cached file decoded again at reduced size and blurred into a second image view.
 * Creating the screen also posts a show notification carrying the coupon id and the current
 * location. The close button and the back key finish the screen. The share layout runs ShareTask
 * and hands its bitmap, with share text built from the coupon title, to AppUtils.faceShare.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.BlurBitmapTask;
import com.valbetix.wowlife.util.BlurCallback;
import com.valbetix.wowlife.util.IImageLoadListener;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.util.ShareTask;
import com.valbetix.wowlife.util.ShareTaskCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {

	private ImageView shareImage;
	private ImageView blurImage;
	private ImageButton closeButton;
	ImageView backgroundImage;
	/**
	 * Filled once from the intent extras in onCreate; couponTitle is read again when share text is
	 * built.
	 */
	String couponId;
	String couponTitle;
	String couponDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_coupon);
		// The launching intent must carry extras under "image", "coupon_id", "coupon_title" and
		// "coupon_detail"; all four are read before any view is bound.
		Bundle bundle = getIntent().getExtras();
		String bgImagePath = bundle.getString("image");
		couponId = bundle.getString("coupon_id");
		couponTitle = bundle.getString("coupon_title");
		couponDetail = bundle.getString("coupon_detail");
		backgroundImage = (ImageView) findViewById(R.id.img_bg);
		// If the load succeeds, the bitmap is shown and then the blur starts from the cached copy;
		// onFailed does nothing, so img_blur stays empty.
		ImageLoader.getInstance().load(backgroundImage, bgImagePath, new IImageLoadListener() {
			public void onLoaded(Bitmap bitmap) {
				backgroundImage.setImageBitmap(bitmap);
				blurBackground(bgImagePath); // 图片此时已在缓存中
			}

			public void onFailed() {
			}
		});
		closeButton = (ImageButton) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		((FrameLayout) findViewById(R.id.layout_share))
				.setOnClickListener(this);
		shareImage = (ImageView) findViewById(R.id.img_share);
		((TextView) findViewById(R.id.coupon_title)).setText(couponTitle);
		((TextView) findViewById(R.id.coupon_detail)).setText(couponDetail);
		blurImage = (ImageView) findViewById(R.id.img_blur);

		// Sent once per onCreate and does not depend on whether the background image loads.
		requestCouponShowNotify(couponId);
	}

	/**
	 * 模糊背景图（缓存中的文件）
	 */
	final void blurBackground(String bgImagePath) {

		// The timestamps only feed log lines, which measure the file decode and then the blur.
		long currentTimeMillis1 = System.currentTimeMillis();
		AppUtils.log("CouponActivity time1------>:" + currentTimeMillis1);

		// Only meaningful after ImageLoader has finished loading this path, which is why the
		// method is called from onLoaded.
		File cachedFile = ImageLoader.getInstance().getCachedFile(bgImagePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and half height, so a 1080×1920 file becomes 540×960, a quarter of
		// the pixels to blur.
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath(),
				options);

		// Declared final because the blur callback reads it to log how long the blur took.
		final long currentTimeMillis2 = System.currentTimeMillis();
		AppUtils.log("CouponActivity time2------>:" + currentTimeMillis2);

		AppUtils.log("CouponActivity time_get_file------>:"
				+ (currentTimeMillis2 - currentTimeMillis1));

		// The blurred result arrives in onBlurTaskCompleted and replaces img_blur's bitmap; on
		// cancellation the view is left unchanged.
		new BlurBitmapTask(CouponActivity.this, bitmap, new BlurCallback() {

			@Override
			public void onBlurTaskCompleted(Bitmap bitmap) {
				long currentTimeMillis3 = System.currentTimeMillis();
				AppUtils.log("CouponActivity time3------>:"
						+ currentTimeMillis3);
				AppUtils.log("CouponActivity time_blur_render------>:"
						+ (currentTimeMillis3 - currentTimeMillis2));
				blurImage.setImageBitmap(bitmap);
			}

			@Override
			public void onCancelled() {
			}

		}).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens an analytics session here and closes it in onPause, so the two calls stay paired
		// across the activity's visible lifetime.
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
		case R.id.btn_close:
			finish();
			break;
		case R.id.layout_share:
			// ShareTask receives the close button and share icon along with the flag true; its
			// completion callback builds coupon share text from couponTitle and passes it with the
			// returned bitmap.
			new ShareTask(this, new ShareTaskCallback() {

				@Override
				public void onShareTaskCompleted(String path, Bitmap bitmap) {
					AppUtils.faceShare(CouponActivity.this, AppUtils
							.createShareTextCoupon(CouponActivity.this,
									couponTitle), bitmap);
				}

			}, true, new View[] { closeButton, shareImage }).execute();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on RESULT_OK with request code 100: the blurred bitmap is detached from its
		// view and the screen finishes; every other code or result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				blurImage.setImageBitmap(null);
				finish();
				break;
			}
		}
	}

	/**
	 * The common parameters go out as HTTP headers, not body fields; the body carries the coupon
	 * id and LifeService's static coordinates, with latitude under the key map_lattitude.
	 */
	private void requestCouponShowNotify(String couponId) {
		AppUtils.log("------>httpRequest_coupon_show_notify()");
		RequestParams requestParams = new RequestParams();
		List<BasicNameValuePair> basicParams = AppUtils.getCommonParams();
		for (BasicNameValuePair nameValuePair : basicParams) {
			requestParams.addHeader(nameValuePair.getName(), nameValuePair.getValue());
		}
		requestParams.addBodyParameter("coupon_id", couponId);
		requestParams.addBodyParameter("map_longitude", String.valueOf(LifeService.longitude));
		requestParams.addBodyParameter("map_lattitude", String.valueOf(LifeService.latitude));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST,
				"http://api.service.example/api/item/coupon-show-notify",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.showError(CouponActivity.this, msg);
						AppUtils.log("------>CouponActivity onFailure:" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr = responseInfo.result;
						AppUtils.log("request_coupon_show_notify onSuccess:"
								+ resultStr);
						try {
							JSONObject obResult = new JSONObject(resultStr);
							// A non-zero "error" shows the raw response text, and handleResponse
							// is then called whatever the error value was.
							if (obResult.getInt("error") != 0) {
								AppUtils.showError(CouponActivity.this,
										resultStr);
							}
							AppUtils.handleResponse(CouponActivity.this,
									obResult);
						} catch (JSONException e) {
						}
					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly and consumes the key; all other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
