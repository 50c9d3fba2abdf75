/*
 * Shows a merchant's details page. It has an actionbar titled with the venue, a header image on
 * the merchant's colour with an overlay, an address row that opens MapActivity, one row per
 * contact entry, and a card for each other ongoing event. onCreate reads all text, coordinates and
 * row lists from the serializable "hashMap" intent extra and builds every view from them. Only the
 * coordinates are kept in fields, because onClick needs them after onCreate returns.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.logic.LifeService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 包括地址, 联系方式和商家的其他进行中的活动
 */
public class MerchantOthersActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {

	private Double longitude;
	private Double latitude;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();

		Bundle extra = getIntent().getExtras();
		// The cast is unchecked; the caller must put a HashMap under "hashMap", with String and
		// list values under the keys read below.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) extra.getSerializable("hashMap");
		// This local variable shadows the field title, which stays null. The actionbar below shows
		// the venue held in this local.
		String title = (String) hashMap.get("venue");
		String address = (String) hashMap.get("address");
		String merchantImage = (String) hashMap.get("merchant_image");
		String merchantImageColor = (String) hashMap.get("merchant_image_color");
		// A missing key makes Double.valueOf throw NullPointerException, and a non-numeric string
		// makes it throw NumberFormatException.
		longitude = Double.valueOf((String) hashMap.get("map_longitude"));
		latitude = Double.valueOf((String) hashMap.get("map_lattitude"));
		// Reads the same "address" key as address above.
		String mapAddress = (String) hashMap.get("address");
		ArrayList<HashMap<String, String>> otherParams = (ArrayList<HashMap<String, String>>) hashMap.get("other_params");
		ArrayList<HashMap<String, String>> currentItemRows = (ArrayList<HashMap<String, String>>) hashMap.get("current_merchant_other_item_rows");

		setContentView(R.layout.activity_merchant_others);

