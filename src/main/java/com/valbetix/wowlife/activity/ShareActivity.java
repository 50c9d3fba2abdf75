/*
 * Shows a translucent sheet with a grid of share targets and reports shares to the server.
 * onCreate reads what to share from the intent extras according to share_type. It builds one
 * name/icon map per target from a string resource and a fixed icon array, and it drops two targets
 * when AppUtils.isWeChatInstalled() is false. ShareAdapter renders those maps, taps go to
 * ShareItemClickListener along with this activity, and notifyItemShared posts the item id, kind
 * and platform. Back, cancel or a tap outside closes the sheet with a slide-out animation.
 */
package com.valbetix.wowlife.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.application.MyApplication;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享到各平台的activity
 */
public class ShareActivity extends FragmentActivity implements View.OnClickListener,ActivityBase{

	/**
	 * One map per grid cell, with the keys "SHARE_NAME" and "share_icon"; the adapter reads them
	 * by position.
	 */
	ArrayList<HashMap<String, Object>> shareItems 	= new ArrayList<HashMap<String, Object>>(); 
	private String[] shareNames;
	private int[] shareIcons;
	
	private String itemId;
	private String shareKind;
	/**
	 * 0 shares an item, 1 invites friends and 2 shares a topic; any other value leaves every
	 * content field null.
	 */
	int shareType;
	
	String title;
	String content;
	String shareUrl;
	String image;
	UMSocialService shareService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PushAgent.getInstance(this).onAppStart();
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 when the key is absent, so a missing share_type is handled
			// as an item share.
			shareType = extras.getInt("share_type");
			
			switch(shareType){
			case 0: //分享活动
				shareKind = "item";
				title   = extras.getString("title");
				itemId = extras.getString("item_id");
				shareUrl = extras.getString("share_url");
				content = extras.getString("content");
				image = extras.getString("image");
				break;
			case 1: //邀请朋友
				// An invite carries no content: title, content, shareUrl, image and itemId stay
				// null, and "invate_friend" is later sent as the type.
				shareKind = "invate_friend";
				break;
			case 2: //分享话题
				shareKind = "topic";					
				@SuppressWarnings("unchecked")
				HashMap<String, String> share = (HashMap<String, String>) extras.getSerializable("share");
				// The "share" extra must be present; if it is null, these get calls throw a
				// NullPointerException.
				title = share.get("title");
				content = share.get("content");
				shareUrl = share.get("share_url");
				image = share.get("image");
				// The topic id is stored in itemId, so notifyItemShared reports it as item_id.
				itemId = share.get("topic_id");			
				break;
			default:
				break;
			}
		}
	
		shareNames = MyApplication.getContext().getResources().getStringArray(R.array.share_names);
		// Icons line up by index with the names in R.array.share_names; that array must have no
		// more than six entries, because the loop below indexes this array by the names' count.
		shareIcons = new int[] {
				R.drawable.shareoutpage_weibobuttonn_up,
				R.drawable.shareoutpage_wechatbuttonn_up,
				R.drawable.shareoutpage_friendscirclebutton_up,
				R.drawable.shareoutpage_qqbutton_up,
				R.drawable.shareoutpage_mailbuttonn_up,
				R.drawable.shareoutpage_commentbuttonn_up };
		int size = shareNames.length;
		for(int i=0;i<size;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("SHARE_NAME", shareNames[i]);
			map.put("share_icon", shareIcons[i]);
			shareItems.add(map);
		}
		// Removing index 1 twice drops the second and third targets, because after the first
		// removal the old third item shifts to index 1. With six targets, the grid then shows
		// entries 0, 3, 4 and 5.
		if(!AppUtils.isWeChatInstalled()){
			//没安装微信时移除微信分享
			shareItems.remove(1);
			shareItems.remove(1);
		}
		
		setContentView(R.layout.activity_share);
		
		LinearLayout shareLayout = (LinearLayout)findViewById(R.id.layout);
		shareLayout.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout layoutTranslucent = (FrameLayout)findViewById(R.id.layout_translucent);
		// The translucent area outside the sheet acts as a cancel button.
		layoutTranslucent.setOnClickListener(this);
		LinearLayout layoutCancel = (LinearLayout)findViewById(R.id.layout_cancel);
		layoutCancel.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridview_share);
		
		ShareAdapter adapter = new ShareAdapter();
		gridView.setAdapter(adapter);
		// A transparent selector hides the default highlight on grid taps.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Caches a cell's views so that a recycled convertView skips findViewById.
	 */
	class ViewHolder{
		TextView name;
		ImageView icon;
	}
	private class ShareAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return shareItems.size();
		}
		/**
		 * getItem and getItemId return placeholders; item data is read from shareItems by
		 * position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates only when the grid offers no recycled view; otherwise it reuses the holder
			// stored in that view's tag.
			if (convertView == null) {						
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.layout_share_item, null);
				holder.name = (TextView)convertView.findViewById(R.id.item_name);
				holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();						
			}
			HashMap<String, Object> item = shareItems.get(position);
			holder.name.setText((String)item.get("SHARE_NAME"));
			// The icon is stored as an Integer resource id and unboxed here.
			holder.icon.setImageResource((Integer)item.get("share_icon"));
			return convertView;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Applies the exit animation to this finish, the same one that onClick uses.
			overridePendingTransition(android.R.anim.fade_in, R.anim.anim_out_from_top);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Falls through to the cancel case, so a tap outside the sheet closes it just as cancel
		// does.
		case R.id.layout_translucent:
		case R.id.layout_cancel:
			finish();
			overridePendingTransition(android.R.anim.fade_in, R.anim.anim_out_from_top);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 向服务器发送分享的消息
	 */
	final void notifyItemShared(String platform){
		// Sends the item id, share kind and platform name; for an invite, itemId is null.
		AppUtils.log("------>httpRequest_item_share_notify()");
		RequestParams params = new RequestParams();		
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("item_id", itemId);
		params.addBodyParameter("type", shareKind);
		// The key is spelled "plateform" as written, and renaming it changes the field the server
		// receives.
		params.addBodyParameter("plateform", platform);
		// Asynchronous POST; the reply goes to ShareNotifyCallback, which is given this activity.
		new HttpUtils().send(HttpRequest.HttpMethod.POST,"http://api.example/api/item/share-notify",params, new ShareNotifyCallback(this));
	}
}
