/*
 * Shows one paged list of activities in a pull-to-refresh list, choosing its data source from the
 * "index" argument and, for indexes 9 and 10, from "super_index". onCreate sends the first
 * request, pull-to-refresh resets pageNo to 1 and repeats it, and scrolling to the bottom
 * increments pageNo and requests the next page. Each list request posts page_no with the common
 * headers, and its success callback clears items on page 1, appends the rows its parser returns,
 * and turns load-more on or off by comparing pageNo with pageCount. The parsers overwrite
 * pageCount and pageNo from the server reply, so paging continues from the page the server
 * reports. HomeListAdapter draws items with a nearby-style row when index is 20 and an image card
 * otherwise, and for index 1 the topic reply also fills shareData for the action-bar share button.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.activity.MerchantDetailsActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.activity.ShareActivity;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageHotFragment extends Fragment implements android.view.View.OnClickListener, ActivityBase {

	/**
	 * Host activity, stored in onAttach; onCreate (case 1), the adapter, the click handler and the
	 * loading indicator all use it, so they rely on onAttach having run first.
	 */
	Activity activity;
	/**
	 * Selects the data source and the row layout and is read from the "index" argument in
	 * onCreate; until then it keeps its default 0, so a setUserVisibleHint call that arrives
	 * earlier matches no case.
	 */
	int index = 0;
	/**
	 * Read from "super_index" in onAttach and again in onCreate; for index 9 and 10 the value 15
	 * requests the current member's list with a null member_id, and 16 requests the list of the
	 * member in "member_id".
	 */
	int superIndex = 0;
	FrameLayout searchLayout;
	/**
	 * Set only when super_index is 15, by casting the host activity, so such a host must implement
	 * HomeTabCallback or onAttach throws ClassCastException.
	 */
	HomeTabCallback tabCallback;

	MyListView listView;
	HomeListAdapter adapter;
	/**
	 * Rows shown by the adapter, one map per item keyed by the JSON field names; every list
	 * callback writes here and the click handler reads from it by position.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String,Object>>();
	/**
	 * Filled by parseTopicItems only when index is 1; while it is empty, onClick ignores the share
	 * button.
	 */
	private HashMap<String, String> shareData = new HashMap<String, String>(); //主题活动的分享数据
	/**
	 * Copied from page_count on each successful parse; it is 0 before any reply, so an early
	 * load-more finds pageNo not below it and removes the footer.
	 */
	int pageCount = 0; //总页数
	/**
	 * Starts at 1, is reset to 1 by refresh and pull-to-refresh, is incremented by load-more, and
	 * is then overwritten with current_page_no by the parsers.
	 */
	int pageNo = 1;//当前分页索引
	
	/***
	 * 清空旧数据，拉取新数据
	 */
	public void refresh() {
		// Needs onCreateView to have run, since adapter and listView are created there. The
		// request sent is requestHotList whatever index is; pageNo of 1 makes its success callback
		// replace rather than append.
		pageNo = 1;
		items.clear();
		adapter.notifyDataSetChanged();
		requestHotList();
		// Shows the refreshing state; the request's success or failure callback ends it with
		// onRefreshComplete.
		listView.setRefreshing();
	}
	
	/***
	 * 友盟统计
	 */
	public void onResume() {
	    super.onResume();
	    // The page name must match the one passed to onPageEnd in onPause so that the two
	    // analytics calls pair up.
	    MobclickAgent.onPageStart("HomePageHotFragment"); //统计页面
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("HomePageHotFragment");  
	}
	
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	}
	
	/***
	 * 页面可见且列表为空时加载数据（index == 20）
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only index 20 loads when it becomes visible. If this runs before onCreate, index is
		// still 0 and nothing happens, and onCreate's own getUserVisibleHint check covers that
		// case; the isEmpty test stops a reload each time the page is swiped back into view.
		if (isVisibleToUser) {
			switch (index) {
			case 20:
				if (items.isEmpty()) {
					requestHomeList();
				}
				break;
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------------
	// Event Start
	//----------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.log("HomePageHotFragment--->onCreate");
		// getArguments must be non-null: the fragment has to be created with a Bundle holding
		// "index", plus whatever keys its request reads ("super_index", "member_id", "topic_id",
		// "item_id", "class" or the search keys).
		index = this.getArguments().getInt("index"); //页下标	
		superIndex = this.getArguments().getInt("super_index");
		String memberId = this.getArguments().getString("member_id");
		// First load for each data source; indexes not listed, and index 20 while not visible,
		// load nothing here.
		switch(index) {
		case 0:
			requestHotList();
		 	break;
		case 1: //活动列表
			requestTopicItems();
			// Works because onAttach has already set activity; the action bar's custom view must
			// contain btn_share, which onClick handles.
			ImageButton imgBtnShare = (ImageButton) activity.getActionBar().getCustomView().findViewById(R.id.btn_share);
			imgBtnShare.setVisibility(View.VISIBLE);
			imgBtnShare.setOnClickListener(this);
			break;
		case 2:
			requestItemNear();
			break;
		case 3:
			requestItemSimilar();
			break;
		case 4:
			requestFindList();
			break;
		case 9:
			switch(superIndex) {
			case 15: //自己的活动想法列表
				requestMemberWishIndex(null);
				break;
			case 16: //其他用户-活动想法列表
				requestMemberWishIndex(memberId);
				break;
			}
			break;
		case 10:
			switch(superIndex) {
			case 15: //自己的活动做过列表
				requestMemberDoIndex(null);
				break;
			case 16: //其他用户-活动做过列表
				requestMemberDoIndex(memberId);
				break;
			}
			break;
		case 18:
			requestNearItems();
			break;
		case 20: //可见时的首次加载（setUserVisibleHint先于onCreate）
			if (getUserVisibleHint()) requestHomeList();
			break;
			default:
				break;
		}	
	}
	
	/**
	 * Inflates the list page and wires three listeners: pull-to-refresh reloads page 1 of the
	 * current source, load-more requests the next page, and a row tap opens
	 * MerchantDetailsActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//-----------------------------------------------------------------------------------
		AppUtils.log("HomePageHotFragment--->onCreateView");
		//获取根视图
		View view = inflater.inflate(R.layout.fragment_home_page_recommend, null);
		//获取搜索视图
		searchLayout = (FrameLayout) view.findViewById(R.id.fl_search_layout);
		//获取列表视图，初始化列表适配器
		listView = (MyListView) view.findViewById(R.id.listview);				
		// The adapter reads the fragment's items list directly, so each change to items has to be
		// followed by notifyDataSetChanged.
		adapter = new HomeListAdapter();
		listView.setAdapter(adapter);
		// 刷新列表
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The AsyncTask only waits 700 ms off the UI thread; the reload is posted back
				// with runOnUiThread because the request methods and list calls touch views.
				new AsyncTask<Void, Void, String[]>() {
					protected String[] doInBackground(Void... params) {
						// Simulates a background job.
						try {
							// An interrupted sleep is ignored and the reload still runs.
							Thread.sleep(700);
						} catch (InterruptedException e) {
						}
						// 刷新后的操作													
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// The refresh header is closed before the new request is even
								// sent; the request's callbacks call onRefreshComplete again when
								// the reply arrives.
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
								// Resetting to 1 before the request makes its success callback
								// clear the old rows instead of appending; until the reply arrives
								// the old rows stay on screen.
								pageNo = 1;												
								// Same dispatch as onCreate, except that index 1 does not set up
								// the share button again and index 20 reloads without a visibility
								// check.
								switch(index) {
								case 0:
									requestHotList();
								 	break;
								case 4:
									requestFindList();
									break;
								case 1: //活动列表
									requestTopicItems();
									break;
								case 9:
									switch(superIndex) {
									case 15:
										requestMemberWishIndex(null);
										break;
									case 16: //其他用户-活动想法列表
										requestMemberWishIndex(getArguments().getString("member_id"));
										break;
									}
									break;
								case 10:
									switch(superIndex) {
									case 15:
										requestMemberDoIndex(null);
										break;
									case 16: //其他用户-活动做过列表
										requestMemberDoIndex(getArguments().getString("member_id"));
										break;
									}
									break;
								case 2:
									requestItemNear();
									break;
								case 3:
									requestItemSimilar();
									break;
								case 18:
									requestNearItems();
									break;
								case 20:
									requestHomeList();
									break;
								}								
							}
						});
						return null;
					}
				}.execute();
			}
		});
		//滑动到底部刷新
		listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Waits 1200 ms and then posts the paging step to the UI thread; if the sleep is
				// interrupted the step is skipped and only onPostExecute runs.
				new AsyncTask<Void, Void, HashMap<String, Object>>() {
					@Override
					protected HashMap<String, Object> doInBackground(
							Void... params) {
						HashMap<String, Object> result = new HashMap<String, Object>();
						try {
							Thread.sleep(1200);
							activity.runOnUiThread(new Runnable() {
							public void run() {
							// Example: with pageCount 3 and pageNo 1, pageNo becomes 2 and page 2
							// is requested; with pageNo 3 nothing is requested and the footer is
							// removed. pageNo is raised before the reply and stays raised if the
							// request fails.
							if (pageNo < pageCount) {
								pageNo++;
								switch(index) {
								case 0:
									requestHotList();
								 	break;
								case 4:
									requestFindList();
									break;
								case 1: //活动列表
									requestTopicItems();
									break;
								case 9:
									switch(superIndex) {
									case 15:
										requestMemberWishIndex(null);
										break;
									case 16: //其他用户-活动想法列表
										requestMemberWishIndex(getArguments().getString("member_id"));
										break;
									}
									break;
								case 10:
									switch(superIndex) {
									case 15:
										requestMemberDoIndex(null);
										break;
									case 16: //其他用户-活动做过列表
										requestMemberDoIndex(getArguments().getString("member_id"));
										break;
									}
									break;
								case 2:
									requestItemNear();
									break;
								case 3:
									requestItemSimilar();
									break;
								case 18:
									requestNearItems();
									break;
								case 20:
									requestHomeList();
									break;
								}	
							}
							else listView.removeFooter();
							}
							});
						} catch (InterruptedException e) {
						}

						// The map is always empty; onPostExecute uses the call only as a signal.
						return result;
					}

					@Override
					protected void onPostExecute(
							HashMap<String, Object> result) {
						// The paging runnable was queued before doInBackground returned, so this
						// check normally sees the incremented pageNo. For example, moving from
						// page 2 to page 3 of 3 disables load-more here, and the success callback
						// repeats the check with the server's numbers.
						adapter.notifyDataSetChanged();
						listView.onLoadMoreComplete();
						if (pageNo < pageCount) {
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}

				}.execute();
			}
		});
		// 单击项目跳转到活动详细
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
						// Positions count the header row as 0, so the first data row, at position
						// 1, maps to items[0].
						HashMap<String, Object> item = items.get(position - 1); // 跳过列表头
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// These extras are what MerchantDetailsActivity receives; the
								// casts to String match what the parsers store for these keys.
								bundle.putString("activity", "com.valbetix.wowlife.activity.ActivityDetail");
								bundle.putString("item_id", (String)item.get("item_id"));
								bundle.putString("title", (String) item.get("title"));
								bundle.putString("help_tags", (String) item.get("help_tags"));
								bundle.putString("image", (String) item.get("image"));
								bundle.putString("image_color", (String) item.get("image_color"));
								bundle.putInt("super_index", superIndex);
								intent.putExtras(bundle);
								intent.setClass(activity, MerchantDetailsActivity.class);
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_out_to_left);
						}
		});
		//-----------------------------------------------------------------------------------
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before onCreate runs, which is why onCreate can already use activity for index 1.
		this.activity = activity;
		// Read here as well as in onCreate because the callback cast has to happen at attach time.
		superIndex = this.getArguments().getInt("super_index"); //上级页下标		
		if (superIndex == 15) {
			tabCallback = (HomeTabCallback) this.activity;
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------------
	// Http Start
	//----------------------------------------------------------------------------------------------------------------------------------------------	
	
	/***
	 * 首页列表（index == 20）
	 */
	final void requestHomeList() {
			AppUtils.log("------>httpRequest_home_list()");
			// Shows the shared loading indicator; both callbacks dismiss it.
			AppUtils.showLoading(activity);
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			// The position is read from LifeService's static fields at call time, and "class"
			// comes from the fragment arguments.
			params.addBodyParameter("longitude", String.valueOf(LifeService.longitude));
			params.addBodyParameter("lattitude", String.valueOf(LifeService.latitude));
			params.addBodyParameter("class", this.getArguments().getString("class"));
			// page_no is whatever pageNo holds now: 1 after a refresh, or the value load-more has
			// just incremented.
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/home/list", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestHomeList onFailure--->" + msg);						
						AppUtils.dismissLoading();
						// On failure items, pageNo and pageCount keep their values, so the list
						// still shows its earlier rows.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestHomeList onSuccess--->" + result);
						// Tested before parsing, because the parser overwrites pageNo with the
						// server's current_page_no.
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseHomeList(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						// Example: a reply with page_count 4 and current_page_no 1 gives 1 < 4, so
						// load-more is enabled; on page 4 it is disabled.
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	
	/**
	 * Turns a list reply into row maps. The reply is read further only when "error" is 0, and then
	 * pageCount and pageNo are updated before any row is read. Most fields use optString or
	 * optInt, giving "" or 0 when absent, but any JSONException ends the loop, is logged, and the
	 * rows built so far are returned. A reply that is not a JSON object, or one with a non-zero
	 * error, yields an empty list.
	 */
	final ArrayList<HashMap<String, Object>> parseHomeList(String result) {
		ArrayList<HashMap<String, Object>> itemsTmp = new ArrayList<HashMap<String, Object>>();
		JSONObject httpResult;
		try {
			httpResult = new JSONObject(result);
			if (httpResult.getInt("error") == 0) {
				pageCount = httpResult.getInt("page_count");
				pageNo = httpResult.getInt("current_page_no");
				JSONArray jsonArray = httpResult.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject dataItem = jsonArray.getJSONObject(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("item_id", dataItem.optString("item_id"));
					item.put("title", dataItem.optString("title"));
					item.put("price_desc",dataItem.optString("price_desc"));
					item.put("start_date",dataItem.optString("start_date"));
					item.put("end_date",dataItem.optString("end_date"));
					item.put("start_time",dataItem.optString("start_time"));
					item.put("end_time", dataItem.optString("end_time"));
					item.put("image", dataItem.optString("image"));
					item.put("image_color", dataItem.optString("image_color"));
					item.put("help_tags", dataItem.optString("help_tags"));
					item.put("show_end_tips", dataItem.optString("show_end_tips"));
					item.put("venue", dataItem.optString("venue"));
					item.put("zone", dataItem.optString("zone"));
					item.put("wish", dataItem.optInt("wish"));
					item.put("do", dataItem.optInt("do"));
					// getInt instead of the opt calls around it, so a row without is_click_like
					// stops parsing at that row and drops it and every later row.
					item.put("is_click_like", dataItem.getInt("is_click_like")); //点赞
					item.put("time_string",dataItem.optString("time_string"));
					item.put("long_desc", dataItem.optString("long_desc")); //长描述
					itemsTmp.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return itemsTmp;
	}
	
	/***
	 * 首页-精选列表（index == 0）
	 */
	final void requestHotList() {
			// Shows no loading indicator of its own, although its callbacks call dismissLoading.
			AppUtils.log("------>httpRequest_home_hot()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			AppUtils.log("------>current_page_no:" + pageNo);
			HttpUtils httpClient = new HttpUtils();
			// Rows of the featured reply go through parseHotList, so every field listed there must
			// be present.
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/home/featured", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestHotList onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestHotList onSuccess--->" + result);
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseHotList(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	
	/**
	 * Same reply handling as parseHomeList, but each field uses getString or getInt, so a missing
	 * key throws and only the rows before it are kept. It also serves the similar, search, wish
	 * and done lists.
	 */
	final ArrayList<HashMap<String, Object>> parseHotList(String result) {
		ArrayList<HashMap<String, Object>> itemsTmp = new ArrayList<HashMap<String, Object>>();
		JSONObject httpResult;
		try {
			httpResult = new JSONObject(result);
			if (httpResult.getInt("error") == 0) {
				pageCount = httpResult.getInt("page_count");
				pageNo = httpResult.getInt("current_page_no");
				JSONArray jsonArray = httpResult.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject dataItem = jsonArray.getJSONObject(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("item_id", dataItem.getString("item_id"));
					item.put("title", dataItem.getString("title"));
					item.put("venue", dataItem.getString("venue"));
					item.put("price_desc",dataItem.getString("price_desc"));
					item.put("image", dataItem.getString("image"));
					item.put("image_color", dataItem.getString("image_color"));
					item.put("help_tags", dataItem.getString("help_tags"));
					item.put("show_end_tips", dataItem.getString("show_end_tips"));
					item.put("zone", dataItem.getString("zone"));
					item.put("wish", dataItem.getInt("wish"));
					item.put("do", dataItem.getInt("do"));
					item.put("time_string",dataItem.getString("time_string"));
					itemsTmp.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return itemsTmp;
	}
	
	
	
	/***
	 * 主题的活动列表（index == 1）
	 */
	final void requestTopicItems() {
			// Shows the loading indicator; both callbacks dismiss it.
			AppUtils.showLoading(activity);
			AppUtils.log("------>httpRequest_more_recommend()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			// topic_id must be present in the arguments; it is also copied into shareData after a
			// successful parse.
			params.addBodyParameter("topic_id", this.getArguments().getString("topic_id")); //主题id
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/home/topic-item-list", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestTopicItems onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestTopicItems onSuccess--->" + result);
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseTopicItems(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	
	/**
	 * Like parseHotList with required fields, plus long_desc when present. A non-zero error is
	 * passed to AppUtils.showError together with the raw reply and yields an empty list. It also
	 * parses index 2 replies, whose rows keep long_desc for the venue line.
	 */
	final ArrayList<HashMap<String, Object>> parseTopicItems(String result) {
		ArrayList<HashMap<String, Object>> itemsTmp = new ArrayList<HashMap<String, Object>>();
		JSONObject httpResult;
		try {
			httpResult = new JSONObject(result);
			if (httpResult.getInt("error") == 0) {
					pageCount = httpResult.getInt("page_count");
					pageNo = httpResult.getInt("current_page_no");
					JSONArray jsonArray = httpResult.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataItem = jsonArray.getJSONObject(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("item_id", dataItem.getString("item_id"));
						item.put("title", dataItem.getString("title"));
						item.put("venue", dataItem.getString("venue"));
						item.put("price_desc",dataItem.getString("price_desc"));
						item.put("image", dataItem.getString("image"));
						item.put("image_color", dataItem.getString("image_color"));
						item.put("help_tags", dataItem.getString("help_tags"));
						item.put("show_end_tips", dataItem.getString("show_end_tips"));
						item.put("zone", dataItem.getString("zone"));
						item.put("wish", dataItem.getInt("wish"));
						item.put("do", dataItem.getInt("do"));
						item.put("time_string",dataItem.getString("time_string"));
						
						// long_desc is optional here; a row without it has no such key, so
						// item.get returns null for it later.
						if (dataItem.has("long_desc")) {
							item.put("long_desc", dataItem.getString("long_desc"));
						}
						itemsTmp.add(item);
					}
					
					// Runs after the row loop so that the first row's image can serve as the share
					// picture, with an empty string for an empty page. shareData is cleared first,
					// so if title, content or share_url is missing the exception leaves it empty
					// or partly filled, while the rows are still returned.
					if (index == 1) { //主题活动列表
						shareData.clear();
						shareData.put("title", httpResult.getString("title"));
						shareData.put("content", httpResult.getString("content"));
						shareData.put("share_url", httpResult.getString("share_url"));
						shareData.put("image", itemsTmp.isEmpty() ? "" : (String) itemsTmp.get(0).get("image"));
						shareData.put("topic_id", this.getArguments().getString("topic_id"));
					}
			} else {
				AppUtils.showError(activity, result, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return itemsTmp;
	}
	
	

	/***
	 * 附近-活动（index == 2）
	 */
	final void requestItemNear() {
			AppUtils.showLoading(activity);
			AppUtils.log("------>httpRequest_item_item_near()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			// item_id from the arguments selects the item the server answers for.
			params.addBodyParameter("item_id", this.getArguments().getString("item_id"));
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/item/item-near", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestItemNear onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestItemNear onSuccess--->" + result);
						// Parsed with parseTopicItems, so long_desc is kept for the venue line
						// that getView builds for index 2.
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseTopicItems(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	
	/***
	 * 附近的活动（index == 18）
	 */
	final void requestNearItems() {
			AppUtils.showLoading(activity);
			AppUtils.log("------>httpRequest_item_near()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			// Sends LifeService's current coordinates instead of an item id; the reply goes
			// through parseHomeList, which returns "" for a missing long_desc.
			params.addBodyParameter("longitude", String.valueOf(LifeService.longitude));
			params.addBodyParameter("lattitude", String.valueOf(LifeService.latitude));
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/item/near", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestNearItems onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestNearItems onSuccess--->" + result);
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseHomeList(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	

	/***
	 * 相似-活动（index == 3）
	 */
	final void requestItemSimilar() {
			AppUtils.showLoading(activity);
			AppUtils.log("------>httpRequest_item_similar()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			// item_id from the arguments is sent with the page number, and the reply is parsed
			// with the strict parseHotList.
			params.addBodyParameter("item_id", this.getArguments().getString("item_id"));
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/item/item-similar", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestItemSimilar onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestItemSimilar onSuccess--->" + result);
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseHotList(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
		
	/***
	 * 选项卡搜索结果（index == 4）
	 */
	final void requestFindList() {
			AppUtils.showLoading(activity);
			AppUtils.log("------>httpRequest_find_list()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			// All search criteria come from the fragment arguments, so pull-to-refresh and
			// load-more resend the same values; a different search needs a fragment with new
			// arguments.
			String keyword = this.getArguments().getString("keyword");
			String zoneId = this.getArguments().getString("zone_id");
			String plateKey = this.getArguments().getString("plate");
			String subPlateKey = this.getArguments().getString("sub_plate");
			String dateKey = this.getArguments().getString("date_key");
			String slideshowParams = this.getArguments().getString("slideshow_params");
			params.addBodyParameter("keyword", keyword); //关键字
			params.addBodyParameter("plate", plateKey);
			params.addBodyParameter("sub_plate", subPlateKey);
			params.addBodyParameter("zone_id", zoneId);
			params.addBodyParameter("date_key", dateKey);
			params.addBodyParameter("slideshow_params", slideshowParams);
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			AppUtils.log("------>httpRequest_find_list() keyword:" + keyword);
			AppUtils.log("------>httpRequest_find_list() zone_id:" + zoneId);
			AppUtils.log("------>httpRequest_find_list() plate:" + plateKey);
			AppUtils.log("------>httpRequest_find_list() sub_plate_plate:" + subPlateKey);
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/find/list", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestFindList onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						
						// Page 1 replaces the rows and later pages append to them, the same rule
						// the other list callbacks use.
						if (pageNo == 1) {
							items.clear();
						}
						
						// 保存当前页的项目数据
						items.addAll(parseHotList(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	

	
	/***
	 * 活动想法列表（index == 9）
	 */
	final void requestMemberWishIndex(String memberId) {
			AppUtils.log("------>httpRequest_member_wish_index()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			// memberId is null for the current member's list (super_index 15) and the other
			// member's id for super_index 16.
			params.addBodyParameter("member_id", memberId);
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/member-wish/index", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestMemberWishIndex onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Shows no loading indicator of its own, but dismissLoading is still
						// called on both paths.
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseHotList(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	
	
	/***
	 * 活动做过列表（index == 10）
	 */
	final void requestMemberDoIndex(String memberId) {
			AppUtils.log("------>httpRequest_member_do_index()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			params.addBodyParameter("member_id", memberId); //查看自己做过的活动时为null
			params.addBodyParameter("page_no", String.valueOf(pageNo));
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/member-do/index", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestMemberDoIndex onFailure--->" + msg);
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Same paging rule as the wish list: page 1 replaces the rows and later
						// pages append.
						if (pageNo == 1) items.clear();
						// 保存当前页的项目数据
						items.addAll(parseHotList(result));
						// 刷新列表							
						adapter.notifyDataSetChanged();
						AppUtils.dismissLoading();
						listView.onRefreshComplete();
						if (pageNo < pageCount) { // 继续加载
							listView.setPullLoadEnable(true);
						} else { // 已无更多
							listView.setPullLoadEnable(false);
						}
					}
			});
	}
	
	
	/***
	 * 活动详细-点击想去
	 */
	private void requestSetWish(String itemId) {
			// Both outcomes are only logged; neither items nor any view is updated.
			AppUtils.log("------>httpRequest_item_set_wish()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			params.addBodyParameter("item_id", itemId);
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/item/set-wish", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestSetWish onFailure--->" + msg);
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestSetWish onSuccess--->" + result);
						
					}
			});
	}
	
	/***
	 * 活动详细-点击做过
	 */
	private void requestSetDo(String itemId) {
			// Like requestSetWish: the reply is only logged and nothing on screen changes.
			AppUtils.log("------>httpRequest_item_set_do()");
			RequestParams params = new RequestParams();
			for (BasicNameValuePair param : AppUtils.getCommonParams()) {
				params.addHeader(param.getName(), param.getValue());
			}
			params.addBodyParameter("item_id", itemId);
			HttpUtils httpClient = new HttpUtils();
			httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/item/set-do", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						AppUtils.log("requestSetDo onFailure--->" + msg);
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						AppUtils.log("requestSetDo onSuccess--->" + result);
						
					}
			});
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------------
	// Other Event Start
	//----------------------------------------------------------------------------------------------------------------------------------------------		
	
	@Override
	public void onClick(View view) {
		// Only btn_share is handled, and onCreate wires it for index 1 alone.
		switch(view.getId()) {
		case R.id.btn_share:
			// An empty shareData means no topic page has been parsed yet, so the tap does nothing.
			if (!shareData.isEmpty()){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("share_type", 2); //分享主题
				// HashMap is Serializable, so shareData can be put into the extras directly.
				bundle.putSerializable("share", shareData);
				intent.putExtras(bundle);
				intent.setClass(activity, ShareActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_in_from_bottom,  android.R.anim.fade_out);
			}
			break;
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------------
	// Other Start
	//----------------------------------------------------------------------------------------------------------------------------------------------		
	
	/***
	 * 图片加载完成后显示遮罩层
	 */
	public class ImageLayerCallback extends BitmapLoadCallBack<ImageView> {
		
		/**
		 * Holder of the row whose image is loading; its layerView receives the overlay.
		 */
		private TypeItemViewHolder holder;

		public ImageLayerCallback(TypeItemViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoadCompleted(ImageView view, String imageUrl, Bitmap loadedImage, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// The callback sets the bitmap itself and then asks for the overlay on the same
			// holder's layerView, so the overlay appears only after a successful load.
			view.setImageBitmap(loadedImage);
			ImageLoader.getInstance().display(holder.layerView, "assets/homepage_layerview.png");
		}

		/**
		 * Does nothing, so a row whose image fails never gets the overlay.
		 */
		@Override
		public void onLoadFailed(ImageView view, String imageUrl, Drawable failDrawable) {
		}
		
	}
	
	/**
	 * Implemented by the host of super_index 15 pages; onAttach casts the activity to it.
	 */
	public interface HomeTabCallback {
		public void updateWishCount(int count);
		
		public void updateDoCount(int count);
	}
	
	/***
	 * 活动列表适配器
	 */
	class HomeListAdapter extends BaseAdapter {

		/**
		 * Created only in onCreateView; it holds no data of its own and reads the fragment's
		 * items.
		 */
		private HomeListAdapter() {
		}

		/***
		 * 列表项对象
		 */
		class NearbyViewHolder {
			ImageView imageView;
			TextView titleView;
			TextView helpTagsView;
			TextView timeView;
			TextView venueView;
			TextView priceView;
			TextView rmbView;
			TextView longDescView;
		}

		/**
		 * Chooses the row layout by index: 20 uses layout_item_nearby with NearbyViewHolder, and
		 * any other value uses layout_type_item_2 with TypeItemViewHolder.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {																
			// index is fixed once onCreate has run, so a recycled convertView's tag always holds
			// the holder type this branch expects.
			if (index == 20) {
				
				//ViewHolder - 为了提高效率，若已经有convertView，直接复用不需要重复创建布局
				//List - 每行的对象属性等数据
				final HashMap<String, Object> item = items.get(position);
				//每行对应的ViewHolder
				NearbyViewHolder holder = null;
				if (convertView == null) { //第一次，创建布局
					convertView = activity.getLayoutInflater().inflate(R.layout.layout_item_nearby, null);
					holder = new NearbyViewHolder();
					holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
					holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
					holder.helpTagsView = (TextView) convertView.findViewById(R.id.item_help_tags);
					holder.timeView = (TextView) convertView.findViewById(R.id.item_time_string);
					holder.venueView = (TextView) convertView.findViewById(R.id.item_venue);
					holder.priceView = (TextView) convertView.findViewById(R.id.item_price_desc);
					holder.rmbView = (TextView) convertView.findViewById(R.id.item_rmb);
					holder.longDescView = (TextView) convertView.findViewById(R.id.item_long_desc);
					convertView.setTag(holder); //放入convertView
				} else { //可复用
					holder = (NearbyViewHolder) convertView.getTag();
				}
				
				//Data
				final String IMAGE = (String) item.get("image");
				final String TITLE = (String) item.get("title");
				final String HELP_TAGS = (String) item.get("help_tags");
				final String TIME_STRING = (String) item.get("time_string");
				final String VENUE = (String) item.get("venue");
				final String PRICE_DESC = (String) item.get("price_desc");
				final String LONG_DESC = (String) item.get("long_desc"); //长描述	
				
				//Load Image
				ImageLoader.getInstance().display(holder.imageView, IMAGE);
				
				//TitleView - 无时间时标题两行显示，内容过长用省略号；有时间时还原为一行、无右边距
				if (TIME_STRING != null && !TIME_STRING.isEmpty()) {
					// With a time string the title goes back to one line and no margin; without
					// one, the time text is cleared, a 40 dp right margin is set and the title
					// gets two lines ending in an ellipsis. Both cases set the layout explicitly
					// because a recycled row may come from the other case.
					holder.timeView.setText(TIME_STRING);
					LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
					titleParams.setMargins(0, 0, 0, 0);
					holder.titleView.setLayoutParams(titleParams);
					holder.titleView.setLines(1);
				} else { 
					holder.timeView.setText(""); //不留上一行的时间
					int paddingRight = AppUtils.dpToPx(activity, 40f);
					LinearLayout.LayoutParams layoutParamsView = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams(); //取控件textView当前的布局参数
					layoutParamsView.setMargins(0, 0, paddingRight, 0);
					holder.titleView.setLayoutParams(layoutParamsView); //控件使用新布局				
					holder.titleView.setLines(2); //两行显示
					holder.titleView.setEllipsize(TextUtils.TruncateAt.END); //多出部分用省略号代替		
				}
				holder.titleView.setText(TITLE);
				
				//TypeView
				holder.helpTagsView.setText(HELP_TAGS);
				
				//VenueView
				holder.venueView.setText(VENUE);
				
				//PriceView
				switch (AppUtils.getPriceType(PRICE_DESC)) {
				// getPriceType's result sets the currency label: 0 hides it but keeps its space, 1
				// shows it, and 2 removes it from the layout; any other value leaves the
				// visibility the recycled row had.
				case 0:
					holder.rmbView.setVisibility(View.INVISIBLE); //占位不显示
					break;
				case 1:
					holder.rmbView.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.rmbView.setVisibility(View.GONE);
					break;
				}
				holder.priceView.setText(PRICE_DESC);
				
				
				//LongDescView - 描述
				holder.longDescView.setText(LONG_DESC);
				
			} else {
				// Image-card row, used for every index except 20.
				final HashMap<String, Object> item = items.get(position);
				TypeItemViewHolder holder;
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.layout_type_item_2, null);
					
					holder = new TypeItemViewHolder();
					holder.layout = (FrameLayout) convertView.findViewById(R.id.item_layout);
					holder.layerView = (ImageView) convertView.findViewById(R.id.item_layerview);				
					holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
					holder.triangleView = (ImageView) convertView.findViewById(R.id.item_triangle);
					holder.titleView = (TextView) convertView.findViewById(R.id.item_title_2);
					holder.subCategoryView = (TextView) convertView.findViewById(R.id.item_sub_category);
					holder.venueView = (TextView) convertView.findViewById(R.id.item_venue);
					// Keeps the venue view's params from the inflated layout, so each bind can
					// restore them before it may replace them.
					holder.venueParams = holder.venueView.getLayoutParams();
					holder.priceView = (TextView) convertView.findViewById(R.id.item_price_desc);
					holder.rmbView = (TextView) convertView.findViewById(R.id.item_rmb);			
					holder.timeView = (TextView) convertView.findViewById(R.id.item_time_string);
					holder.matteView = (TextView) convertView.findViewById(R.id.item_tv_matte);
					convertView.setTag(holder);
				} else {
					holder = (TypeItemViewHolder) convertView.getTag();
				}
					
				final String IMAGE = (String) item.get("image");
				// The unboxing relies on the parsers storing wish and do as Integer values, which
				// each parser here does.
				int wish = (Integer) item.get("wish"); //想去的人数
				int doo = (Integer) item.get("do"); //做过的人数
				final String TITLE = (String) item.get("title");
				final String HELP_TAGS = (String) item.get("help_tags");
				final String VENUE = (String) item.get("venue");			
				final String ZONE = (String) item.get("zone");
				final String PRICE_DESC = (String) item.get("price_desc");
				final String TIME_STRING = (String) item.get("time_string");
				final String COLOR = (String) item.get("image_color");
				final String TIPS = (String) item.get("show_end_tips");
				
				//ColorBg
				int divideColor = Color.parseColor(AppUtils.formatColor(COLOR));
				holder.layout.setBackgroundColor(divideColor);
				
				//Image
				FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LifeService.imageHeight);
				holder.imageView.setLayoutParams(imgParams);
				// The callback keeps this holder, so the overlay lands on this row's layerView
				// once the image loads.
				ImageLoader.getInstance().display(holder.imageView, IMAGE, new ImageLayerCallback(holder));
								
				//SubCategory
				holder.subCategoryView.setText(HELP_TAGS);
				
				//Price
				switch (AppUtils.getPriceType(PRICE_DESC)) {
				case 0:
					holder.rmbView.setVisibility(View.INVISIBLE); //只是看不到，还占控件位置
					break;
				case 1:
					holder.rmbView.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.rmbView.setVisibility(View.GONE);
					break;
				}
				holder.priceView.setText(PRICE_DESC);
				
				//TimeView
				if (TIME_STRING.equals("")) {
					holder.timeView.setVisibility(View.GONE);
				} else {
					holder.timeView.setVisibility(View.VISIBLE);
					holder.timeView.setText(TIME_STRING);
				}
				
				//VenueView - 附近（index 2、18）显示长描述，其余显示地区；先还原布局中的位置
				holder.venueView.setLayoutParams(holder.venueParams);
				// Three layouts: with no time and no visible currency label the venue is shown in
				// full; with no time but a visible label the venue is pinned to the bottom, left
				// of layout_price, and shortened; with a time the restored position is kept and
				// the venue is shortened. Indexes 2 and 18 put long_desc after the venue, and the
				// others put the zone there.
				if (holder.timeView.getVisibility() == View.GONE && (holder.rmbView.getVisibility() == View.GONE || holder.rmbView.getVisibility() == View.INVISIBLE)) {
					if (index != 2 && index != 18) {
						// Example: venue "Hall" and zone "East" give "Hall | East", with no length
						// limit in this case.
						String venue = VENUE + " | ";
						venue += ZONE;
						holder.venueView.setText(venue);
					} else { //长描述
						final String SUB_ZONE = VENUE + " | ";
						String subLongDesc = (String) item.get("long_desc");
						String subVenue = SUB_ZONE + subLongDesc;
						holder.venueView.setText(subVenue);
					}
				} else if (holder.timeView.getVisibility() == View.GONE) { //时间不显示
					// New params are built on every bind; the restore at the top of this block
					// undoes them when the row is reused for another case.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.LEFT_OF, R.id.layout_price); //指定另一控件的左侧
					holder.venueView.setLayoutParams(params);
					
					if (index != 2 && index != 18) {
						String venue = "";
						//长度过长截断
						if (VENUE.length() > 10) {
							String subVENUE = VENUE.substring(0, 10);
							venue = subVENUE + "... | ";
						} else {
							venue = VENUE + " | ";
						}
						venue += ZONE;
						holder.venueView.setText(venue);
					} else { //长描述		
						String subLongDesc = (String) item.get("long_desc");
						String subVenue = "";
						if (VENUE.length() > 10) {
							String subVENUE = VENUE.substring(0, 10);
							subVenue = subVENUE + "... | ";
						} else {
							subVenue = VENUE + " | ";
						}
						subVenue += subLongDesc;
						holder.venueView.setText(subVenue);
					}
				} else { //时间显示
					// Same shortening as the branch above, with the venue view left at its
					// position from the layout.
					if (index != 2 && index != 18) {
						String venue = "";
						//长度过长截断
						if (VENUE.length() > 10) {
							String subVENUE = VENUE.substring(0, 10);
							venue = subVENUE + "... | ";
						} else {
							venue = VENUE + " | ";
						}
						venue += ZONE;
						holder.venueView.setText(venue);
					} else { //长描述		
						String subLongDesc = (String) item.get("long_desc");
						String subVenue = "";
						if (VENUE.length() > 10) {
							String subVENUE = VENUE.substring(0, 10);
							subVenue = subVENUE + "... | ";
						} else {
							subVenue = VENUE + " | ";
						}
						subVenue += subLongDesc;
						holder.venueView.setText(subVenue);
					}
				}
				
				//截断标题
				int priceLength = PRICE_DESC.length();
				int timeLength = TIME_STRING.length();			
				if (priceLength > 0 && timeLength > 0) {
					if (TITLE.length() > 10) {
						StringBuffer titleBuffer = new StringBuffer();
						titleBuffer.append(TITLE.substring(0, 10));
						titleBuffer.append("\n");
						titleBuffer.append(TITLE.substring(10));
						holder.titleView.setText(titleBuffer.toString());
					} else {
						holder.titleView.setText(TITLE);
					}
				} else {
					if (TITLE.length() > 13) {
						StringBuffer titleBuffer = new StringBuffer();
						titleBuffer.append(TITLE.substring(0, 13));
						titleBuffer.append("\n");
						titleBuffer.append(TITLE.substring(13));
						holder.titleView.setText(titleBuffer.toString());
					} else {
						holder.titleView.setText(TITLE);
					}
				}				
				
				//TriangleView
				holder.triangleView.setVisibility(View.INVISIBLE);	
				
				//TipsView
				if (TIPS.equals("")) {
					// A non-empty show_end_tips is shown on the matte label; INVISIBLE keeps the
					// label's space when there is no tip.
					holder.matteView.setVisibility(View.INVISIBLE);
				} else {
					holder.matteView.setVisibility(View.VISIBLE);
					holder.matteView.setText(TIPS);
				}
			}
			return convertView;
		}

		/**
		 * Returns null, and getItemId returns 0, so rows are read from items rather than through
		 * the adapter, as the click handler does.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Counts only data rows; the list's header row is not included, which is why the click
		 * handler subtracts one.
		 */
		@Override
		public int getCount() {
			return items.size();
		}
		
	}	
	
	
	/***
	 * 活动类型列表项
	 */
	private class TypeItemViewHolder {
		/**
		 * Row background, painted with the item's image_color on each bind.
		 */
		FrameLayout layout;
		/**
		 * Overlay image, filled by ImageLayerCallback once the main image has loaded.
		 */
		ImageView layerView;
		ImageView imageView;
		/**
		 * Set to INVISIBLE on every bind.
		 */
		ImageView triangleView;
		TextView titleView;
		TextView subCategoryView;
		TextView venueView;
		ViewGroup.LayoutParams venueParams; //布局中的位置
		TextView priceView;
		TextView rmbView;
		TextView timeView;
		TextView matteView; //结束提示
	}
	
}
