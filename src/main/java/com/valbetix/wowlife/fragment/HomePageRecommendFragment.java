/*
 * Shows a list of topic rows, each followed by its item rows. For the home page (pageType 5) the
 * rows come from the server; for a calendar day page (pageType 6) they come from the arguments.
 * onCreate reads the page type and, for the home page, starts requestHomeTopic. parseHomeTopics
 * flattens the JSON reply into items, the one list that RecommendAdapter reads by position. A row
 * uses the topic layout exactly when its map holds topic_id, and refresh needs onCreateView to
 * have run before it is called.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.view.MyListView;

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

public class HomePageRecommendFragment extends Fragment implements ActivityBase{
	
	MyListView listView;
	RecommendAdapter adapter;
	Activity activity;
	
	/**
	 * Read from the "index" argument in onCreate: 5 is the home page and 6 a calendar day page.
	 * Any other value loads nothing, and getView then skips the row-0 rule.
	 */
	int pageType;
	/**
	 * Calendar page only: the day from the "date" argument, sent as a body field by
	 * requestCalendarDay.
	 */
	private String date;
	/**
	 * Calendar page only, taken from the "calendar_index" argument.
	 */
	private int calendarIndex;
	/**
	 * Flat row list shared by the adapter and the parsers: each topic map (topic_id, title, desc)
	 * comes before the item maps of that topic. It is replaced by the calendar arraylist argument;
	 * otherwise it is only appended to or cleared.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	
	private int selectedIndex;
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		AppUtils.log("HomePageRecommendFragment--->onCreateView");
		
		// Inflated with no parent, so the root's layout params are not resolved against container.
		View view = inflater.inflate(R.layout.fragment_home_page_recommend, null);
		listView = (MyListView)view.findViewById(R.id.listview);
		// The adapter outlives the view, so a recreated list gets the same adapter and the same
		// rows.
		if (adapter == null) {
			adapter = new RecommendAdapter();
		}
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RecommendRefreshListener(this));
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		// A calendar day page tells the calendar how high it is, once laid out.
		if (pageType == 6) listView.post(new CalendarDayHeightRunnable(this));
		return view;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.log("HomePageRecommendFragment--->onCreate");
		
		// Arguments must be set before the fragment is created; with no Bundle, args.getInt
		// throws.
		Bundle args = getArguments();
		pageType = args.getInt("index");
		switch (pageType) {
		//首页初始化
		case 5:
			requestHomeTopic();
			break;
		//上下滑动日历模块
		case 6:
			calendarIndex = args.getInt("calendar_index");
			date = args.getString("date");
			//上下滑动日历的广场页面的内容
			ArrayList<HashMap<String, Object>> arraylist = (ArrayList<HashMap<String, Object>>)args
					.getSerializable("arraylist");
			// The serialized list is cast unchecked; a null list keeps the empty items field.
			if (arraylist != null) {
				items = arraylist;
			}
			break;
		}
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
	
	
	/** 更新数据 */
	public void refresh() {
		// Cleared first because parseHomeTopics appends. Without this, every refresh would repeat
		// all rows. listView and adapter only exist after onCreateView.
		items.clear();
		// Notifying before the request empties the list on screen at once, rather than showing old
		// rows while the reply is pending.
		adapter.notifyDataSetChanged();
		requestHomeTopic();
		listView.setRefreshing();
	}
	
	//========================================首页初始化内容==================================//
	
	class RecommendAdapter extends BaseAdapter {
		
		private static final int TYPE_TOPIC = 0;
		private static final int TYPE_ITEM  = 1;
		/**
		 * Must equal the number of view types, because the list recycles convertView per type; a
		 * topic view is then never handed to an item row.
		 */
		private static final int TYPE_COUNT = 2;
		
		private RecommendAdapter() {
		}
		
		//含有topic_id的是主题行，其余为项目行
		@Override
		public int getItemViewType(int position) {
			if (items.get(position).containsKey("topic_id")) {
				return TYPE_TOPIC;
			} else {
				return TYPE_ITEM;
			}
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no row object; row maps are read straight from items by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			HashMap<String, Object> item = items.get(position);
			
			// addr is set to position in both branches and is read only by the home-page rule
			// below.
			int addr = 0;
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_TOPIC:
				
				addr = position;
				
				TopicViewHolder topicHolder;
				// A null convertView means a fresh layout whose views are cached in a holder.
				// Otherwise the tagged holder is reused, so every view state below has to be set
				// on every bind.
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(
								R.layout.layout_type_theme, null);
					topicHolder = new TopicViewHolder();
					topicHolder.titleView = (TextView)convertView.findViewById(R.id.item_title);
					topicHolder.descView  = (TextView)convertView.findViewById(R.id.item_desc);
					convertView.setTag(topicHolder);
				} else {
					topicHolder = (TopicViewHolder)convertView.getTag();
				}
				
				String title = (String)item.get("title");
				String desc = (String)item.get("desc");
				topicHolder.titleView.setText(title);
				// An empty desc hides the text but keeps its space, since INVISIBLE still takes
				// part in layout.
				if (desc.equals("")) {
					topicHolder.descView.setVisibility(View.INVISIBLE);
				} else {
					topicHolder.descView.setVisibility(View.VISIBLE);
					topicHolder.descView.setText(desc);
				}
				break;
				
			case TYPE_ITEM:
				
				addr = position;
				
				final ItemViewHolder itemHolder;
				if (convertView == null) {
					
					convertView = activity.getLayoutInflater().inflate(
								R.layout.layout_type_item_2, null);
					itemHolder = new ItemViewHolder();
					itemHolder.layout = (FrameLayout)convertView.findViewById(R.id.item_layout);
					itemHolder.layerView = (ImageView)convertView.findViewById(R.id.item_layerview);
					itemHolder.image = (ImageView)convertView.findViewById(R.id.item_image);
					itemHolder.triangle = (ImageView)convertView.findViewById(R.id.item_triangle);
					itemHolder.titleView = (TextView)convertView.findViewById(R.id.item_title_2);
					itemHolder.subCategory = (TextView)convertView.findViewById(R.id.item_sub_category);
					itemHolder.venue = (TextView)convertView.findViewById(R.id.item_venue);
					// The inflated venue params are kept so each bind can put them back after the
					// no-time branch swaps in new ones.
					itemHolder.venueParams = itemHolder.venue.getLayoutParams();
					itemHolder.priceDesc = (TextView)convertView.findViewById(R.id.item_price_desc);
					itemHolder.rmbLabel = (TextView)convertView.findViewById(R.id.item_rmb);
					itemHolder.timeString = (TextView)convertView.findViewById(R.id.item_time_string);
					itemHolder.matteTag = (TextView)convertView.findViewById(R.id.item_tv_matte);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (ItemViewHolder)convertView.getTag();
				}
				
				// Each value is cast straight from the map, so every key must be present with the
				// type the parsers store; a missing wish or do throws when unboxed.
				String itemImageUrl = (String)item.get("image");
				int item_wish = ((Integer)item.get("wish")).intValue();
				int item_do = ((Integer)item.get("do")).intValue();
				String itemTitle = (String)item.get("title");
				String subCategory = (String)item.get("help_tags");
				String itemVenue = (String)item.get("venue");
				String zone = (String)item.get("zone");
				String price_desc = (String)item.get("price_desc");
				String timeString = (String)item.get("time_string");
				String itemImageColor = (String)item.get("image_color");
				String itemShowEndTips = (String)item.get("show_end_tips");
				
				//图片底色
				itemHolder.layout.setBackgroundColor(Color.parseColor(AppUtils.formatColor(itemImageColor)));
				//下载并显示图片
				FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, LifeService.imageHeight);
				// New params on each bind: full width, with the height taken from
				// LifeService.imageHeight.
				itemHolder.image.setLayoutParams(imageParam);
		        // The callback gets this holder so it can fill layerView once the image arrives.
		        ImageLoader.getInstance().display(itemHolder.image, itemImageUrl, 
		        		new ItemImageCallback(itemHolder));
		        itemHolder.subCategory.setText(subCategory);
		        //根据价格描述决定￥符号的显示方式
		        switch (AppUtils.getPriceType(price_desc)) {
				// Type 0 hides ¥ but keeps its space, 1 shows it and 2 removes it. Any other value
				// leaves the visibility the recycled row had.
				case 0:
					itemHolder.rmbLabel.setVisibility(View.INVISIBLE);
					break;
				case 1:
					itemHolder.rmbLabel.setVisibility(View.VISIBLE);
					break;
				case 2:
					itemHolder.rmbLabel.setVisibility(View.GONE);
					break;
				}
		        itemHolder.priceDesc.setText(price_desc);
		        //显示时间
		        if (timeString.equals("")) {
		        	itemHolder.timeString.setVisibility(View.GONE);
		        } else {
		        	itemHolder.timeString.setVisibility(View.VISIBLE);
		        	itemHolder.timeString.setText(timeString);
		        }
		        //场地：先还原布局中的位置，无时间有价格时再改到价格左侧
		        itemHolder.venue.setLayoutParams(itemHolder.venueParams);
		        // With no time and no visible ¥, the full venue name is shown. With no time but ¥
		        // shown, the venue moves left of the price block and is cut. With a time shown,
		        // the restored params stay and the name is cut. These checks read the visibility
		        // just set, so they must stay after the price and time steps.
		        if ((itemHolder.timeString.getVisibility() == View.GONE) && 
		        		(itemHolder.rmbLabel.getVisibility() == View.GONE || itemHolder.rmbLabel.getVisibility() == View.INVISIBLE)) {
		        	String venueName = "";
		        	venueName += itemVenue + " | ";
		        	venueName += zone;
		        	itemHolder.venue.setText(venueName);
		        	
		        } else if (itemHolder.timeString.getVisibility() == View.GONE) {
		        	
		        	/******通过代码改变布局属性的值******/
		        	RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
		        			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        		// Bottom-aligned and placed left of layout_price.
	        		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        		layout.addRule(RelativeLayout.LEFT_OF,R.id.layout_price);
	        		itemHolder.venue.setLayoutParams(layout);
		        	/******结束******/
	        		
		        	String venueName = "";
		        	// Names over 10 characters are cut to 10 plus "...": "Grand Theatre Hall" in
		        	// zone "Downtown" becomes "Grand Thea... | Downtown".
		        	if (itemVenue.length() > 10) {
		        		venueName += itemVenue.substring(0, 10);
		        		venueName += "... | ";
		        	} else {
		        		venueName += itemVenue + " | ";
		        	}
		        	venueName += zone;
		        	itemHolder.venue.setText(venueName);
		        	
		        } else {
	        		
		        	String venueName = "";
		        	if (itemVenue.length() > 10) {
		        		venueName += itemVenue.substring(0, 10);
		        		venueName += "... | ";
		        	} else {
		        		venueName += itemVenue + " | ";
		        	}
		        	venueName += zone;
		        	itemHolder.venue.setText(venueName);
		        }
		        
		        //标题
		        int length1 = price_desc.length();
		        int length2 = timeString.length();
		        // The title breaks after 13 characters when price or time is empty, else after 10.
		        // With both present, a 15-character title becomes its first 10 characters, a
		        // newline, then the last 5.
		        if (length1 <= 0 || length2 <= 0) {
		        	if (itemTitle.length() > 13) {
		        		StringBuffer sb = new StringBuffer();
			        	sb.append(itemTitle.substring(0, 13))
			        	  .append("\n")
			        	  .append(itemTitle.substring(13));
			        	itemTitle = sb.toString();
		        	}
		        } else {
		        	if (itemTitle.length() > 10) {
		        		StringBuffer sb = new StringBuffer();
			        	sb.append(itemTitle.substring(0, 10))
			        	  .append("\n")
			        	  .append(itemTitle.substring(10));
			        	itemTitle = sb.toString();
		        	}
		        }
		        itemHolder.titleView.setText(itemTitle);
		        
		        //首页第一行只显示图片
		        switch (pageType) {
				// Only the home page applies the row-0 rule; other page types keep the visibility
				// set above.
				case 5:
					if (addr == 0) {
						itemHolder.triangle.setVisibility(View.INVISIBLE);
						itemHolder.titleView.setVisibility(View.INVISIBLE);
						itemHolder.subCategory.setVisibility(View.INVISIBLE);
						itemHolder.venue.setVisibility(View.INVISIBLE);
						itemHolder.priceDesc.setVisibility(View.INVISIBLE);
						itemHolder.rmbLabel.setVisibility(View.INVISIBLE);
						itemHolder.timeString.setVisibility(View.INVISIBLE);
						
					} else {
						itemHolder.titleView.setVisibility(View.VISIBLE);
						itemHolder.subCategory.setVisibility(View.VISIBLE);
						itemHolder.venue.setVisibility(View.VISIBLE);
						itemHolder.priceDesc.setVisibility(View.VISIBLE);
					}
					break;
				}
		        
		        //紧跟在主题后面的Item显示三角形
		        int subtract = position - 1;
		        // Position 0 has no row before it, so its triangle keeps the recycled visibility.
		        // For rows topic, item, item, position 1 shows the triangle and position 2 hides
		        // it.
		        if (subtract >= 0) {
		        	if (getItemViewType(subtract) == TYPE_ITEM) {
		        		itemHolder.triangle.setVisibility(View.INVISIBLE);
		        	} else {
		        		itemHolder.triangle.setVisibility(View.VISIBLE);
		        	}
		        }
		        
		        // A non-empty show_end_tips appears on the matte tag; an empty one hides the tag
		        // but keeps its space.
		        if (!itemShowEndTips.equals("")) {
		        	itemHolder.matteTag.setVisibility(View.VISIBLE);
			        itemHolder.matteTag.setText(itemShowEndTips);
		        } else {
		        	itemHolder.matteTag.setVisibility(View.INVISIBLE);
		        }
		        
				break;
			}
			
			return convertView;
		}
		
		class TopicViewHolder {
			TextView titleView;
			TextView descView;
		}
	}
	
	/**
	 * Cached views of one item row, stored in the row's tag and also held by ItemImageCallback.
	 */
	private class ItemViewHolder {
		FrameLayout layout;
		ImageView layerView;
		ImageView image;
		ImageView triangle;
		TextView titleView;
		TextView subCategory;
		TextView venue;
		/**
		 * The venue's params as inflated, put back on every bind.
		 */
		ViewGroup.LayoutParams venueParams;
		TextView priceDesc;
		TextView rmbLabel;
		TextView timeString;
		TextView matteTag;
	}

	
	//“推荐”图片回调
	public class ItemImageCallback extends BitmapLoadCallBack<ImageView> {
    	
    	private ItemViewHolder itemHolder;
    	
    	public ItemImageCallback(ItemViewHolder holder) {
			this.itemHolder = holder;
		}
    	
		@Override
		public void onLoadCompleted(ImageView view, String imageUrl, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			// The bitmap is set first and the overlay asset is loaded into layerView after, so the
			// overlay appears only once the image has loaded.
			view.setImageBitmap(bitmap);
			ImageLoader.getInstance()
					.display(itemHolder.layerView, "assets/homepage_layerview.png");
		}
		
		/**
		 * A failed load leaves the row's views as they are.
		 */
		@Override
		public void onLoadFailed(ImageView view, String imageUrl, Drawable drawable) {
		}
    }
	
	final void requestHomeTopic() {
		
		// Shows the loading UI on activity, so this must run after onAttach.
		AppUtils.showLoading(activity);
		
		AppUtils.log("------>httpRequest_home_topic()");
		RequestParams params = new RequestParams();
		// The common parameters go in as request headers, not body fields.
		for (BasicNameValuePair basicNameValuePair : AppUtils.getCommonParams()) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		// The reply is handed to RecommendTopicCallback together with this fragment.
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://mobile-api.example/api/home/topic",
				params,
				new RecommendTopicCallback(this));
	}
	
	//解析首页“推荐”内容
	void parseHomeTopics(String result) {
		// Appends to items without clearing it or notifying the adapter. Two topics with 3 and 1
		// items become six rows: T, I, I, I, T, I. A non-zero error adds nothing, and a
		// JSONException is only logged, so rows added before it stay.
		try {
			JSONObject json = new JSONObject(result);
			int errorCode = json.getInt("error");
			//成功访问
			if (errorCode == 0) {
				JSONArray topicRows = json.getJSONArray("topic_rows");
				for (int i = 0; i < topicRows.length(); i++) {
					//填充主题
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject jsonTopic = topicRows.getJSONObject(i);
					map.put("topic_id", jsonTopic.getString("topic_id"));
					map.put("title", jsonTopic.getString("title"));
					map.put("desc", jsonTopic.getString("desc"));
					items.add(map);
					
					//填充主题下的项目
					JSONArray itemRows = jsonTopic.getJSONArray("item_rows");
					for (int j = 0; j < itemRows.length(); j++) {
						JSONObject jsonItem = itemRows.getJSONObject(j);
						HashMap<String, Object> itemMap = new HashMap<String, Object>();
						itemMap.put("item_id", jsonItem.getString("item_id"));
						itemMap.put("title", jsonItem.getString("title"));
						itemMap.put("venue", jsonItem.getString("venue"));
						itemMap.put("price_desc", jsonItem.getString("price_desc"));
						itemMap.put("image", jsonItem.getString("image"));
						itemMap.put("image_color", jsonItem.getString("image_color"));
						itemMap.put("help_tags", jsonItem.getString("help_tags"));
						itemMap.put("show_end_tips", jsonItem.getString("show_end_tips"));
						itemMap.put("zone", jsonItem.getString("zone"));
						itemMap.put("wish", jsonItem.getInt("wish"));
						itemMap.put("do", jsonItem.getInt("do"));
						itemMap.put("time_string", jsonItem.getString("time_string"));
						items.add(itemMap);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//===============================上下滑动日历对应的页面初始化============================//
	
	final void requestCalendarDay() {
		// Unlike requestHomeTopic, this shows no loading UI, and it adds date as a body field on
		// top of the common headers.
		AppUtils.log("------>httpRequest_calendar_day()");
		RequestParams params = new RequestParams();
		for (BasicNameValuePair basicNameValuePair : AppUtils.getCommonParams()) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		//添加例外的特殊参数
        params.addBodyParameter("date", date);
        
		// The reply goes to CalendarDayCallback together with this fragment.
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://mobile-api.example/api/calendar/day",
				params,
				new CalendarDayCallback(this));
	}
	
	final ArrayList<HashMap<String, Object>> parseCalendarDay(String result) {
		
		// Builds a new list and leaves items untouched; rows sit under row.rows but are flattened
		// as in parseHomeTopics. Returns an empty list on a non-zero error and the rows parsed so
		// far on a JSONException.
		ArrayList<HashMap<String, Object>> parsedItems = new ArrayList<HashMap<String,Object>>();
		try {
			JSONObject json = new JSONObject(result);
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				JSONObject row = json.getJSONObject("row");
				JSONArray rows = row.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					//填充主题
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject jsonTopic = rows.getJSONObject(i);
					map.put("topic_id", jsonTopic.getString("topic_id"));
					map.put("title", jsonTopic.getString("title"));
					map.put("desc", jsonTopic.getString("desc"));
					parsedItems.add(map);
					
					//填充主题下的项目
					JSONArray itemRows = jsonTopic.getJSONArray("item_rows");
					for (int j = 0; j < itemRows.length(); j++) {
						JSONObject jsonItem = itemRows.getJSONObject(j);
						HashMap<String, Object> itemMap = new HashMap<String, Object>();
						itemMap.put("item_id", jsonItem.getString("item_id"));
						itemMap.put("title", jsonItem.getString("title"));
						itemMap.put("venue", jsonItem.getString("venue"));
						itemMap.put("price_desc", jsonItem.getString("price_desc"));
						itemMap.put("image", jsonItem.getString("image"));
						itemMap.put("image_color", jsonItem.getString("image_color"));
						itemMap.put("help_tags", jsonItem.getString("help_tags"));
						itemMap.put("show_end_tips", jsonItem.getString("show_end_tips"));
						itemMap.put("zone", jsonItem.getString("zone"));
						itemMap.put("wish", jsonItem.getInt("wish"));
						itemMap.put("do", jsonItem.getInt("do"));
						itemMap.put("time_string", jsonItem.getString("time_string"));
						parsedItems.add(itemMap);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parsedItems;
	}
	
	private void requestItemSetWish(String itemId) {
		AppUtils.log("------>httpRequest_item_set_wish()");
		
		// Posts item_id as a body field with the common headers; the reply goes to
		// SetWishCallback.
		RequestParams params = new RequestParams();
        for (BasicNameValuePair basicNameValuePair : AppUtils.getCommonParams()) {
        	params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
        //添加例外的特殊参数
        params.addBodyParameter("item_id", itemId);
		
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://mobile-api.example/api/item/set-wish", 
				params,
				new SetWishCallback(this));
	}
	
	private void requestItemSetDo(String itemId) {
		AppUtils.log("------>httpRequest_item_set_do()");
		
		// Same shape as requestItemSetWish, with the reply going to SetDoCallback.
		RequestParams params = new RequestParams();
        for (BasicNameValuePair basicNameValuePair : AppUtils.getCommonParams()) {
        	params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
        //添加例外的特殊参数
        params.addBodyParameter("item_id", itemId);
        
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://mobile-api.example/api/item/set-do",
				params,
				new SetDoCallback(this));
	}
}
