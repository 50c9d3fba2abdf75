/*
 * Lists the topics a member has marked as favourites. onCreate sets up a custom action bar with
 * back and title, reads member_id from the extras and binds the list. Every onResume posts that
 * member_id with the shared common parameters as headers to the favourites endpoint, and
 * FavoriteRequestCallback receives the reply. parseResponse turns a reply whose "error" is 0 into
 * topicRows and installs a new adapter; any other reply is passed to AppUtils.showError. Each row
 * is laid out by SubjectAdapter with a fixed height, a colour parsed from the topic and two
 * images.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.TopicRows;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.util.JsonListParser;
import com.valbetix.wowlife.view.MyListView;
import com.umeng.message.PushAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class CollectionSubjectActivity extends FragmentActivity implements
		ActivityBase {

	private Bundle arguments;
	private MyListView listView;
	private String memberId;
	/**
	 * Null until the first successful response. The adapter is only created after this is set, so
	 * getCount never sees null.
	 */
	List<TopicRows> topicRows;
	/**
	 * Shared across rows and overwritten on every getView call, so it refers to a row only during
	 * that call.
	 */
	private TopicRows currentTopic;
	private SubjectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		setContentView(R.layout.activity_collection_subject);
		setupActionBar();
		readIntentExtras();
		bindListView();
		initPlaceholder();
	}

	private void bindListView() {
		listView = (MyListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new SubjectItemClickListener(this));
	}

	private void initPlaceholder() {

	}

	private void setupAdapter() {
		// A fresh adapter per successful response replaces the old one and shows the new
		// topicRows.
		adapter = new SubjectAdapter();
		listView.setAdapter(adapter);
	}

	private void readIntentExtras() {
		arguments = getIntent().getExtras();

		// The intent must carry extras. A missing member_id is sent as null.
		memberId = arguments.getString("member_id");

	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		// setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the other display flags, so the
		// bar shows just the inflated custom view.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		View view = getLayoutInflater().inflate(
				R.layout.actionbar_pop_merchant_list, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);

		actionBar.setCustomView(view, lp);
		ImageButton backButton = (ImageButton) view
				.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new SubjectBackClickListener(this));
		TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		titleView.setText(MyApplication.getContext().getResources().getString(R.string.special_collection));

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The list is requested on every resume, so returning from another screen reloads it.
		requestFavorites(memberId);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void requestFavorites(String memberId) {
		AppUtils.log("------>httpRequest_member_topic_favorite_index()");
		AppUtils.showLoading(this);

		RequestParams params = new RequestParams();
		List<BasicNameValuePair> paramsList = AppUtils
				.getCommonParams();
		// The common parameters go into request headers, while member_id goes in the POST body.
		for (BasicNameValuePair param : paramsList)
			params.addHeader(param.getName(), param.getValue());

		params.addBodyParameter("member_id", memberId);

		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,
				"https://mobapi.intocity.cn/api/member-topic-favorite/index",
				params, new FavoriteRequestCallback(this));

	}

	/**
	 * Package-visible and final so the request callback can hand it the response body. A reply
	 * without "error" or "topic_rows" throws JSONException, which is only printed, and the list
	 * stays as it was.
	 */
	final void parseResponse(String json_result) {
		JSONObject json;
		try {
			json = new JSONObject(json_result);

			if (json.getInt("error") == 0) {
				// The array is turned back into text and parsed into a list of TopicRows, typed by
				// TopicRowsType.
				topicRows = JsonListParser.parse(json.getJSONArray("topic_rows").toString(), new TopicRowsType(this));
				setupAdapter();
			}else{
				AppUtils.showError(this, json);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private class SubjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return topicRows.size();
		}

		@Override
		public Object getItem(int position) {
			return topicRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView backgroundView, layerView;
			TextView descView, numView;
			RelativeLayout rootLayout;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The row is read from topicRows by position on every call, including when a recycled
			// view is reused.
			currentTopic = topicRows.get(position);

			ViewHolder holder;
			// The row layout is inflated once per recycled view, and its child views are cached in
			// the tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_collection_item, null);
				holder = new ViewHolder();
				holder.rootLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_collection);
				holder.backgroundView = (ImageView) convertView
						.findViewById(R.id.imgv_bg_collection);
				holder.layerView = (ImageView) convertView
						.findViewById(R.id.imgv_layerview_collection);
				holder.descView = (TextView) convertView
						.findViewById(R.id.tv_desc_collection);
				holder.numView = (TextView) convertView
						.findViewById(R.id.tv_num_collection);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// New layout params are built on each call, so every row takes its height from
			// AppUtils.getItemHeight, truncated to int.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) AppUtils.getItemHeight());
			holder.rootLayout.setLayoutParams(layoutParams);

			// formatColor must return a value Color.parseColor accepts, otherwise parseColor
			// throws IllegalArgumentException.
			holder.rootLayout.setBackgroundColor(Color
					.parseColor(AppUtils.formatColor(currentTopic
							.getImage_color())));

			// The same overlay asset goes on every row, while the background image changes with
			// the topic.
			ImageLoader.getInstance().display(holder.layerView, "assets/homepage_layerview.png");
			ImageLoader.getInstance().display(holder.backgroundView, currentTopic.getImage());
			holder.descView.setText(currentTopic.getTitle());
			// The number view shows the topic's desc value, not a count.
			holder.numView.setText(currentTopic.getDesc());
			return convertView;
		}

	}

}
