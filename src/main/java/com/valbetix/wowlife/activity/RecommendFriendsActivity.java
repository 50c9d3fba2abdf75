/*
 * Lets the user pick recommended members in a grid and follow the picked ones in a single request.
 * The row list arrives as a serializable intent extra and is shared by reference with the grid
 * adapter. Each row map carries "name", "avatar", a Boolean "mask" flag and "member_id". The
 * confirm button joins the member_id of each flagged row, posts them to the follow-some endpoint
 * when any are picked, and closes the screen without waiting for the reply.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.meg7.widget.CircleImageView;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 推荐好友列表
 */
public class RecommendFriendsActivity extends FragmentActivity implements View.OnClickListener, ActivityBase {

	private FriendListAdapter adapter;// 列表适配器
	/**
	 * Replaced in onCreate by the list from the intent extras. The adapter is built after that, so
	 * it holds this same list.
	 */
	private ArrayList<HashMap<String, Object>> recommendRows = new ArrayList<HashMap<String, Object>>();// 列表数据集

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_recommend_friends);

		// 获取数据集
		Bundle bundle = getIntent().getExtras();
		// The extra must be an ArrayList or this cast throws. The HashMap element type is not
		// checked by the cast.
		recommendRows = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("recommend_activity_rows");

		// 配置标题栏
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.actionbar_recommend_friends, null);
		android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customView, layoutParams);

		// 配置列表
		GridView gridview = (GridView) findViewById(R.id.gridview_into);
		adapter = new FriendListAdapter(recommendRows);
		gridview.setAdapter(adapter);
		
		Button buttonInto = (Button) findViewById(R.id.btn_into);
		buttonInto.setOnClickListener(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_into:
			String ids = getSelectedMemberIds();
			followSomeMembers(ids);
			// The request is sent asynchronously, so the screen closes right after sending.
			// Handling the reply is left to RecommendFollowRequestCallback.
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取已被选中的member_id(字符串拼接)
	 * @return 已经被选中的member_id字符串(,逗号分隔)
	 */
	private String getSelectedMemberIds() {
		// Walks the rows in order and keeps every row whose "mask" is true. Each id is followed by
		// a comma, so ids 7 and 9 give "7,9," and no selection gives "". A row with no "mask"
		// value throws when it is unboxed.
		StringBuffer str = new StringBuffer();
		if (recommendRows != null) {
			for (HashMap<String, Object> map : recommendRows) {
				boolean mask = (Boolean) map.get("mask");
				if (mask) {
					str.append(map.get("member_id")).append(",");
				}
			}
		}
		return str.toString();
	}

	// 关注选中的好友
	private void followSomeMembers(final String memberIds) {
		// An empty id string means nothing was selected, so no request is sent.
		if (memberIds == null || memberIds.equals("")) {
			return;
		}
		AppUtils.log("------>httpRequest_member_follow_some()");
		
		String url = "http://api.app.example/api/member/follow-some";

		RequestParams params = new RequestParams();
		List<BasicNameValuePair> pairs = AppUtils.getCommonParams();
		// Each common pair from AppUtils is sent as an HTTP header, not as a body field.
		for (BasicNameValuePair pair : pairs) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("member_ids",memberIds);// 推荐好友列表中被选中的memberId
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RecommendFollowRequestCallback(this));
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {//返回键
			finish();
			isConsume = true;
			break;
		}
		}
		return isConsume ? isConsume : super.onKeyDown(keyCode, event);
	}
	
	// 列表适配器类
	class FriendListAdapter extends BaseAdapter {

		/**
		 * This is the same list object as recommendRows, so a "mask" change in these maps is what
		 * getSelectedMemberIds reads.
		 */
		ArrayList<HashMap<String, Object>> rows;// 列表数据集

		public FriendListAdapter(ArrayList<HashMap<String, Object>> rows) {
			this.rows = rows;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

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
			// Reuses an offered row view when there is one. The holder stored in its tag avoids
			// repeating the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = RecommendFriendsActivity.this.getLayoutInflater().inflate(
						R.layout.layout_item_recommend, null);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_avatar);
				holder.maskView = (ImageView) convertView.findViewById(R.id.item_mask);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 单行元素
			HashMap<String, Object> row = rows.get(position);
			String name = (String) row.get("name");
			String avatar = (String) row.get("avatar");
			boolean mask = (Boolean) row.get("mask");

			// Set on every bind, not only at inflation, because a recycled row can now stand for a
			// different position.
			holder.itemLayout.setOnClickListener(new FriendCheckClickListener(FriendListAdapter.this, position));

			// 头像图
			ImageLoader.getInstance().display(holder.avatarView, avatar);

			// INVISIBLE rather than GONE keeps the mask's space in the layout, so the row size
			// does not change when the flag flips.
			if (mask) {
				holder.maskView.setVisibility(View.VISIBLE);
			} else {
				holder.maskView.setVisibility(View.INVISIBLE);
			}

			holder.nameView.setText(name);

			return convertView;
		}
	}

	/**
	 * 列表项组件类
	 */
	class ViewHolder {
		LinearLayout itemLayout;
		CircleImageView avatarView;
		ImageView maskView;
		TextView nameView;
	}

}
