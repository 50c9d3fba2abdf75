/*
 * Bitmap load callback for the splash welcome image. When the image loads, it is shown, and 3000
 * ms later NavigateToMainRunnable opens the main tabs. If loading fails, both stored image URLs
 * are cleared in the "WOW Life" preferences and the main tabs open at once with the ad transition.
 */
package com.valbetix.wowlife.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

class WelcomeImageCallback extends BitmapLoadCallBack<ImageView> {

	final LogoActivity logoActivity;

	WelcomeImageCallback(LogoActivity logoActivity) {
		this.logoActivity = logoActivity;
	}

	@Override
	public void onLoadCompleted(ImageView view, String imageUri, Bitmap loadedImage,
			BitmapDisplayConfig options, BitmapLoadFrom loadedFrom) {
		view.setImageBitmap(loadedImage);
		// Posted on the splash handler, so the switch happens on that handler's thread after the
		// image has been visible for 3 seconds.
		logoActivity.handler.postDelayed(new NavigateToMainRunnable(this), 3000);
	}

	@Override
	public void onLoadFailed(ImageView view, String imageUri, Drawable failDrawable) {
		SharedPreferences.Editor editor = logoActivity.getSharedPreferences(
				"WOW Life", Context.MODE_PRIVATE).edit();
		// Both keys are set to empty strings rather than removed, so readers get "" instead of
		// their own default.
		editor.putString("welcome_image", "");
		editor.putString("partner_image", "");
		editor.commit();

		Intent intent = new Intent(logoActivity, MainTabActivity.class);
		logoActivity.startActivity(intent);
		logoActivity.overridePendingTransition(R.anim.anim_out_from_ad,
				R.anim.anim_in_from_ad);
		logoActivity.finish();
	}
}
