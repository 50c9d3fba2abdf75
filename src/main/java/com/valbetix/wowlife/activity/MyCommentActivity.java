/*
 * Shows a paged list of a member's item reviews. Each page is requested by POST with page_no and
 * member_id. Data runs requestComments → onCommentsLoaded → parseComments, which fills two lists
 * with matching indexes: comments holds the raw row maps and messageItems holds the row objects
 * that CommentAdapter displays. Page 1 replaces both lists and the adapter, and later pages
 * append. Each row is wrapped in a SlideView that reveals a delete holder; after the confirm
 * dialog, deleteComment and onDeleteResponse remove the same index from both lists. super_index 15
 * enables swiping and the my_comment title, while 16 disables swiping and uses the ta_comment
 * title.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.MessageItem;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.util.JsonListParser;
import com.valbetix.wowlife.view.MyDeleteListView;
import com.valbetix.wowlife.view.MyDeleteListView.OnLoadMoreListener;
import com.valbetix.wowlife.view.MyDeleteListView.OnRefreshListener;
import com.valbetix.wowlife.view.SlideView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends FragmentActivity implements ActivityBase {

	MyDeleteListView listView;
	// 数据源
	List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	/**
	 * Rows of the most recent response; null when that response could not be parsed.
	 */
	private List<Map<String, Object>> newComments = new ArrayList<Map<String, Object>>();
	private HashMap<String, Object> commentMap;
	// 自定义适配器
	CommentAdapter adapter;// 自定义的adapter对象
	/**
	 * Kept index-aligned with comments; the adapter reads only this list, and deletion removes the
	 * same position from both lists.
	 */
	List<MessageItem> messageItems = new ArrayList<MessageItem>();// 存放MessageItem的list对象
	private SlideView openSlideView;// 已经打开的SlideView
	/**
	 * Total page count from the last successful response; starting at 1 means load-more does
	 * nothing until one arrives.
	 */
	int pageCount = 1;
	/**
	 * One-based page to request; it is incremented before a load-more request and stepped back if
	 * that request fails.
	 */
	int pageNo = 1;
	/**
	 * Defaults to 0 when the extra is absent, and then neither the title nor the swipe mode is
	 * set.
	 */
	private int superIndex;
	/**
	 * Replaced in readIntentExtras, which stores null when the intent has no "member_id".
	 */
	private String memberId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_my_comment);
		// The extras are read first because both setupActionBar and setListeners branch on
		// superIndex, and the list must be bound before requestComments runs.
		readIntentExtras();
		setupActionBar();
		initListView();
		setListeners();
		requestComments();
	}

	private void readIntentExtras() {
		memberId = getIntent().getStringExtra("member_id");
		superIndex = getIntent().getIntExtra("super_index", 0);
	}

	private void initListView() {
		listView = (MyDeleteListView) findViewById(R.id.listview);
	}

	private void setListeners() {
		// Only 15 and 16 are handled; any other value leaves the list view's default horizontal
		// scrolling.
		if (superIndex == 15) {
			listView.setCanHorScroll(true);
		} else if (superIndex == 16) {
			listView.setCanHorScroll(false);
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A plain tap on a row closes that row's slide view if it has been bound.
				if (messageItems.get(position).getSlideView() != null) {
					messageItems.get(position).getSlideView().close();
				}
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes onCommentsLoaded replace the data and the adapter
				// instead of appending.
				pageNo = 1;
				requestComments();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Example: with pageCount 3, pageNo 2 advances to 3 and requests; at pageNo 3 the
				// footer is simply completed.
				if (pageNo < pageCount) {
					pageNo++;
					requestComments();
				} else {
					listView.onLoadMoreComplete();
				}
			}
		});
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mActionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_pop_merchant_list, null);
		actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		ImageButton backButton = (ImageButton) mActionBarView
				.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = (TextView) mActionBarView
				.findViewById(R.id.tv_title);
		if (superIndex == 15) {
			titleView.setText(MyApplication.getContext().getResources()
					.getString(R.string.my_comment));
		} else if (superIndex == 16) {
			titleView.setText(MyApplication.getContext().getResources()
					.getString(R.string.ta_comment));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	final void requestComments() {
		AppUtils.log("------>httpRequest_member_item_review_index()");
		AppUtils.showLoading(MyCommentActivity.this);
		RequestParams requestParams = new RequestParams();
		List<BasicNameValuePair> basicParams = AppUtils.getCommonParams();
		for (BasicNameValuePair nameValuePair : basicParams) {
			// The common parameters are sent as headers, and only page_no and member_id go in the
			// body.
			requestParams.addHeader(nameValuePair.getName(), nameValuePair.getValue());
		}
		requestParams.addBodyParameter("page_no", String.valueOf(pageNo));
		requestParams.addBodyParameter("member_id", memberId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST,
				"https://api.service.example/api/member-item-review/index",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.showError(MyCommentActivity.this, msg, true);
						AppUtils.log("------>MyCommentActivity onFailure:"
								+ msg);
						// Both indicators are stopped because the same request serves
						// pull-to-refresh and load-more.
						listView.onRefreshComplete();
						listView.onLoadMoreComplete();
						if (pageNo > 1) {
							pageNo--; // 这一页没取到，下次再取它
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr = responseInfo.result;
						AppUtils.log("------>MyCommentActivity onSuccess:"
								+ resultStr);
						onCommentsLoaded(resultStr);
					}
				});
	}

	final void onCommentsLoaded(String responseInfo) {
		// The indicators stop before parsing, so they end even when the response is rejected.
		AppUtils.dismissLoading();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		newComments = parseComments(responseInfo);
		if (newComments == null) {
			return; // 回复有误：保留已显示的点评
		}
		// On page 1 a new adapter is bound to a freshly created messageItems list; later pages
		// append rows, and the adapter from the first page is reused.
		if (pageNo == 1) {
			comments = newComments;
			messageItems = new ArrayList<MessageItem>();
			adapter = new CommentAdapter();
			listView.setAdapter(adapter);
		} else {
			comments.addAll(newComments);
		}
		// Maps each row's content, item_title and venue to the description, title and name fields.
		// images and thumb_images are passed as raw objects, and review_id and item_id become the
		// ids used for deletion.
		if (newComments != null && newComments.size() > 0) {
			for (int i = 0; i < newComments.size(); i++) {
				MessageItem messageItem = new MessageItem();
				messageItem
						.setTv_desc_item_mycomment((String) newComments.get(i)
								.get("content"));
				messageItem
						.setTv_title_item_mycomment((String) newComments.get(i)
								.get("item_title"));
				messageItem
						.setTv_name_item_mycomment((String) newComments.get(i)
								.get("venue"));
				messageItem.setImages(newComments.get(i).get("images"));
				messageItem
						.setThumb_images(newComments.get(i).get("thumb_images"));
				messageItem.setReview_id((String) newComments.get(i).get(
						"review_id"));
				messageItem.setItem_id((String) newComments.get(i).get("item_id"));
				messageItems.add(messageItem);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the parsed rows when "error" is 0, and also stores page_count (for example
	 * page_count 4 makes pageCount 4). It returns an empty list after showing the error for any
	 * other value, so page 1 then clears the list. It returns null when the JSON, or a required
	 * key, fails.
	 */
	private List<Map<String, Object>> parseComments(String resultStr) {
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		try {
			JSONObject obResult = new JSONObject(resultStr);
			if (obResult.getInt("error") == 0) {
				pageCount = obResult.getInt("page_count");
				String rowsJson = obResult.getJSONArray("rows").toString();
				results = JsonListParser.parse(rowsJson,
						new TypeToken<List<Map<String, Object>>>() {
						});
			} else {
				AppUtils.showError(MyCommentActivity.this, resultStr,
						true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showError(MyCommentActivity.this, resultStr);
			return null;
		}
		return results;
	}

	/**
	 * Captures the row's position when it is tapped; onDeleteResponse later removes that index.
	 */
	final void deleteComment(String reviewId, final int position) {
		AppUtils.log("------>httpRequest_member_item_review_delete()");
		AppUtils.showLoading(MyCommentActivity.this);
		RequestParams requestParams = new RequestParams();
		List<BasicNameValuePair> basicParams = AppUtils.getCommonParams();
		for (BasicNameValuePair nameValuePair : basicParams) {
			requestParams.addHeader(nameValuePair.getName(), nameValuePair.getValue());
		}
		requestParams.addBodyParameter("review_id", reviewId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST,
				"https://api.service.example/api/member-item-review/delete",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.showError(MyCommentActivity.this, msg, true);
						AppUtils.log("------>request_member_review_delete:"
								+ msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr = responseInfo.result;
						AppUtils.log("------>request_member_review_delete:"
								+ resultStr);
						onDeleteResponse(resultStr, position);
					}
				});
	}

	final void onDeleteResponse(final String resultStr, final int position) {
		try {
			JSONObject obResult = new JSONObject(resultStr);
			if (obResult.getInt("error") == 0) {
				// Removes from both lists at the same index so they stay aligned; handleResponse
				// runs whether or not the delete succeeded.
				messageItems.remove(position);
				comments.remove(position);
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showError(MyCommentActivity.this, resultStr);
			}
			AppUtils.handleResponse(MyCommentActivity.this, obResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Count and items come only from messageItems; as the slide listener it also ensures that only
	 * one row is open at a time.
	 */
	class CommentAdapter extends BaseAdapter implements
			SlideView.OnSlideListener {

		private LayoutInflater inflater;

		CommentAdapter() {
			inflater = getLayoutInflater();
		}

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

		// 获得某一位置的视图
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CommentViewHolder holder = null;
			final MessageItem item = messageItems.get(position);
			// A recycled row is already a SlideView holding its view holder in its tag. A new one
			// wraps the inflated item layout and registers this adapter for slide events.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				View itemView = inflater.inflate(
						R.layout.layout_my_comment_item, null);
				slideView = new SlideView(MyCommentActivity.this);
				slideView.setContentView(itemView);
				holder = new CommentViewHolder(slideView);
				slideView.setOnSlideListener(this);
				slideView.setTag(holder);
			} else {
				holder = (CommentViewHolder) slideView.getTag();
			}
			// Each bind points the item at its current SlideView and closes it, so a recycled row
			// never appears already open.
			item.setSlideView(slideView);
			item.getSlideView().close();
			holder.descText.setText(item.getTv_desc_item_mycomment());
			holder.titleText.setText(item.getTv_title_item_mycomment());
			holder.venueText.setText(item.getTv_name_item_mycomment());
			List<String> images = item.getImages();
			// A null or empty image list hides the strip; otherwise showImages rebuilds it from
			// scratch.
			if (null == images || images.size() <= 0) {
				holder.imagesLayout.setVisibility(View.GONE);
			} else {
				List<String> imageList = item.getImages();
				List<String> thumbImages = item.getThumb_images();
				showImages(holder.imagesLayout, imageList, thumbImages);
				holder.imagesLayout.setVisibility(View.VISIBLE);
			}
			// 重新设置按钮的宽度
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.holder
					.getLayoutParams();
			// The same width is given to the holder view and to the SlideView, so the swipe
			// distance matches the delete area.
			layoutParams.width = AppUtils.getHolderWidth();
			holder.holder.setLayoutParams(layoutParams);
			slideView.setmHolderWidth(AppUtils.getHolderWidth());

			holder.holder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击删除事件
					AlertDialog dialog = new AlertDialog.Builder(
							MyCommentActivity.this)
							.setMessage("确定要删除吗?")
							.setIcon(R.drawable.app_icon)
							.setTitle("我是标题")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Deletes by the review id stored at the position
											// captured when the row was bound.
											deleteComment(
													messageItems.get(position)
															.getReview_id(),
													position);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancelling only closes the row's slide view, and the
											// row stays.
											if (messageItems.get(position)
													.getSlideView() != null) {
												messageItems.get(position)
														.getSlideView().close();
											}
										}
									}).create();
					dialog.show();
				}
			});
			return slideView;
		}

		@Override
		public void onSlideStateChanged(View view, int status) {
			// Any state change closes a different row that is currently open, and a row that
			// reaches SLIDE_STATUS_ON becomes the tracked open one.
			if (openSlideView != null && openSlideView != view) {
				openSlideView.close();
			}
			if (status == SlideView.SLIDE_STATUS_ON) {
				openSlideView = (SlideView) view;
			}
		}
	}

	/**
	 * Caches the row's lookups; holder is the container that is resized and made clickable for
	 * delete.
	 */
	private static class CommentViewHolder {
		public TextView descText;
		public TextView titleText;
		public TextView venueText;
		public LinearLayout imagesLayout;
		public ViewGroup holder;

		CommentViewHolder(View view) {
			imagesLayout = (LinearLayout) view
					.findViewById(R.id.ll_image_include_item_mycomment);
			descText = (TextView) view
					.findViewById(R.id.tv_desc_item_mycomment);
			titleText = (TextView) view
					.findViewById(R.id.tv_title_item_mycomment);
			venueText = (TextView) view
					.findViewById(R.id.tv_name_item_mycomment);
			holder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	/**
	 * Both lists must be ArrayList instances for the bundle casts, and thumbImageList must be at
	 * least as long as imageList.
	 */
	private void showImages(final LinearLayout container,
			final List<String> imageList, final List<String> thumbImageList) {
		// Rows are recycled, so images from the previous item must be removed before new ones are
		// added.
		container.removeAllViews(); // 清空内容
		// 绘制子视图 ：用一个直线布局来放置子视图
		final int imageSize = AppUtils.getGridItemWidth();
		for (int i = 0; i < imageList.size(); i++) {
			View childView = View.inflate(MyCommentActivity.this,
					R.layout.layout_no_scroll_gridview_image_item, null);
			final ImageView itemImage = (ImageView) childView
					.findViewById(R.id.imgv_layout_gridview_item);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					imageSize, imageSize);
			// Each square thumbnail is getGridItemWidth pixels on a side, with a 20-pixel right
			// margin between images.
			params.setMargins(0, 0, 20, 0);
			itemImage.setLayoutParams(params);
			ImageLoader.getInstance().display(itemImage,
					thumbImageList.get(i));
			// Copies the loop index so each click listener opens the viewer at its own image.
			final int index = i;
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyCommentActivity.this,
							ScanImageActivity.class);
					Bundle bundle = new Bundle();
					ArrayList<String> images = (ArrayList<String>) imageList;
					ArrayList<String> thumbImages = (ArrayList<String>) thumbImageList;
					bundle.putStringArrayList("images", images);
					bundle.putStringArrayList("thumb_images", thumbImages);
					bundle.putInt("position", index);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			container.addView(childView);
		}
	}
}
