/*
 * Shows the member's notification list and acts on it. requestMessages posts a page number to the
 * message index endpoint, and parseMessages/toMessageItem turn the response into MessageItem rows.
 * showMessages either replaces the list (page 1) or appends to it (later pages). messages is the
 * one list that NotificationAdapter reads, and pageNo/pageCount drive pull-to-refresh and
 * load-more. Tapping a row marks an unread text message as read and opens a screen chosen by its
 * type. Tapping a text row's slide-out holder sends a delete request, and
 * handleReadResult/handleDeleteResult update messages and redraw on success.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.MessageItem;

import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.reflect.TypeToken;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.util.JsonListParser;
import com.valbetix.wowlife.view.MyDeleteListView;
import com.valbetix.wowlife.view.SlideView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class NotificationActivity extends FragmentActivity  implements ActivityBase{
	MyDeleteListView listView;
	private NotificationAdapter adapter;
    /**
     * Last page returned by parseMessages; it is overwritten on every showMessages call, including
     * with null on a parse failure.
     */
    private List<MessageItem> newItems = new ArrayList<MessageItem>();
    /**
     * Backing list read directly by the adapter; on page 1 showMessages swaps in a new list object
     * instead of clearing this one.
     */
    private List<MessageItem> messages = new ArrayList<MessageItem>();
    
    /**
     * The view type values must stay 0 and 1, because getViewTypeCount returns 2 and ListView
     * expects types in the range 0 to count-1.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    
    /**
     * Compared against the status that SlideView passes to onSlide.
     */
    private static final int STATE_OPENED = 2;//已经打开一个 
    /**
     * The row currently slid open, so that opening another row can shrink it first.
     */
    private SlideView openSlideView;
    
    /**
     * Item being bound by getView; it is reassigned for every row, so listeners must not read it
     * later.
     */
    MessageItem currentItem;
    
    /**
     * pageNo is the page most recently requested. pageCount comes from the server's page_count; it
     * starts at 1 so load-more does nothing before the first response.
     */
    int pageNo = 1;
    int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	PushAgent.getInstance(this).onAppStart();  
    	setContentView(R.layout.activity_notification);		
    	initActionBar();
		// The list view must be looked up before initListeners attaches listeners to it.
		initListView();
		initListeners();
		requestMessages(pageNo);
	}
    
    private void initListView() {
		listView = (MyDeleteListView) findViewById(R.id.listview);
	}
    
    private void initListeners() {
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NotificationActivity.this.onItemClick(position);
			}
        	
		});
    	
    	// Refresh resets pageNo to 1, so the response replaces the list and rebuilds the adapter
    	// instead of appending.
    	listView.setOnRefreshListener(new MyDeleteListView.OnRefreshListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						runOnUiThread(new Runnable() { // 请求（和加载框）在主线程发出
						public void run() {
						pageNo = 1;
						requestMessages(pageNo);
						}
						});
						return null;
					}
					
				}.execute();
				
			}
		});
    	
    	listView.setOnLoadMoreListener(new MyDeleteListView.OnLoadMoreListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onLoadMore() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						runOnUiThread(new Runnable() { // 请求（和加载框）在主线程发出
						public void run() {
						// More pages are fetched only while pages remain: with pageCount 3, pages
						// 2 and 3 are requested and a third load-more does nothing. pageNo is
						// advanced before sending, so showMessages sees a page above 1 and
						// appends.
						if(pageNo < pageCount) {
							pageNo++;
							requestMessages(pageNo);
						}
						}
						});
						return null;
					}
					
				}.execute();
			}
		});
    }
    
	/**
	 * Replaces the action bar with a custom layout that fills it; the back button finishes the
	 * activity and the title comes from a string resource.
	 */
	private void initActionBar(){
   	 ActionBar actionBar = getActionBar();
   	 actionBar.setDisplayShowCustomEnabled(true);//显示自定义布局
   	 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);//显示自定义布局
   	 View actionView = getLayoutInflater().inflate(R.layout.actionbar_pop_merchant_list, null);
   	 ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
   			 ActionBar.LayoutParams.MATCH_PARENT,
   			 ActionBar.LayoutParams.MATCH_PARENT);
   	 actionBar.setCustomView(actionView, lp);
   	 
   	 ImageButton backButton = (ImageButton)actionView.findViewById(R.id.btn_back);
   	 backButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NotificationActivity.this.finish();	
		}
	});
   	 TextView textView = (TextView)actionView.findViewById(R.id.tv_title);    	
        textView.setText(MyApplication.getContext().getResources().getString(R.string.notification));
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
		// Back always finishes this activity directly; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){  
            finish();
            return true;
        }  else {  
            return super.onKeyDown(keyCode, event);  
        } 
	}
	
    /**
     * Applies one parsed page to the list. The adapter is created only here, when pageNo is 1, and
     * later pages are appended to the existing list.
     */
    void showMessages(String json) {
    	newItems = parseMessages(json);
    	if(newItems == null) {
    		return; // 回复有误：保留已显示的消息
    	}
    	if(pageNo == 1) {
    		messages = newItems;
    		adapter = new NotificationAdapter();
    		listView.setAdapter(adapter);
    	} else {
    		messages.addAll(newItems);
    	}
    	// Needed for the append case, where the adapter and list object stay the same.
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Shows the loading dialog and sends the page number as a body field, with the common
     * parameters sent as headers rather than in the body. The response goes to a
     * MessageIndexCallBack built with this activity.
     */
    private void requestMessages(final int pageNum) {
		AppUtils.log("------>httpRequest_member_message_index()");
		AppUtils.showLoading(this);
		
		RequestParams params = new RequestParams();
			
		List<BasicNameValuePair> paramList = AppUtils.getCommonParams();
		for(BasicNameValuePair pair : paramList) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		params.addBodyParameter("page_no", pageNum + "");
		
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://mobapi.app.example/api/member-message/index", params, 
				new MessageIndexCallBack(this));
	}
	

	/**
	 * Returns null only when the JSON cannot be read or a key is missing. When error is non-zero
	 * it shows the error and returns an empty list, which on page 1 replaces the shown list with
	 * nothing.
	 */
	private List<MessageItem> parseMessages(String json) {
		List<MessageItem> items = new ArrayList<MessageItem>();
		List<MessageItem> imageItems = new ArrayList<MessageItem>();
		List<MessageItem> newItems = new ArrayList<MessageItem>();
		Map<String, Object> map = new HashMap<String, Object>();
		try {			
			JSONObject rootObj = new JSONObject(json);
			int error = rootObj.getInt("error");
		
			if(error ==0 ) {
				// pageCount is refreshed from every successful response, so load-more follows the
				// latest total.
				pageCount = rootObj.getInt("page_count");
				
				List<Map<String, Object>> rows = JsonListParser.parse(rootObj.getJSONArray("message_rows").toString(), new TypeToken<List<Map<String, Object>>>(){});
				for(int k = 0; k<rows.size(); k++) {
					MessageItem item = toMessageItem(rows.get(k));
					items.add(item);
				}
				
				// The picture ad is read only for the first page and placed ahead of the rows: an
				// ad plus 10 rows gives 11 items with the image at position 0.
				if(pageNo == 1) {
					String adString = rootObj.getString("picture_ad");
					// The literal "null" is checked because JSONObject.getString renders a JSON
					// null value as that text.
					if(adString != null && adString.length() > 0 && !adString.equals("null")) {
						MessageItem advItem = toMessageItem(JsonListParser.parse(adString, new TypeToken<Map<String, Object>>(){}));
						imageItems.add(advItem);
					}
				}
				
				newItems.addAll(imageItems);
				newItems.addAll(items);
				
				return newItems;
				
			} else {
				AppUtils.showError(this, json, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showError(this, json);
			return null;
		}

		return newItems;
	}

	/**
	 * Returns null for a null map. A row with a non-empty image becomes an image row that keeps
	 * only the image and the shared fields below. Any other row becomes a text row with message,
	 * read-state and item fields.
	 */
	private MessageItem toMessageItem(Map<String, Object> map) {
		MessageItem item = null;
		if(map != null) {
			item = new MessageItem();
			
			String image = (String)map.get("image");
			if(image != null && image.length() > 0) {
				item.setImage((String)map.get("image"));
				item.setViewType(TYPE_IMAGE);
			} else {
				item.setMessage_id((String)map.get("message_id"));
				item.setContent((String)map.get("content"));
				item.setIs_read((String)map.get("is_read"));
				item.setDate((String)map.get("date"));
				item.setItem_title((String)map.get("item_title"));
				item.setItem_image((String)map.get("item_image"));
				item.setItem_image_color((String)map.get("item_image_color"));		
				item.setItem_help_tags((String)map.get("item_help_tags"));
				item.setViewType(TYPE_TEXT);
			}
			
			// These fields are set for both row kinds, because onItemClick routes on type and
			// reads title, url and the ids for either kind.
			item.setType((String)map.get("type"));
			item.setItem_id((String)map.get("item_id"));
			item.setTopic_id((String)map.get("topic_id"));
			item.setTitle((String)map.get("title"));
			item.setUrl((String)map.get("url"));
		}
		return item;
	}
	
	/**
	 * Sends the message_id of the row at position. The same position goes to the callback, so
	 * handleReadResult updates that index in messages.
	 */
	private void markAsRead(final int position) {
		AppUtils.log("------>httpRequest_member_message_notify()");
		RequestParams params = new RequestParams();
			
		List<BasicNameValuePair> paramList = AppUtils.getCommonParams();
		for(BasicNameValuePair pair : paramList) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		params.addBodyParameter("message_id", messages.get(position).getMessage_id());
		
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://mobapi.app.example/api/member-message/notify", params, 
				new MessageNotifyCallBack(this, position));
	}
	
	/**
	 * On success, sets is_read to "1", which getView draws in gray. Other errors are shown to the
	 * user, and unreadable JSON is only logged.
	 */
	void handleReadResult(String json, int position) {
		try {			
			JSONObject rootObj = new JSONObject(json);
			int error = rootObj.getInt("error");
		
			if(error ==0 ) {
				messages.get(position).setIs_read("1");
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showError(this, json, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Draws messages with two view types. Text rows are wrapped in a SlideView whose holder area
     * deletes the message, and image rows show a banner with the image loaded from its URL.
     */
    class NotificationAdapter extends BaseAdapter implements SlideView.OnSlideListener{
    	private LayoutInflater inflater = getLayoutInflater();
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
        	return 2;
        }
        
    	@Override
    	public int getItemViewType(int position) {
    		return messages.get(position).getViewType();
    	}
        
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
        	currentItem = messages.get(position);
        	int viewType = getItemViewType(position);
        	switch(viewType) {
        	case TYPE_TEXT: {
        			// For a text row, a recycled view is always a SlideView created below, because
        			// ListView only recycles views of the matching type.
        			SlideView slideView = (SlideView) view;
        			TextViewHolder textHolder;
			        if (slideView == null) {

			            View itemView = inflater.inflate(R.layout.layout_notification_just_text, null);
			            slideView = new SlideView(NotificationActivity.this);
			            view = slideView;
			            slideView.setContentView(itemView);

			            textHolder = new TextViewHolder(slideView);
			            slideView.setOnSlideListener(this);
			            slideView.setTag(textHolder);

			        } else {
			        	textHolder = (TextViewHolder) slideView.getTag();
			        }
			        
				        // Each text item is linked to its row's SlideView, and the row is shrunk
				        // so a recycled row does not keep the open state of the item it showed
				        // before.
				        currentItem.setSlideView(slideView);
	
				        currentItem.getSlideView().shrink();
				        
				        textHolder.timeView.setText(currentItem.getDate());
				        textHolder.titleView.setText(currentItem.getTitle());
				        textHolder.descView.setText(currentItem.getContent());
				        
				        // Read messages are drawn in gray, and all others in black.
				        if(currentItem.getIs_read().equals("1")) {
				        	textHolder.timeView.setTextColor(AppUtils.getColor(NotificationActivity.this, R.color.gray));
				        	textHolder.titleView.setTextColor(AppUtils.getColor(NotificationActivity.this, R.color.gray));
				        	textHolder.descView.setTextColor(AppUtils.getColor(NotificationActivity.this, R.color.gray));
				        } else {
				        	textHolder.timeView.setTextColor(AppUtils.getColor(NotificationActivity.this, R.color.black));
				        	textHolder.titleView.setTextColor(AppUtils.getColor(NotificationActivity.this, R.color.black));
				        	textHolder.descView.setTextColor(AppUtils.getColor(NotificationActivity.this, R.color.black));
				        }
				        
				        // The same holder width is set on the holder's layout and passed to the
				        // SlideView through setmHolderWidth, so the slide distance matches the
				        // area that is shown.
				        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textHolder.holderView.getLayoutParams();
				        params.width = AppUtils.getHolderWidth();
				        textHolder.holderView.setLayoutParams(params);
				        
				        slideView.setmHolderWidth(AppUtils.getHolderWidth());
				        
				        // The bound item is captured here because currentItem will already point
				        // at another row when the click arrives.
				        final MessageItem shownItem = currentItem;
				        textHolder.holderView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The lookup compares by identity; it stays at -1 if the message
								// is already gone, for example after a refresh replaced the list.
								int toRemove = -1;
								for(int i=0; i< messages.size(); i++){
									if(messages.get(i) == shownItem){ // 行被复用过，按它现在显示的消息删
										toRemove = i;
										break;
									}
								}
								if (toRemove != -1){
									AppUtils.log("----->就找到了， 是" + toRemove);
									deleteMessage(messages.get(toRemove));
								}
							}
				        	
				        });
		        break;
        	}
			case TYPE_IMAGE: {
					ImageViewHolder imageViewHolder;
		            if (view == null) {
		
		                view = inflater.inflate(R.layout.layout_notification_image_item, null);
		                imageViewHolder = new ImageViewHolder(view);
		                view.setTag(imageViewHolder);
		
		            } else {
		                imageViewHolder = (ImageViewHolder) view.getTag();
		            }
		
		          // The banner spans the full screen width at AppUtils' banner height. The
		          // placeholder is set first so a recycled row does not show the previous image
		          // while the new one loads.
		          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LifeService.screenWidth, AppUtils.getBannerHeight()); 
		          imageViewHolder.imageView.setLayoutParams(params);
		          imageViewHolder.imageView.setImageResource(R.drawable.nearybypage_zhanwei);
		          ImageLoader.getInstance().display(imageViewHolder.imageView, currentItem.getImage());
		        
					break;
			}
			}
		    return view;
		}

		/**
		 * Keeps at most one row open: any slide from a different row shrinks the one recorded
		 * before. Only the opened status records the sliding row.
		 */
		@Override
		public void onSlide(View view, int status) {
			if (openSlideView != null && openSlideView != view){
				openSlideView.shrink();
			}
	
			if(status == STATE_OPENED){
				openSlideView = (SlideView) view;
			}	
		}
    }

    /**
     * Looks up the text fields inside the SlideView; holderView is the slide-out area whose click
     * deletes the message.
     */
    private static class TextViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView descView;
        public ViewGroup holderView;
        TextViewHolder(View layout){
        	timeView = (TextView) layout.findViewById(R.id.tv_time_notif_item);
        	titleView = (TextView) layout.findViewById(R.id.tv_title_notif_item);
        	descView = (TextView) layout.findViewById(R.id.tv_desc_notif_item);
        	holderView = (ViewGroup) layout.findViewById(R.id.holder);
        }
    }
    
    private static class ImageViewHolder {
        public ImageView imageView;
        ImageViewHolder(View layout){
        	imageView = (ImageView) layout.findViewById(R.id.imgv_notif_image_item);
        }
    }
    
	/**
	 * Marks the message read only when it is a text row still unread ("0"). It then opens a screen
	 * by type: item_detail opens MerchantDetailsActivity with the item's fields, item_list_topic
	 * opens PopMerchantListActivity with index 1, and url opens WebViewActivity with web_type 0.
	 * Any other type only marks the message read.
	 */
	final void onItemClick(int position) {
		MessageItem item = messages.get(position);
		if(item.getImage() == null && item.getIs_read().equals("0")) {
			markAsRead(position);
		}
		
		String type = item.getType();
		if(type.equals("item_detail")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("item_id", item.getItem_id() + "");
			bundle.putString("help_tags", item.getItem_help_tags());
			bundle.putString("title", item.getItem_title());
			bundle.putString("image", item.getItem_image());
			bundle.putString("image_color", item.getItem_image_color());
			intent.putExtras(bundle);
			intent.setClass(NotificationActivity.this, MerchantDetailsActivity.class);
			startActivity(intent);
		} else if(type.equals("item_list_topic")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			bundle.putString("title", item.getTitle());
			bundle.putString("topic_id", item.getTopic_id());
			intent.putExtras(bundle);
			intent.setClass(NotificationActivity.this, PopMerchantListActivity.class);
			startActivity(intent);
		} else if(type.equals("url")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("web_type", 0);
			bundle.putString("title", item.getTitle());
			bundle.putString("link", item.getUrl());
			intent.putExtras(bundle);
			intent.setClass(NotificationActivity.this, WebViewActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Takes the item rather than its position, so the result removes that same object even if the
	 * list changed while the request was in flight.
	 */
	private void deleteMessage(final MessageItem item) {
		AppUtils.log("------>httpRequest_member_message_delete()");
		AppUtils.showLoading(this);
		
		RequestParams params = new RequestParams();
			
		List<BasicNameValuePair> paramList = AppUtils.getCommonParams();
		for(BasicNameValuePair pair : paramList) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		params.addBodyParameter("message_id", item.getMessage_id());
		
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://mobapi.app.example/api/member-message/delete", params, 
				new MessageDeleteCallBack(this, item));
	}
	
	/**
	 * On success, removes the item from messages and redraws; other errors are shown.
	 * handleResponse then runs on every readable response, whether it succeeded or not.
	 */
	void handleDeleteResult(String json, MessageItem item) {
		try {			
			JSONObject rootObj = new JSONObject(json);
			int error = rootObj.getInt("error");
		
			if(error ==0 ) {
				messages.remove(item);
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showError(this, json, true);
			}
			AppUtils.handleResponse(this, rootObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
