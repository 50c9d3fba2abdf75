/*
 * Shows the detail screen for one item, identified by the item_id extra in the launching intent.
 * onCreate reads the intent extras, and initViews fills the header from them so the title, tags,
 * colour and image appear before any network reply. requestDetail then posts item_id to the detail
 * endpoint with a callback built on this activity. parseDetail turns a response string into a flat
 * map of strings, Integers and lists, and bindData builds the rest of the screen from such a map,
 * wiring click listeners that onClick dispatches by view id. setWish and setDo send the other two
 * item requests; they share the same header and callback pattern as requestDetail.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meg7.widget.CircleImageView;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.view.MyScrollView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles clicks for its own views through onClick; several helper listeners and callbacks are
 * built with this activity so they can reach its package-private fields and methods.
 */
public class MerchantDetailsActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {
	/**
	 * Boxed coordinates forwarded to the map screen; Bundle.putDouble unboxes them, so both must
	 * be non-null when the map image is tapped.
	 */
	Double mapLongitude;
	Double mapLatitude;
	/**
	 * Given a MerchantScrollListener built on this activity in initViews.
	 */
	MyScrollView scrollView;
	/**
	 * Receives one inflated row per review in bindData; only the first row is left visible.
	 */
	LinearLayout reviewRowsLayout;
	/**
	 * Starts transparent in initViews.
	 */
	FrameLayout layoutBar;
	private FrameLayout layoutMain;
	ImageView backgroundImage;
	ImageView wishImage;
	ImageView doImage;
	private TextView goCommentText;
	/**
	 * Shows the slideshow position as "current/total", set to "1/N" in bindData.
	 */
	TextView indexText;

	private ViewPager slideshowPager;
	/**
	 * One ImageView per image URL, appended in bindData; pagerAdapter is told to refresh after the
	 * whole batch is added.
	 */
	ArrayList<ImageView> slideViews = new ArrayList<ImageView>();
	/**
	 * Created during construction with a reference to this activity; bindData attaches it to the
	 * pager.
	 */
	private PagerAdapter pagerAdapter = new MerchantPhotoAdapter(this);

	private FrameLayout itemLayout;
	private ImageView layerView;
	private TextView subCategoryText;
	private TextView titleText;

	private LinearLayout addressLayout;

	// ---------地点、地址及地图-------------
	private TextView districtText;
	private TextView addressText;
	private ImageView mapImage;

	private LinearLayout dealRowsLayout;
	// ---------时间及价格-------------
	private LinearLayout layoutDate;
	private TextView dateText;
	private TextView timeText;
	private TextView priceText;
	private LinearLayout layoutWish;
	private LinearLayout wishContainer;
	private LinearLayout layoutDo;
	private LinearLayout doContainer;

	private TextView imageCopyrightText;

	private Button nearbyMerchantButton;
	private Button similarMerchantButton;
	private LinearLayout layoutAfterShow;
	private LinearLayout commentContainer;
	private LinearLayout commentLayout;

	/**
	 * onClick reads share_url, review_rows and item_id from this field, so it must hold the parsed
	 * map before those buttons are pressed. The bindData parameter of the same name shadows it, so
	 * bindData does not assign it.
	 */
	HashMap<String, Object> detailData;

	/**
	 * 0 or 1 from the server; each value picks a drawable in bindData, and any other value leaves
	 * the layout's own image.
	 */
	int wishState;
	int doState;

	/**
	 * Taken from the intent; sent as the body parameter of the detail request and forwarded to the
	 * share, comment and merchant list screens.
	 */
	String itemId;

	private TextView commentAndStrategyText;

	/**
	 * image is also the image passed to the share screen, even after server data arrives.
	 */
	private String image;
	private String imageColor;
	/**
	 * Starts from the intent and is replaced by the server title in bindData, so sharing uses the
	 * server value once data is bound.
	 */
	private String title;
	private String helpTags;

	private TextView wishCountText;

	private TextView doCountText;

