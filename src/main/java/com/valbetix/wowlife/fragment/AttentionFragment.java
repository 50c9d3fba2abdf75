/*
 * Shows one page at a time of a member's following list or fans list, picked by the tab index
 * passed in the arguments. onCreate and onHiddenChanged call loadTab, which posts member_id and
 * page_no to one of two endpoints and hands the reply to a handler object built with this
 * fragment. parseFollowing reads a reply body and adopts the server's page numbers. For page 1 it
 * replaces the list and installs a fresh adapter; for later pages it appends rows and refreshes.
 * The refresh, load-more and item-click listeners also receive this fragment, so they share
 * pageNo, attentions and currentAttention with it.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.Attention;

import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.Gson;
import com.meg7.widget.CircleImageView;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class AttentionFragment extends Fragment implements ActivityBase{

	Activity activity;
	/**
	 * Tab selector read from the "index" argument; loadTab acts only on 7 and 8.
	 */
	int tabIndex;
	private int superIndex;
	
	
	/**
	 * Page sent with the next request. parseFollowing overwrites it with the server's
	 * current_page_no, and a value above 1 makes that reply append instead of replace.
	 */
	int pageNo = 1;
	int pageCount = 1;
	/**
	 * Stays null until a first-page reply is parsed, so the adapter, whose getCount and getItem
	 * dereference it, is only installed after it is set.
	 */
	List<Attention> attentions;
	
	private String memberId;
	
	MyListView listView;
	private AttentionAdapter adapter;
	/**
	 * Overwritten by getView for every row it binds, so it holds the most recently bound row, not
	 * a chosen one.
	 */
	Attention currentAttention;
	
	/**
	 * getArguments must be non-null here, since its values are read without a check. The first
	 * request leaves before onCreateView runs, so parsing a first-page reply depends on listView
	 * having been assigned by then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle data = getArguments();
		this.tabIndex = data.getInt("index",0);
		this.superIndex = data.getInt("super_index",0);
		this.memberId = data.getString("member_id");
		loadTab(this.tabIndex);
	}
	

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AttentionFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AttentionFragment");
	}
	
	/**
	 * Coming back into view always restarts from page 1, so the reply replaces the list instead of
	 * extending it.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			AppUtils.log("", "----1 AttentionFragment隐藏");
		}else{
			AppUtils.log("", "----1 AttentionFragment显示");
			this.pageNo = 1;
			loadTab(this.tabIndex);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_attention, null);
		listView = (MyListView) layout.findViewById(R.id.listview);
		listView.setOnRefreshListener(new AttentionRefreshListener(this));
		listView.setOnLoadMoreListener(new AttentionLoadMoreListener(this));
		listView.setOnItemClickListener(new AttentionItemClickListener(this));
		return layout;
	}
	
	private void setupAdapter(){
		adapter = new AttentionAdapter();
		listView.setAdapter(adapter);
	}
	
	private class AttentionAdapter extends BaseAdapter{
		
		class ViewHolder{
			CircleImageView avatar;
			TextView nameView;
		}
		
		@Override
		public int getCount() {
			return attentions.size();
		}

		@Override
		public Object getItem(int position) {
			return attentions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			currentAttention = attentions.get(position);
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_attention_item, null);
				viewHolder = new ViewHolder();
				viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.imgv_item_image);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ImageLoader.getInstance().display(viewHolder.avatar, currentAttention.getAvatar());
			viewHolder.nameView.setText(currentAttention.getName());
			
			return convertView;
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * 关注
	 * @param memberId 会员id
	 */
	private void requestFollowing(String memberId) {
		// The common parameters go out as HTTP headers, not body fields; only member_id and
		// page_no are in the form body.
		AppUtils.log("------>httpRequest_member_following_index()");
		AppUtils.showLoading(activity);
		
		RequestParams params = new RequestParams();
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("member_id", memberId);
		params.addBodyParameter("page_no", String.valueOf(pageNo));

		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://api.service.example/api/member-following/index", params, new FollowingResponse(this));
	}

	/**
	 * 解析关注列表
	 * @param json
	 */
	final void parseFollowing(String json) {
		// Example: error 0, page_count 3, current_page_no 2 and five rows set pageCount to 3 and
		// pageNo to 2, then append the five rows. The same reply with current_page_no 1 would drop
		// the old list and build a new adapter.
		try {
			JSONObject jsonDic = new JSONObject(json);
			int errorNum = jsonDic.getInt("error");
			if (0 == errorNum) {
				pageCount = jsonDic.getInt("page_count");
				pageNo = jsonDic.getInt("current_page_no");

				JSONArray array = jsonDic.getJSONArray("rows");

				Gson gson = new Gson();
				// 将json转为Attention对象集合
				List<Attention> tempList = gson.fromJson(array.toString(),
						new AttentionListType(this).getType());

				// Appending needs the list and adapter created by an earlier first-page reply.
				if (pageNo > 1) {
					attentions.addAll(tempList);
					adapter.notifyDataSetChanged();
				} else {
					attentions = new ArrayList<Attention>();
					attentions.addAll(tempList);
					setupAdapter();
				}
			}else{
				// A non-zero error passes the raw body to showError; unreadable JSON is only
				// logged by the catch below.
				AppUtils.showError(activity, json,true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 粉丝
	 * @param memberId 会员id
	 */
	private void requestFans(String memberId) {
		AppUtils.log("------>httpRequest_member_fans_index()");
		AppUtils.showLoading(activity);
		
		RequestParams params = new RequestParams();
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("member_id", memberId);
		params.addBodyParameter("page_no", String.valueOf(pageNo));

		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://api.service.example/api/member-fans/index", params, new FansResponse(this));
	}
	
	/**
	 * Index 7 loads the following list and 8 the fans list; any other value sends nothing.
	 */
	void loadTab(int index){
		switch(index){
		case 7:{
			requestFollowing(memberId);
			break;
		}
		case 8:{
			requestFans(memberId);
			break;
		}
		}
	}
	
	
}