		// actionbar
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View actionBarView = inflater.inflate(R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		ImageButton btnBack = (ImageButton) actionBarView.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		TextView titleName = (TextView) actionBarView.findViewById(R.id.tv_title);
		titleName.setText(title);

		FrameLayout itemLayout = (FrameLayout) findViewById(R.id.item_layout);
		// The value from formatColor must be in a format Color.parseColor accepts, otherwise it
		// throws IllegalArgumentException.
		itemLayout.setBackgroundColor(Color.parseColor(AppUtils.formatColor(merchantImageColor)));

		// layerview
		AppUtils.log("MerchantOthersActivity------>merchant_img_color:" + merchantImageColor);
		ImageView layerView = (ImageView) findViewById(R.id.img_layerview);

		// bg image
		ImageView bgImg = (ImageView) findViewById(R.id.img_bg);
		// Width fills the parent, and the height comes from LifeService.imageHeight.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LifeService.imageHeight);
		bgImg.setLayoutParams(layoutParams);
		// The overlay is only loaded in LayerViewLoader after the background image has loaded.
		ImageLoader.getInstance().display(bgImg, merchantImage, new LayerViewLoader(layerView));

		// address
		addAddressRow(mapAddress);

		LinearLayout othersLayout = (LinearLayout) findViewById(R.id.layout_others);

		if (otherParams != null && otherParams.size() > 0) {
			HashMap<String, String> infoRow = null;
			int infoSize = otherParams.size();
			for (int i = 0; i < infoSize; i++) {
				infoRow = otherParams.get(i);
				String name = infoRow.get("name");
				String value = infoRow.get("value");
				String type = infoRow.get("type");

				View newItem = inflater.inflate(R.layout.layout_merchant_others_item, null);
				TextView nameView = (TextView) newItem.findViewById(R.id.item_name);
				TextView valueView = (TextView) newItem.findViewById(R.id.item_value);
				ImageView enterIcon = (ImageView) newItem.findViewById(R.id.item_enter);
				TextView line = (TextView) newItem.findViewById(R.id.item_line);

				nameView.setText(name);
				valueView.setText(value);
				// Type "text" gives a plain row with no arrow. Any other type shows the arrow and
				// gets a click listener built from the type and value. A row without "type" makes
				// equals throw NullPointerException.
				if (type.equals("text")) {
					enterIcon.setVisibility(View.GONE);
				} else {
					enterIcon.setVisibility(View.VISIBLE);
					newItem.setOnClickListener(new MerchantContactClickListener(this, type, value));
				}
				othersLayout.addView(newItem);
			}
		}

		// add other events happening
		LinearLayout layoutCurrentItems = (LinearLayout) findViewById(R.id.layout_current_merchant_other_item_rows);
		if (currentItemRows != null && currentItemRows.size() > 0) {
			HashMap<String, String> row = null;
			int itemSize = currentItemRows.size();
			for (int i = 0; i < itemSize; i++) {
				row = currentItemRows.get(i);
				// get data 
				String itemId = row.get("item_id");
				String itemTitle = row.get("title");
				String priceDesc = row.get("price_desc");
				String startDate = row.get("start_date");
				String endDate = row.get("end_date");
				String startTime = row.get("start_time");
				String endTime = row.get("end_time");
				String imgSrc = row.get("image");
				String bgColor = row.get("image_color");
				String helpTags = row.get("help_tags");
				String showEndTips = row.get("show_end_tips");
				String merchant = row.get("venue");
				String timesString = row.get("time_string");

				// add item view
				View item = getLayoutInflater().inflate(R.layout.layout_merchant_other_event, null);
				// The card's click listener gets the event's id, help tags, title, image URL and
				// colour.
				item.setOnClickListener(new MerchantDetailsClickListener(this, itemId, helpTags, itemTitle, imgSrc, bgColor));

				// item image
				ImageView adImage = (ImageView) item.findViewById(R.id.item_image);
				ImageLoader.getInstance().display(adImage, imgSrc);

				// activity title
				TextView nameView = (TextView) item.findViewById(R.id.item_title);
				nameView.setText(itemTitle);

				// price
				TextView priceView = (TextView) item.findViewById(R.id.item_price);
				// Prefixes the price with the mark_price string.
				priceView.setText(getResources().getString(R.string.mark_price) + priceDesc);

				// time
				TextView timeArea = (TextView) item.findViewById(R.id.item_time);
				timeArea.setText(timesString);
				layoutCurrentItems.addView(item);
			}
		} else {
			// With no other events, the heading is hidden rather than shown above an empty list.
			TextView emptyTip = (TextView) findViewById(R.id.tv_other_events);
			emptyTip.setVisibility(View.GONE);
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

	/**
	 * The click listener goes on the layout_address container, not on the inflated row, so onClick
	 * sees the id R.id.layout_address.
	 */
	public void addAddressRow(String mapAddress) {
		FrameLayout layoutAddress = (FrameLayout) findViewById(R.id.layout_address);
		LayoutInflater inflater = getLayoutInflater();
		View newItem = inflater.inflate(R.layout.layout_merchant_others_item, null);
		TextView nameView = (TextView) newItem.findViewById(R.id.item_name);
		// The label comes from the application context's resources rather than from the activity.
		nameView.setText(MyApplication.getContext().getResources().getString(R.string.address));
		TextView valueView = (TextView) newItem.findViewById(R.id.item_value);
		valueView.setText(mapAddress);
		ImageView enterIcon = (ImageView) newItem.findViewById(R.id.item_enter);
		layoutAddress.addView(newItem);
		layoutAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				MerchantOthersActivity.this.finish();
				break;

			case R.id.layout_address:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The Double fields are unboxed into doubles under the keys "map_longitude" and
				// "map_lattitude" for MapActivity.
				bundle.putDouble("map_longitude", longitude);
				bundle.putDouble("map_lattitude", latitude);
				intent.putExtras(bundle);
				intent.setClass(MerchantOthersActivity.this, MapActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MerchantOthersActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Display callback for the header image that loads the overlay into layerView only once the
	 * background has arrived.
	 */
	public class LayerViewLoader extends BitmapLoadCallBack<ImageView> {
		private ImageView layerView;

		public LayerViewLoader(ImageView iv) {
			layerView = iv;
		}

		/**
		 * On failure, neither the header view nor the overlay is changed.
		 */
		@Override
		public void onLoadFailed(ImageView view, String imageUri, Drawable drawable) {
		}

		@Override
		public void onLoadCompleted(ImageView view, String imageUri, Bitmap loadedBitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// The callback sets the bitmap itself, then loads the overlay asset into layerView.
			view.setImageBitmap(loadedBitmap);
			// layerView
			ImageLoader.getInstance().display(layerView, "assets/homepage_layerview.png");
		}

	}
}