	/**
	 * Extras are read before initViews because initViews uses imageColor, image, title and
	 * helpTags. getExtras returns null when the intent has no extras, and getString then fails; a
	 * missing key only yields null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tells the push library that the app has started; this runs on every launch of this
		// screen.
		PushAgent.getInstance(this).onAppStart();
		this.setContentView(R.layout.activity_merchant_details);

		Bundle bundle = this.getIntent().getExtras();

		itemId = bundle.getString("item_id");

		title = bundle.getString("title");
		helpTags = bundle.getString("help_tags");
		image = bundle.getString("image");
		imageColor = bundle.getString("image_color");

		// The header is drawn from the extras first, then the request starts, so the screen shows
		// something while the detail loads.
		initViews();
		requestDetail();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library can time the visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Finds and configures the views that depend only on intent extras. It must run before
	 * bindData, which reads backgroundImage, indexText, titleText and subCategoryText.
	 */
	private void initViews() {
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
		goCommentText = (TextView) this.findViewById(R.id.go_comment);
		goCommentText.setOnClickListener(this);

		// setFlags replaces every paint flag with the underline flag alone, so any other flags on
		// this text paint are dropped.
		goCommentText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置文字下划线

		layoutMain = (FrameLayout) this.findViewById(R.id.layout);
		commentAndStrategyText = (TextView) this.findViewById(R.id.tv_comment_and_strategy);
		commentAndStrategyText.setOnClickListener(this);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(new MerchantScrollListener(this));
		layoutBar = (FrameLayout) findViewById(R.id.layout_bar);
		// The bar starts transparent; the listener given to scrollView in the step above receives
		// this activity.
		layoutBar.setBackgroundColor(Color.TRANSPARENT);

		itemLayout = (FrameLayout) findViewById(R.id.item_layout);
		// formatColor turns the image_color extra into a string for Color.parseColor, which throws
		// IllegalArgumentException on a string it cannot parse.
		itemLayout.setBackgroundColor(Color.parseColor(AppUtils.formatColor(imageColor)));

		// itemLayout, backgroundImage and the pager all take LifeService.headerHeight, so the
		// three layers stack at the same height.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LifeService.headerHeight);
		itemLayout.setLayoutParams(itemParams);

		layerView = (ImageView) findViewById(R.id.img_layerview);

		indexText = (TextView) this.findViewById(R.id.tv_index);

		backgroundImage = (ImageView) findViewById(R.id.img_bg);

		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LifeService.headerHeight);
		backgroundImage.setLayoutParams(imageParams);

		// The custom target receives the loaded bitmap and then loads the overlay into layerView,
		// so the overlay only appears once the background has loaded.
		ImageLoader.getInstance().display(backgroundImage, image, new LayerImageTarget(layerView));

		subCategoryText = (TextView) findViewById(R.id.tv_sub_category);
		titleText = (TextView) findViewById(R.id.tv_title);

