/*
 * Shows one member's saved items as a paged, swipeable list, chosen by the "index" extra: 9 lists
 * wishes within one class, and 10 lists done items. onCreate reads the extras, builds the action
 * bar (which also picks requestUrl), binds the list, sets listeners and loads page one. bindItems
 * turns a list response into parallel lists, itemMaps for the raw maps and messageItems for the
 * rows, which ItemAdapter draws. Tapping a row's revealed holder posts its item_id to requestUrl,
 * and removeItem drops that position from both lists on success.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.MessageItem;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.view.MyDeleteListView;
import com.valbetix.wowlife.view.MyDeleteListView.OnLoadMoreListener;
import com.valbetix.wowlife.view.MyDeleteListView.OnRefreshListener;
import com.valbetix.wowlife.view.SlideView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class WantToGoActivity extends FragmentActivity implements ActivityBase {

	/**
	 * The launching intent must carry extras, since readIntentExtras dereferences them without a
	 * check.
	 */
	private Bundle intentExtras;
	private String memberId;
	private String className;
	/**
	 * 9 or 10 selects the list and the set URL; any other value sends no request, because neither
	 * switch matches.
	 */
	private int index;
	/**
	 * 15 enables horizontal sliding and the first title variant; other values pick the second
	 * title, and 16 also disables sliding.
	 */
	private int superIndex;
	/**
	 * Set only in setupActionBar, and used by requestSetWish for every row action.
	 */
	private String requestUrl;

	/**
	 * Kept index-aligned with messageItems, so the same position can be removed from both.
	 */
	ArrayList<HashMap<String, Object>> itemMaps = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> pageItems = new ArrayList<HashMap<String, Object>>();
	List<MessageItem> messageItems = new ArrayList<MessageItem>();

	private ItemAdapter adapter;
	MyDeleteListView listView;
	/**
	 * 1-based page sent as page_no; 1 also tells bindItems to rebuild the list rather than append.
	 */
	int pageNo = 1;
	/**
	 * Taken from page_count of the last successful list response.
	 */
	int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_want_to_go);

		// The order matters: setupActionBar reads index and className, bindViews must run before
		// setupListeners touches listView, and loadData runs last so requestUrl and the list
		// exist.
		readIntentExtras();
		setupActionBar();
		bindViews();
		setupListeners();
		loadData();
	}

	/* 读取意图数据 */
	private void readIntentExtras() {
		intentExtras = getIntent().getExtras();
		memberId = intentExtras.getString("member_id");
		className = intentExtras.getString("class");
		index = intentExtras.getInt("index");
		// Bundle.getInt yields 0 for a missing key, so absent values match no case.
		superIndex = intentExtras.getInt("super_index");
	}

	private void bindViews() {
		listView = (MyDeleteListView) findViewById(R.id.listview);
	}

	private void setupListeners() {
		if (superIndex == 15)
			listView.setCanHorScroll(true);
		else if (superIndex == 16)
			listView.setCanHorScroll(false);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemClickView,
					int position, long id) {
				// The clicked position indexes messageItems directly.
				MessageItem item = messageItems.get(position);
				Intent intent = new Intent();
				intent.setClass(WantToGoActivity.this, MerchantDetailsActivity.class);
				intent.putExtra("item_id", item.getItem_id());
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes bindItems replace the list instead of appending to it.
				pageNo = 1;
				loadData();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The next page number is sent, and bindItems appends the result.
				pageNo++;
				loadData();
			}
		});
	}

	/* 加载数据 */
	final void loadData() {
		// Both requests read the current pageNo, so callers set it before calling.
		switch (index) {
			case 9:
				requestWishListByClass(memberId, className);
				break;
			case 10:
				requestDoList(memberId);
				break;
		}
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		ImageButton btnBack = (ImageButton) actionBarView.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView txtTitle = (TextView) actionBarView.findViewById(R.id.tv_title);
		switch (index) {
			case 9:
				// Wish lists post row actions here, while done lists use set-do.
				requestUrl = "http://service.example/api/item/set-wish";
				if (superIndex == 15)
					txtTitle.setText(MyApplication.getContext().getResources().getString(R.string.i_collection) + className);
				else
					txtTitle.setText(MyApplication.getContext().getResources().getString(R.string.ta_collection) + className);
				break;
			case 10:
				requestUrl = "http://service.example/api/item/set-do";
				if (superIndex == 15)
					txtTitle.setText(MyApplication.getContext().getResources().getString(R.string.my_gone));
				else
					txtTitle.setText(MyApplication.getContext().getResources().getString(R.string.his_gone));
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the back key after finishing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so analytics sees each visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Takes the raw list JSON; for example, page 1 with 3 rows leaves 3 items, and page 2 with 2
	 * more makes 5.
	 */
	final void bindItems(String response) {
		pageItems = parseItems(response);
		if (pageNo == 1) {
			// On page 1 itemMaps becomes the parsed list object itself; later pages get a new list
			// from parseItems, so addAll never adds a list to itself.
			itemMaps = pageItems;
			messageItems = new ArrayList<MessageItem>();
			adapter = new ItemAdapter();
			// Every page-1 load installs a new adapter, which starts over from the fresh
			// messageItems.
			listView.setAdapter(adapter);
		} else {
			itemMaps.addAll(pageItems);
		}

		if (pageItems != null && pageItems.size() > 0) {
			for (int i = 0; i < pageItems.size(); i++) {
				MessageItem messageItem = new MessageItem();
				// Only image, title, venue and item_id reach the rows; the other parsed fields
				// stay in itemMaps.
				messageItem.setImgv_wang_to_go((String) pageItems.get(i).get("image"));
				messageItem.setTv_title_wang_to_go((String) pageItems.get(i).get("title"));
				messageItem.setTv_venue_wang_to_go((String) pageItems.get(i).get("venue"));
				messageItem.setItem_id((String) pageItems.get(i).get("item_id"));
				messageItems.add(messageItem);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/* member-wish/by-class */
	private void requestWishListByClass(String memberId, String className) {
		AppUtils.log("------>httpRequest_member_wish_index()");
		// Each request shows the loading indicator before sending.
		AppUtils.showLoading(this);

		RequestParams params = new RequestParams();
		for (BasicNameValuePair p : AppUtils.getCommonParams())
			params.addHeader(p.getName(), p.getValue());
		params.addBodyParameter("member_id", memberId);
		params.addBodyParameter("class", className);
		params.addBodyParameter("page_no", pageNo + "");

		new HttpUtils().send(
				HttpRequest.HttpMethod.POST,
				"http://service.example/api/member-wish/by-class",
				params,
				new WishListCallback(this));
	}

	/* 解析列表接口返回的 JSON */
	private ArrayList<HashMap<String, Object>> parseItems(String json) {
		// Returned empty when error is non-zero, so bindItems then adds nothing.
		ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("error") == 0) {
				// Any missing required key throws JSONException, which ends the loop and returns
				// the rows parsed so far.
				pageCount = jsonObject.getInt("page_count");
				JSONArray pageItemArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < pageItemArray.length(); i++) {
					JSONObject pageItemJson = pageItemArray.getJSONObject(i);
					HashMap<String, Object> temp_item_map = new HashMap<String, Object>();
					temp_item_map.put("item_id", pageItemJson.getString("item_id"));
					temp_item_map.put("title", pageItemJson.getString("title"));
					temp_item_map.put("venue", pageItemJson.getString("venue"));
					temp_item_map.put("price_desc", pageItemJson.getString("price_desc"));
					temp_item_map.put("image", pageItemJson.getString("image"));
					temp_item_map.put("image_color", pageItemJson.getString("image_color"));
					temp_item_map.put("help_tags", pageItemJson.getString("help_tags"));
					temp_item_map.put("show_end_tips", pageItemJson.getString("show_end_tips"));
					temp_item_map.put("zone", pageItemJson.getString("zone"));
					temp_item_map.put("wish", pageItemJson.getInt("wish"));
					temp_item_map.put("do", pageItemJson.getInt("do"));
					temp_item_map.put("time_string", pageItemJson.getString("time_string"));
					// long_desc is the only optional field; all the others use getString or
					// getInt, which require the key.
					if (pageItemJson.has("long_desc"))
						temp_item_map.put("long_desc", pageItemJson.getString("long_desc"));
					temp.add(temp_item_map);
				}
			}
			else
				AppUtils.showError(this, json, true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/* member-do/index */
	private void requestDoList(String memberId) {
		AppUtils.log("------>httpRequest_member_do_index()");
		AppUtils.showLoading(this);

		RequestParams params = new RequestParams();
		for (BasicNameValuePair p : AppUtils.getCommonParams())
			params.addHeader(p.getName(), p.getValue());
		params.addBodyParameter("member_id", memberId);
		// Unlike the wish list, no class is sent, so this lists done items across all classes.
		params.addBodyParameter("page_no", pageNo + "");

		new HttpUtils().send(
				HttpRequest.HttpMethod.POST,
				"http://service.example/api/member-do/index",
				params,
				new DoListCallback(this));
	}

	/* 保存或取消保存想去 */
	private void requestSetWish(String itemId, final int position) {
		// position is passed into the callback so that removeItem can later drop the same row.
		AppUtils.log("------>httpRequest_item_set_wish()");
		AppUtils.showLoading(this);

		RequestParams params = new RequestParams();
		for (BasicNameValuePair p : AppUtils.getCommonParams())
			params.addHeader(p.getName(), p.getValue());
		params.addBodyParameter("item_id", itemId);

		new HttpUtils().send(
				HttpRequest.HttpMethod.POST,
				requestUrl,
				params,
				new SetWishCallback(this, position));
	}

	/**
	 * Removes only when error is 0, and removes from both lists at the same position so they stay
	 * aligned.
	 */
	final void removeItem(String response, int position) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("error") == 0) {
				messageItems.remove(position);
				itemMaps.remove(position);
				adapter.notifyDataSetChanged();
			}
			// Runs after both the success and the failure branch.
			AppUtils.showError(this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class ItemAdapter extends BaseAdapter implements SlideView.OnSlideListener {
		private LayoutInflater inflater = WantToGoActivity.this
				.getLayoutInflater();

		@Override
		public int getCount() {
			return messageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return messageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are always SlideViews, so a recycled convertView can be cast back directly.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) {
				View itemView = inflater.inflate(R.layout.layout_want_to_go_item, null);
				slideView = new SlideView(WantToGoActivity.this);
				slideView.setContentView(itemView);
				// The holder looks up child views once per inflated row, and reuse then reads it
				// from the tag.
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}

			final MessageItem item = messageItems.get(position);
			item.setSlideView(slideView);
			// Closing on every bind keeps a recycled view from showing the previous row's revealed
			// state.
			item.getSlideView().close();
			float width = AppUtils.getItemWidth();
			float height = AppUtils.getItemHeight();
			// Every row's image takes the shared item size from AppUtils.
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) width, (int) height);
			holder.image.setLayoutParams(rl);
			ImageLoader.getInstance().display(holder.image, item.getImgv_wang_to_go());
			holder.title.setText(item.getTv_title_wang_to_go());
			holder.venue.setText(item.getTv_venue_wang_to_go());
			int marginDp = AppUtils.dpToPx(WantToGoActivity.this, 10.0F);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.holder.getLayoutParams();
			layoutParams.setMargins(0, marginDp, 0, marginDp);
			// The same holder width is given to the SlideView below, so it knows how far it can
			// slide.
			layoutParams.width = (int)AppUtils.getHolderWidth();
			holder.holder.setLayoutParams(layoutParams);
			slideView.setmHolderWidth((int)AppUtils.getHolderWidth());

			// A new listener per bind captures the current position, so a recycled view acts on
			// its new row.
			holder.holder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View itemClickView) {
					requestSetWish(messageItems.get(position).getItem_id(), position);
				}
			});
			return slideView;
		}

		@Override
		public void onSlideStateChanged(View view, int state) {
			// Closing the previously opened view on any other row's state change keeps at most one
			// row open.
			if (openSlideView != null && openSlideView != view)
				openSlideView.close();

			// 记录当前滑开的条目
			if (state == SlideView.SLIDE_STATUS_ON)
				openSlideView = (SlideView) view;
		}
	}

	/**
	 * Shared by the whole list; it holds the last row that reported SLIDE_STATUS_ON.
	 */
	private SlideView openSlideView;

	private static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView venue;
		public ViewGroup holder;

		ViewHolder(View view) {
			this.image = (ImageView) view.findViewById(R.id.imgv_wang_to_go);
			this.title = (TextView) view.findViewById(R.id.tv_title_wang_to_go);
			this.venue = (TextView) view.findViewById(R.id.tv_venue_wang_to_go);
			// holder is the action panel whose click runs requestSetWish.
			this.holder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