		subCategoryText.setText(helpTags);
		titleText.setText(title);

	}

	/**
	 * Builds the rest of the screen from a parsed detail map. An empty map, such as parseDetail
	 * returns when error is non-zero, leaves the screen at its header-only state. Rows are
	 * appended with addView without clearing, so calling this twice adds each list a second time.
	 */
	void bindData(HashMap<String, Object> detailData) {
		if ((detailData == null) || detailData.size() == 0) {
			return;
		}
		// 标题和标签以服务器为准（只带item_id打开时也能显示）
		title = (String) detailData.get("title");
		titleText.setText(title);
		subCategoryText.setText((String) detailData.get("help_tags"));

		// 上部滑动图片----START
		slideshowPager = (ViewPager) this.findViewById(R.id.viewpager_slideshow);

		FrameLayout.LayoutParams layoutViewPagerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LifeService.headerHeight);

		slideshowPager.setLayoutParams(layoutViewPagerParams);

		// The adapter is attached here, not in initViews, so the pager stays empty until data
		// arrives.
		slideshowPager.setAdapter(pagerAdapter);
		slideshowPager.setOnPageChangeListener(new MerchantPageChangeListener(this));

		// parseDetail stores images as an ArrayList of String, which this unchecked cast relies
		// on.
		ArrayList<String> imageArray = (ArrayList<String>) detailData.get("images");
		if ((imageArray != null) && imageArray.size() > 0) {
			for (String imageUrl : imageArray) {
				ImageView imageView = new ImageView(this);
				ImageLoader.getInstance().display(imageView, imageUrl);
				slideViews.add(imageView);
			}
			// Notified once after the loop instead of after each add, so the pager rebuilds a
			// single time.
			pagerAdapter.notifyDataSetChanged();

			int pageCount = slideViews.size();
			// With four image URLs this reads "1/4"; the page change listener is given this
			// activity.
			indexText.setText(1 + "/" + pageCount);

			// post queues the runnable behind the current UI work, so it runs after this pass
			// rather than during bindData.
			backgroundImage.post(new MerchantHideHintRunnable(this));
		}
		// 上部滑动图片----END

		layoutAfterShow = (LinearLayout) findViewById(R.id.layout_after_show);
		// The lower part of the screen stays hidden until server data is bound.
		layoutAfterShow.setVisibility(View.VISIBLE);

		commentContainer = (LinearLayout) findViewById(R.id.layout_comment_container);
		commentLayout = (LinearLayout) findViewById(R.id.layout_comment);

		// 分享
		ImageButton shareButton = (ImageButton) this.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		addressLayout = (LinearLayout) findViewById(R.id.layout_address_details);

		districtText = (TextView) findViewById(R.id.tv_district);
		addressText = (TextView) findViewById(R.id.tv_address);

		dealRowsLayout = (LinearLayout) findViewById(R.id.layout_deal_rows);
		reviewRowsLayout = (LinearLayout) findViewById(R.id.layout_review_rows);

		dateText = (TextView) findViewById(R.id.tv_date);
		timeText = (TextView) findViewById(R.id.tv_time);
		priceText = (TextView) findViewById(R.id.tv_price);
		layoutWish = (LinearLayout) findViewById(R.id.layout_wish);
		wishCountText = (TextView) this.findViewById(R.id.tv_wish_count);

		wishContainer = (LinearLayout) findViewById(R.id.layout_wish_container);
		wishContainer.setOnClickListener(this);

		layoutDo = (LinearLayout) findViewById(R.id.layout_do);
		doCountText = (TextView) this.findViewById(R.id.tv_do_count);

		doContainer = (LinearLayout) findViewById(R.id.layout_do_container);
		doContainer.setOnClickListener(this);

		nearbyMerchantButton = (Button) this.findViewById(R.id.btn_nearby_merchant);
		nearbyMerchantButton.setOnClickListener(this);

		similarMerchantButton = (Button) this.findViewById(R.id.btn_similar_merchant);
		similarMerchantButton.setOnClickListener(this);

		// The listener gets the whole detail map, so it can read any field of the item.
		addressLayout.setOnClickListener(new MerchantOthersClickListener(this, detailData));

		String venue = (String) detailData.get("venue");
		districtText.setText(venue);

		String address = (String) detailData.get("address");
		addressText.setText(address);

		// Each deal row shows its "from" text as the title and its detail text below; tapping the
		// detail hands the deal title and link to MerchantWebLinkClickListener. With no deals the
		// container is hidden.
		ArrayList<HashMap<String, Object>> dealRowsArray = (ArrayList<HashMap<String, Object>>) detailData
				.get("deal_rows");
		if ((dealRowsArray != null) && dealRowsArray.size() > 0) {
			int count = dealRowsArray.size();
			for (int i = 0; i < count; i++) {
				HashMap<String, Object> tempDealHashMap = dealRowsArray.get(i);
				String dealId = (String) tempDealHashMap.get("id");
				String dealTitle = (String) tempDealHashMap.get("title");
				String dealFrom = (String) tempDealHashMap.get("from");
				String dealDetail = (String) tempDealHashMap.get("detail");
				String dealLink = (String) tempDealHashMap.get("link");

				// Inflating with a null parent ignores the layout_ attributes on the row's root;
				// addView then applies the container's default parameters.
				View dealRowsChildLayout = getLayoutInflater().inflate(R.layout.layout_merchant_detail_deal_rows, null);

				TextView titleTextView = (TextView) dealRowsChildLayout.findViewById(R.id.item_title);
				titleTextView.setText(dealFrom);

				TextView detailTextView = (TextView) dealRowsChildLayout.findViewById(R.id.item_detail);
				detailTextView.setText(dealDetail);
				detailTextView.setOnClickListener(new MerchantWebLinkClickListener(this, dealTitle, dealLink));

				dealRowsLayout.addView(dealRowsChildLayout);
			}
		} else {
			dealRowsLayout.setVisibility(View.GONE);
		}

		ArrayList<HashMap<String, Object>> reviewRowsArray = (ArrayList<HashMap<String, Object>>) detailData
				.get("review_rows");
		// All review rows are added but only the first is visible. For three reviews, row 0 shows
		// with its more button and rows 1 and 2 are GONE; the first row hides its media header and
		// shows the logo image.
		if ((reviewRowsArray != null) && reviewRowsArray.size() > 0) {
			int count = reviewRowsArray.size();
			for (int i = 0; i < count; i++) {
				HashMap<String, Object> tempReviewArray = reviewRowsArray.get(i);
				String reviewId = (String) tempReviewArray.get("review_id");
				String reviewMedia = (String) tempReviewArray.get("media");
				String reviewContent = (String) tempReviewArray.get("content");
				String reviewImage = (String) tempReviewArray.get("image");

				View reviewRowsChildLayout = getLayoutInflater().inflate(R.layout.layout_merchant_details_item, null);

				TextView mediaTextView = (TextView) reviewRowsChildLayout.findViewById(R.id.item_media);
				mediaTextView.setText(reviewMedia);

				TextView contentTextView = (TextView) reviewRowsChildLayout.findViewById(R.id.item_content);
				contentTextView.setText(reviewContent);

				ImageView imageView = (ImageView) reviewRowsChildLayout.findViewById(R.id.item_image);
				ImageLoader.getInstance().display(imageView, reviewImage);

				Button moreButton = (Button) reviewRowsChildLayout.findViewById(R.id.btn_more);

				reviewRowsLayout.addView(reviewRowsChildLayout);

				if (i == 0) {
					reviewRowsChildLayout.setVisibility(View.VISIBLE);
					LinearLayout mainLayout = (LinearLayout) reviewRowsChildLayout.findViewById(R.id.layout_media);
					mainLayout.setVisibility(View.INVISIBLE);
					ImageView intoLogoImageView = (ImageView) reviewRowsChildLayout.findViewById(R.id.img_into_logo);
					intoLogoImageView.setVisibility(View.VISIBLE);

					// Posted to the text view's queue so it runs after the row has been attached
					// and laid out.
					contentTextView.post(new ExpandTextRunnable(this, contentTextView, imageView, moreButton));

					// The more button is shown only when there is at least a second review; its
					// listener is set either way.
					if (count > 1) {
						moreButton.setVisibility(View.VISIBLE);
					}
					moreButton.setOnClickListener(new ExpandClickListener(this, moreButton, imageView, contentTextView));
				} else {
					reviewRowsChildLayout.setVisibility(View.GONE);
				}
			}
		}

		// Ten density-independent pixels in pixels, used as the bottom margin of the date and time
		// rows.
		int padding10 = AppUtils.dpToPx(this, 10);

		String timeString = (String) detailData.get("time_string");
		// An empty string hides the row; otherwise the text is shown with a 10dp bottom margin.
		// The margin is changed on the existing params object, which takes effect at the next
		// layout.
		if (timeString.equals("")) {
			dateText.setVisibility(View.GONE);
		} else {
			dateText.setVisibility(View.VISIBLE);
			dateText.setText(timeString);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateText.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, padding10);
		}
		String time2String = (String) detailData.get("time2_string");
		if (time2String.equals("")) {
			timeText.setVisibility(View.GONE);
		} else {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(time2String);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timeText.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, padding10);
		}
		String priceListString = (String) detailData.get("price_list");
		if (priceListString.equals("")) {
			priceText.setVisibility(View.GONE);
		} else {
			priceText.setVisibility(View.VISIBLE);
			// Shown as the localized cost_average prefix followed by the server string as is.
			priceText
					.setText(getResources().getString(R.string.cost_average) + priceListString);
		}

		String wishCount = (String) detailData.get("wish_count");
		// The count is compared as text, so only exactly "0" hides the section; parseDetail reads
		// it with getString, which turns a JSON number 0 into "0".
		if (wishCount.equals("0")) {
			layoutWish.setVisibility(View.GONE);
		} else {
			layoutWish.setVisibility(View.VISIBLE);
			wishCountText.setText(wishCount);
			ArrayList<HashMap<String, Object>> wishRowsArray = (ArrayList<HashMap<String, Object>>) detailData
					.get("wish_rows");
			if ((wishRowsArray != null) && wishRowsArray.size() > 0) {
				int count = wishRowsArray.size();
				// At most five avatars are shown: eight wish rows give five heads, while the count
				// text still shows the full wish_count.
				if (count > 5) {
					count = 5;
				}
				int avatarWidth = AppUtils.dpToPx(MyApplication.getContext(), 50);
				for (int i = 0; i < count; i++) {
					HashMap<String, Object> tempWishHashMap = wishRowsArray.get(i);
					String name = (String) tempWishHashMap.get("name");
					String avatar = (String) tempWishHashMap.get("avatar");

					View wishMemberLayout = getLayoutInflater().inflate(R.layout.layout_member_head, null);
					// Padding here is in raw pixels, not dp.
					wishMemberLayout.setPadding(5, 0, 5, 10);
					
					CircleImageView imageView = (CircleImageView) wishMemberLayout.findViewById(R.id.tag_head);
					ImageLoader.getInstance().display(imageView, avatar);

					wishContainer.addView(wishMemberLayout);

				}
			}
		}
		String doCount = (String) detailData.get("do_count");
		// Same rules as the wish section: exactly "0" hides it, and at most five avatars are added
		// to doContainer.
		if (doCount.equals("0")) {
			layoutDo.setVisibility(View.GONE);
		} else {
			layoutDo.setVisibility(View.VISIBLE);
			doCountText.setText(doCount);
			ArrayList<HashMap<String, Object>> doRowsArray = (ArrayList<HashMap<String, Object>>) detailData
					.get("do_rows");
			if ((doRowsArray != null) && doRowsArray.size() > 0) {
				int count2 = doRowsArray.size();
				if (count2 > 5) {
					count2 = 5;
				}
				int avatarWidth = AppUtils.dpToPx(MyApplication.getContext(), 50);
				for (int i = 0; i < count2; i++) {
					HashMap<String, Object> tempDoHashMap = doRowsArray.get(i);
					String name = (String) tempDoHashMap.get("name");
					String avatar = (String) tempDoHashMap.get("avatar");

					View doMemberLayout = getLayoutInflater().inflate(R.layout.layout_member_head, null);
					doMemberLayout.setPadding(5, 0, 5, 10);
					
					
					CircleImageView imageView = (CircleImageView) doMemberLayout.findViewById(R.id.tag_head);
					ImageLoader.getInstance().display(imageView, avatar);
					doContainer.addView(doMemberLayout);
				}
			}
		}

		// Appends " (N)" to the label's current text, e.g. a count of "12" adds " (12)"; a second
		// call would append another count.
		commentAndStrategyText.setText(commentAndStrategyText.getText() + " (" + detailData.get("member_review_row_count")
				+ ")");
		ArrayList<HashMap<String, Object>> memberReviewRowsArray = (ArrayList<HashMap<String, Object>>) detailData
				.get("member_review_rows");
		// Each member review becomes a row with avatar, name and up to two lines of text; tapping
		// a row passes its member_id to MerchantMemberClickListener. With none, both the label and
		// the list are hidden.
		if ((memberReviewRowsArray != null) && memberReviewRowsArray.size() > 0) {
			int count = memberReviewRowsArray.size();
			for (int i = 0; i < count; i++) {
				HashMap<String, Object> tempReviewArray = memberReviewRowsArray.get(i);
				String reviewId = (String) tempReviewArray.get("review_id");
				String reviewContent = (String) tempReviewArray.get("content");
				String name = (String) tempReviewArray.get("name");
				String avatar = (String) tempReviewArray.get("avatar");
				String memberId = (String) tempReviewArray.get("member_id");

				View reviewRowsChildLayout = getLayoutInflater().inflate(R.layout.layout_mine_item, null);

				// 去掉边框
				LinearLayout rowLayout = (LinearLayout) reviewRowsChildLayout.findViewById(R.id.item_layout);
				rowLayout.setBackgroundColor(Color.TRANSPARENT);

				// 设置头像及姓名
				CircleImageView imageView = (CircleImageView) reviewRowsChildLayout.findViewById(R.id.item_head);
				ImageLoader.getInstance().display(imageView, avatar);
				// Colours are read through the application context's resources.
				Resources res = MyApplication.getContext().getResources();

				TextView nameTextView = (TextView) reviewRowsChildLayout.findViewById(R.id.item_name);
				nameTextView.setTextColor(res.getColor(R.color.black));
				nameTextView.setText(name);
				// 设置评论
				TextView reviewTextView = (TextView) reviewRowsChildLayout.findViewById(R.id.item_desc);
				reviewTextView.setTextColor(res.getColor(R.color.gray_medium));
				reviewTextView.setVisibility(View.VISIBLE);
				reviewTextView.setText(reviewContent);
				reviewTextView.setSingleLine(false);
				reviewTextView.setMaxLines(2);
				// 去掉展开小图标
                ImageView expandImageView = (ImageView)reviewRowsChildLayout.findViewById(R.id.item_expand);
                expandImageView.setVisibility(View.INVISIBLE);
				// 去掉底线
                TextView lineTextView = (TextView) reviewRowsChildLayout.findViewById(R.id.tv_divider);
                lineTextView.setVisibility(View.INVISIBLE);

				reviewRowsChildLayout.setOnClickListener(new MerchantMemberClickListener(this, memberId));

				commentLayout.addView(reviewRowsChildLayout);

			}

		} else {
			commentAndStrategyText.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}

		wishImage = (ImageView) findViewById(R.id.img_wish);
		// parseDetail stores wish and do with getInt, so the values are Integer and this unboxing
		// cast holds.
		wishState = (Integer) detailData.get("wish");
		if (wishState == 0) {
			wishImage.setImageResource(R.drawable.rootpage_wanttogobutton_up);
		} else if (wishState == 1) {
			wishImage.setImageResource(R.drawable.rootpage_wanttogobutton_down);
		}
		// The listener is built on this activity.
		wishImage.setOnClickListener(new MerchantFavoriteClickListener(this));

		doImage = (ImageView) findViewById(R.id.img_do);
		doState = (Integer) detailData.get("do");
		if (doState == 0) {
			doImage.setImageResource(R.drawable.rootpage_togobutton_up);
		} else if (doState == 1) {
			doImage.setImageResource(R.drawable.rootpage_togobutton_down);
		}
		doImage.setOnClickListener(new MerchantLikeClickListener(this));

		imageCopyrightText = (TextView) findViewById(R.id.tv_image_copyright);

		String imageCopyrightString = (String) detailData.get("image_copyright");
		imageCopyrightText.setText(imageCopyrightString);

		// The coordinates stay strings and go into the marker in longitude,latitude order.
		String map_longitude = (String) detailData.get("map_longitude");
		String map_lattitude = (String) detailData.get("map_lattitude");

		// Each side is halved with a right shift for the size parameter, sent together with
		// scale=2: a 1080px screen width and a 400px map height give size=540*200.
		String imgWidth = String.valueOf(LifeService.screenWidth >> 1);
		String imgHeight = String.valueOf(LifeService.mapHeight >> 1);
		// 高德静态地图
		String fixedMapStringurl = "http://restapi.amap.com/v3/staticmap?zoom=17&scale=2&size=" + imgWidth + "*"
				+ imgHeight + "&markers=-1,"
				+ "http://files.example/files/app-map-icon/detailpage_mapiconview.png" + ",0:"
				+ map_longitude + "," + map_lattitude
				+ "&key=YOUR_AMAP_KEY";
		// 日志中不输出key
		AppUtils.log("url:" + fixedMapStringurl.substring(0, fixedMapStringurl.indexOf("&key=")));

		// The map image is tapped through onClick, which sends mapLongitude and mapLatitude to
		// MapActivity.
		mapImage = (ImageView) findViewById(R.id.img_map);
		mapImage.setOnClickListener(this);

		LinearLayout.LayoutParams imagePadParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LifeService.mapHeight);

		// Full width, LifeService.mapHeight tall, with a 30dp gap above.
		imagePadParams.topMargin = AppUtils.dpToPx(this, 30);
		mapImage.setLayoutParams(imagePadParams);

		ImageLoader.getInstance().display(mapImage, fixedMapStringurl);

	}

	/**
	 * Dispatches every click registered with this activity by view id; ids not listed fall through
	 * to the empty default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.btn_share: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The share screen gets share_type 0, the item title and id, share_url from the server
			// map, the first review's content when there is one, and the header image from the
			// intent.
			bundle.putInt("share_type", 0);
			bundle.putString("title", title);
			bundle.putString("item_id", itemId);
			bundle.putString("share_url", (String) detailData.get("share_url"));
			ArrayList<HashMap<String, Object>> reviewRowsArray = (ArrayList<HashMap<String, Object>>) detailData
					.get("review_rows");
			HashMap<String, Object> tempReviewHashMap = null;

			if ((reviewRowsArray != null) && reviewRowsArray.size() > 0) {
				tempReviewHashMap = reviewRowsArray.get(0);
				bundle.putString("content", (String) tempReviewHashMap.get("content"));
			}

			bundle.putString("image", image);

			intent.putExtras(bundle);

			intent.setClass(MerchantDetailsActivity.this, ShareActivity.class);
			startActivity(intent);

			// The share screen slides in from the bottom while this one fades out.
			overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);

			break;
		}

		case R.id.layout_wish_container: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			// index 13 here and 14 for the do container; the target screen receives the index
			// together with the item id from the server map, not the intent's itemId.
			bundle.putInt("index", 13);
			bundle.putString("item_id", (String) detailData.get("item_id"));

			intent.putExtras(bundle);
			intent.setClass(MerchantDetailsActivity.this, SearchFriendsResultActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.layout_do_container: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			bundle.putInt("index", 14);

			bundle.putString("item_id", (String) detailData.get("item_id"));

			intent.putExtras(bundle);
			intent.setClass(MerchantDetailsActivity.this, SearchFriendsResultActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.tv_comment_and_strategy: {
			Intent intent = new Intent();
			// The two comment entries open the same screen and differ only in isShow: false from
			// the comment label, true from the go_comment link.
			intent.putExtra("isShow", false);
			intent.putExtra("item_id", itemId);
			intent.setClass(MerchantDetailsActivity.this, Comment.class);
			startActivity(intent);
			break;
		}

		case R.id.go_comment: {
			Intent intent = new Intent();
			intent.putExtra("isShow", true);
			intent.putExtra("item_id", itemId);

			intent.setClass(MerchantDetailsActivity.this, Comment.class);
			startActivity(intent);
			break;
		}
		case R.id.img_map: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			// putDouble unboxes these fields, so they must be set before this runs.
			bundle.putDouble("map_longitude", mapLongitude);
			bundle.putDouble("map_lattitude", mapLatitude);
			
			intent.putExtras(bundle);
			intent.setClass(MerchantDetailsActivity.this, MapActivity.class);
			startActivity(intent);
			
			break;
		}

		case R.id.btn_nearby_merchant: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			// Nearby sends index 2 and similar sends index 3, each with its localized title and
			// the intent's itemId.
			bundle.putInt("index", 2);
			bundle.putString("title", MyApplication.getContext().getResources().getString(R.string.nearby_merchant));
			bundle.putString("item_id", itemId);

			intent.putExtras(bundle);
			intent.setClass(MerchantDetailsActivity.this, PopMerchantListActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.btn_similar_merchant: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			bundle.putInt("index", 3);
			bundle.putString("title", MyApplication.getContext().getResources().getString(R.string.similar_merchant));
			bundle.putString("item_id", itemId);

			intent.putExtras(bundle);
			intent.setClass(MerchantDetailsActivity.this, PopMerchantListActivity.class);
			startActivity(intent);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Shows the loading indicator and posts item_id to the detail endpoint. The shared common
	 * parameters go in as HTTP headers, not body fields; the reply is handled asynchronously by
	 * MerchantDetailRequestCallback built on this activity.
	 */
	private void requestDetail() {
		AppUtils.showLoading(this);

		AppUtils.log("------>httpRequest_item_detail()");
		RequestParams params = new RequestParams();
		for (BasicNameValuePair item : AppUtils.getCommonParams()) {
			params.addHeader(item.getName(), item.getValue());
		}

		params.addBodyParameter("item_id", itemId);

		// A new HttpUtils is made for each request.
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://mobile-api.example/api/item/detail", params,
				new MerchantDetailRequestCallback(this));
	}

	/**
	 * Converts the detail response into a flat map. Scalar fields come from the nested "row"
	 * object, while images, the row lists and the counts come from the top level. A non-zero error
	 * returns an empty map; a JSONException is printed and whatever was put before it is returned,
	 * so an early failure also yields an empty map.
	 */
	HashMap<String, Object> parseDetail(String details) {
		HashMap<String, Object> result = new HashMap<String, Object>();

		try {
			JSONObject jsonObject = new JSONObject(details);
			// getInt throws JSONException when "error" is missing, so such a response also ends
			// with an empty map.
			int errorStatus = jsonObject.getInt("error");
			if (errorStatus == 0) {
				JSONObject rowObject = jsonObject.getJSONObject("row");

				result.put("item_id", rowObject.getString("item_id"));
				result.put("title", rowObject.getString("title"));
				result.put("price_list", rowObject.getString("price_list"));
				result.put("image_color", rowObject.getString("image_color"));

				result.put("phone", rowObject.getString("phone"));
				result.put("help_tags", rowObject.getString("help_tags"));
				result.put("image_copyright", rowObject.getString("image_copyright"));

				result.put("venue", rowObject.getString("venue"));
				result.put("address", rowObject.getString("address"));
				result.put("map_longitude", rowObject.getString("map_longitude"));
				result.put("map_lattitude", rowObject.getString("map_lattitude"));

				result.put("merchant_image", rowObject.getString("merchant_image"));
				result.put("merchant_image_color", rowObject.getString("merchant_image_color"));

				result.put("district", rowObject.getString("district"));

				result.put("share_url", rowObject.getString("share_url"));

				result.put("time_string", rowObject.getString("time_string"));
				result.put("time2_string", rowObject.getString("time2_string"));

				// wish and do are kept as Integer while every other scalar is a String; bindData
				// casts them accordingly.
				result.put("wish", rowObject.getInt("wish"));
				result.put("do", rowObject.getInt("do"));

				// images is read from the top-level object, not from "row".
				JSONArray tempRows = jsonObject.getJSONArray("images");
				ArrayList<String> imageArray = new ArrayList<String>();
				for (int i = 0; i < tempRows.length(); i++) {
					String imageUrlStr = tempRows.getString(i);
					imageArray.add(imageUrlStr);
				}
				result.put("images", imageArray);

				JSONArray dealRowsArray = jsonObject.getJSONArray("deal_rows");
				ArrayList<HashMap<String, Object>> dealRowsArrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dealRowsArray.length(); i++) {
					JSONObject dealRowsItem = dealRowsArray.getJSONObject(i);
					HashMap<String, Object> pushData = new HashMap<String, Object>();
					pushData.put("id", dealRowsItem.getString("id"));
					pushData.put("title", dealRowsItem.getString("title"));
					pushData.put("from", dealRowsItem.getString("from"));
					pushData.put("detail", dealRowsItem.getString("detail"));
					pushData.put("link", dealRowsItem.getString("link"));
					dealRowsArrayList.add(pushData);
				}
				result.put("deal_rows", dealRowsArrayList);

				JSONArray reviewRowsArray = jsonObject.getJSONArray("review_rows");
				ArrayList<HashMap<String, Object>> reviewRowsArrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < reviewRowsArray.length(); i++) {
					JSONObject reviewRowsItem = reviewRowsArray.getJSONObject(i);
					HashMap<String, Object> pushData = new HashMap<String, Object>();

					pushData.put("review_id", reviewRowsItem.getString("review_id"));
					pushData.put("media", reviewRowsItem.getString("media"));
					pushData.put("content", reviewRowsItem.getString("content"));
					pushData.put("image", reviewRowsItem.getString("image"));

					reviewRowsArrayList.add(pushData);
				}
				result.put("review_rows", reviewRowsArrayList);

				JSONArray wishRowsArray = jsonObject.getJSONArray("wish_rows");
				ArrayList<HashMap<String, Object>> wishRowsArrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < wishRowsArray.length(); i++) {
					JSONObject wishRowsItem = wishRowsArray.getJSONObject(i);
					HashMap<String, Object> pushData = new HashMap<String, Object>();
					pushData.put("name", wishRowsItem.getString("name"));
					pushData.put("avatar", wishRowsItem.getString("avatar"));
					wishRowsArrayList.add(pushData);
				}
				result.put("wish_rows", wishRowsArrayList);
				// Counts are read with getString, so a numeric 3 becomes the string "3" that
				// bindData compares and displays.
				result.put("wish_count", jsonObject.getString("wish_count"));

				JSONArray doRowsArray = jsonObject.getJSONArray("do_rows");
				ArrayList<HashMap<String, Object>> doRowsArrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < doRowsArray.length(); i++) {
					JSONObject doRowsItem = doRowsArray.getJSONObject(i);
					HashMap<String, Object> pushData = new HashMap<String, Object>();
					pushData.put("name", doRowsItem.getString("name"));
					pushData.put("avatar", doRowsItem.getString("avatar"));
					doRowsArrayList.add(pushData);
				}

				result.put("do_rows", doRowsArrayList);
				result.put("do_count", jsonObject.getString("do_count"));

				// Each other_params entry keeps name, value and type as strings.
				JSONArray otherParamsArray = jsonObject.getJSONArray("other_params");
				ArrayList<HashMap<String, Object>> otherParamsArrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < otherParamsArray.length(); i++) {
					JSONObject otherParamsItem = otherParamsArray.getJSONObject(i);
					HashMap<String, Object> pushData = new HashMap<String, Object>();
					pushData.put("name", otherParamsItem.getString("name"));
					pushData.put("value", otherParamsItem.getString("value"));
					pushData.put("type", otherParamsItem.getString("type"));
					otherParamsArrayList.add(pushData);
				}
				result.put("other_params", otherParamsArrayList);

				// Each entry for another item of this merchant keeps its strings plus wish and do
				// as Integer, in the same shape as the main item.
				JSONArray currentMerchantOtherItemRowsArray = jsonObject
						.getJSONArray("current_merchant_other_item_rows");
				ArrayList<HashMap<String, Object>> currentMerchantOtherItemRowsArrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < currentMerchantOtherItemRowsArray.length(); i++) {
					JSONObject currentMechantOtherItemRowsItem = currentMerchantOtherItemRowsArray.getJSONObject(i);
					HashMap<String, Object> pushData = new HashMap<String, Object>();
					pushData.put("item_id", currentMechantOtherItemRowsItem.getString("item_id"));
					pushData.put("title", currentMechantOtherItemRowsItem.getString("title"));
					pushData.put("price_desc", currentMechantOtherItemRowsItem.getString("price_desc"));
					pushData.put("start_date", currentMechantOtherItemRowsItem.getString("start_date"));
					pushData.put("end_date", currentMechantOtherItemRowsItem.getString("end_date"));
					pushData.put("start_time", currentMechantOtherItemRowsItem.getString("start_time"));
					pushData.put("end_time", currentMechantOtherItemRowsItem.getString("end_time"));
					pushData.put("image", currentMechantOtherItemRowsItem.getString("image"));
					pushData.put("image_color", currentMechantOtherItemRowsItem.getString("image_color"));
					pushData.put("help_tags", currentMechantOtherItemRowsItem.getString("help_tags"));
					pushData.put("show_end_tips", currentMechantOtherItemRowsItem.getString("show_end_tips"));
					pushData.put("venue", currentMechantOtherItemRowsItem.getString("venue"));

					pushData.put("wish", currentMechantOtherItemRowsItem.getInt("wish"));
					pushData.put("do", currentMechantOtherItemRowsItem.getInt("do"));
					pushData.put("time_string", currentMechantOtherItemRowsItem.getString("time_string"));
					currentMerchantOtherItemRowsArrayList.add(pushData);
				}
				result.put("current_merchant_other_item_rows", currentMerchantOtherItemRowsArrayList);

				// Kept as a string and shown inside parentheses by bindData.
				result.put("member_review_row_count", jsonObject.getString("member_review_row_count"));

				JSONArray memberReviewRowsArray = jsonObject.getJSONArray("member_review_rows");
				ArrayList<HashMap<String, Object>> memberReviewRowsArrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < memberReviewRowsArray.length(); i++) {
					JSONObject memberReviewRowsItem = memberReviewRowsArray.getJSONObject(i);
					HashMap<String, Object> pushData = new HashMap<String, Object>();

					pushData.put("review_id", memberReviewRowsItem.getString("review_id"));
					pushData.put("content", memberReviewRowsItem.getString("content"));
					pushData.put("name", memberReviewRowsItem.getString("name"));
					pushData.put("avatar", memberReviewRowsItem.getString("avatar"));
					pushData.put("member_id", memberReviewRowsItem.getString("member_id"));

					memberReviewRowsArrayList.add(pushData);
				}
				result.put("member_review_rows", memberReviewRowsArrayList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Posts the given item id to the set-wish endpoint with the same common headers as
	 * requestDetail; the reply goes to MerchantWishRequestCallback built on this activity.
	 */
	final void setWish(String wishItemId) {

		AppUtils.log("------>httpRequest_item_set_wish()");
		RequestParams params = new RequestParams();
		for (BasicNameValuePair item : AppUtils.getCommonParams()) {
			params.addHeader(item.getName(), item.getValue());
		}

		params.addBodyParameter("item_id", wishItemId);

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://mobile-api.example/api/item/set-wish", params,
				new MerchantWishRequestCallback(this));
	}

	/**
	 * Same request shape as setWish, sent to the set-do endpoint and answered through
	 * MerchantDoRequestCallback.
	 */
	final void setDo(String setDoItemId) {
		AppUtils.log("------>httpRequest_item_set_do()");
		RequestParams params = new RequestParams();
		for (BasicNameValuePair item : AppUtils.getCommonParams()) {
			params.addHeader(item.getName(), item.getValue());
		}

		params.addBodyParameter("item_id", setDoItemId);

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://mobile-api.example/api/item/set-do", params,
				new MerchantDoRequestCallback(this));
	}

	/**
	 * The back key closes the screen like the back button and is consumed; other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Load callback for the header background: it sets the loaded bitmap on the view itself, then
	 * loads the overlay image into the layer view it was given.
	 */
	public class LayerImageTarget extends BitmapLoadCallBack<ImageView> {
		private ImageView layerView;

		public LayerImageTarget(ImageView layerView) {
			this.layerView = layerView;
		}

		@Override
		public void onLoadCompleted(ImageView view, String url, Bitmap loadedBitmap, BitmapDisplayConfig from,
				BitmapLoadFrom extraInfo) {
			view.setImageBitmap(loadedBitmap);

			// 叠加
			ImageLoader.getInstance().display(layerView, "assets/homepage_layerview.png");

		}

		/**
		 * On failure nothing is set, so the view keeps its previous image and the overlay is never
		 * loaded.
		 */
		@Override
		public void onLoadFailed(ImageView view, String url, Drawable failDrawable) {

		}
	}

}
