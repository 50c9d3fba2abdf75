/*
 * Shows one scrolling list of members, and the "index" argument picks its content: people
 * followed, fans, recommended members, search results, an item's wish or do list, or Weibo
 * friends. onCreate starts the request that index selects. Each request copies AppUtils common
 * values into headers, adds its own body fields and hands xUtils HttpUtils a callback built on
 * this fragment. Parse methods turn a JSON response string into HashMap rows, and
 * MemberListAdapter draws the rows held in memberList. onAttach runs before onCreate and stores
 * the activity, which the request and error paths then use.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.view.MyListView;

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

/** 
 * 我的关注=》关注列表fragment
 *  */
public class MineMemberFollowFragment extends Fragment implements ActivityBase{

    /**
     * Found in the inflated layout; onCreateView sets the adapter, the header and the refresh,
     * load-more and click listeners on it.
     */
    MyListView listView;
	/**
	 * Built in onCreateView, which runs after onCreate has already sent the first request.
	 */
	MemberListAdapter adapter;
	/**
	 * Stored in onAttach; used to inflate rows, show loading dialogs and report server errors.
	 */
	Activity activity;
	
	/**
	 * Rows read by MemberListAdapter; values are Strings except "is_follow", which the adapter
	 * casts to Integer.
	 */
	ArrayList<HashMap<String, Object>> memberList=new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Page sent as page_no by the following, fans, wish and do requests; starts at 1 and is
	 * overwritten with current_page_no by parseFollowingIndex.
	 */
	int pageNo=1;
	/**
	 * Total page count reported by the server; only parseFollowingIndex sets it.
	 */
	int pageCount;
	//所属的界面:个人中心fragment(15),粉丝动态fragment(16)
	int superIndex;
	/**
	 * Passed to the following and fans requests only when superIndex is 16.
	 */
	String memberId;
	
	
    /**
     * Content type from the "index" argument; it selects the request in onCreate, the header and
     * listeners in onCreateView, and the row layout in the adapter.
     */
    int index;
	/**
	 * Starts exactly one request chosen by index; for 7 and 8, superIndex decides whether the
	 * member_id argument (16) or null (15) is sent, and any other value sends nothing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.log("MineMemberFollowFragment--->onCreate");
		
		// Arguments are required: a fragment created without a Bundle fails here with a
		// NullPointerException.
		Bundle bundle=getArguments();
		index=bundle.getInt("index");//界面内容类型:我的关注、我的粉丝
		
		superIndex=bundle.getInt("super_index");//所属的界面:个人中心fragment,粉丝动态fragment
		memberId=bundle.getString("member_id");
		
		// Example: index 8 with super_index 16 reaches requestFansIndex(memberId); index 8 with
		// super_index 15 sends null instead.
		switch (index) {
		case 7://我关注的人
			switch (superIndex) {
			case 16://粉丝动态
				requestFollowingIndex(memberId);
				break;
				
			case 15://个人中心
				requestFollowingIndex(null);
				break;

			default:
				break;
			}
			
			break;
		case 8://我的粉丝
			switch (superIndex) {
			case 16://粉丝动态
				requestFansIndex(memberId);
				break;
				
			case 15://个人中心
				requestFansIndex(null);
				break;

			default:
				break;
			}
			break;
			
		case 11://推荐的人
			requestRecommendMembers();
			break;
			
		case 12://搜索结果
			requestMemberSearch();
			break;
			
		case 13://item的wish列表
			requestWishList();
			break;
			
		case 14://item的do列表
			requestDoList();
			break;
			
		case 17://微博好友
			requestWeiboFriends();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the list view; the adapter reads memberList directly, so rows already parsed appear
	 * as soon as it is set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppUtils.log("MineMemberFollowFragment--->onCreateView");
		View view = inflater.inflate(R.layout.fragment_home_page_recommend, null);
		
    	listView = (MyListView) view.findViewById(R.id.listview);
    	adapter=new MemberListAdapter();
    	
    	// Only the recommended list (11) gets the search-friends header, and it replaces the
    	// refresh header if the list view has one.
    	if (index==11) {
			View headerView=inflater.inflate(R.layout.layout_search_friends_header, null);
			View refreshHeader = listView.getHeaderView();
			if (refreshHeader!=null) {
				listView.removeHeaderView(refreshHeader);
			}
			listView.addHeaderView(headerView);
		}
    	
    	// The header is added before setAdapter because ListView on older platform versions
    	// rejects addHeaderView once an adapter is set.
    	listView.setAdapter(adapter);
    	
    	// Pull-to-refresh is wired only for the following (7) and fans (8) lists; load-more and
    	// item clicks are set for every type.
    	switch (index) {
		case 7:
		case 8:
			listView.setOnRefreshListener(new MemberFollowRefreshListener(MineMemberFollowFragment.this));
			break;

		default:
			break;
		}
    	listView.setOnLoadMoreListener(new MemberFollowLoadMoreListener(MineMemberFollowFragment.this));
    	listView.setOnItemClickListener(new MemberListItemClickListener(MineMemberFollowFragment.this));
        return view;
    }
 
	/**
	 * Page analytics are paired: onPause ends under the same name the page that onResume started.
	 */
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineMemberFollowFragment");//统计fragment
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineMemberFollowFragment");
    }
    
    /**
     * super_index is read again here because onAttach runs before onCreate has filled superIndex.
     */
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity=activity;
    	
    	
		Bundle bundle=getArguments();
		superIndex=bundle.getInt("super_index");//所属的界面:个人中心fragment,粉丝动态fragment
		
		// For the personal center (15) the host activity must implement OnMemberActionListener or
		// the cast throws ClassCastException; for other values actionListener stays null.
		switch (superIndex) {
		case 15:
			actionListener=(OnMemberActionListener) MineMemberFollowFragment.this.activity;
			break;

		default:
			break;
		}
    }
    
    /**通过activity传递关注(follow)状态的改变**/
    OnMemberActionListener actionListener;
    /**
     * Lets the host activity receive new following and fans counts.
     */
    public interface OnMemberActionListener{
    	/**关注人数改变**/
    	public void updateFollowingCount(int count);
    	/**粉丝人数改变**/
    	public void updateFansCount(int count);
    }
    
    
	/**
     * 获取在关注 列表
     * */
    final void requestFollowingIndex(String memberId){
    	// Posts member_id and the current pageNo; FollowingIndexCallback receives the response.
    	AppUtils.log("------>httpRequest_member_following_index()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		// The common values go into request headers, not the body; each request method in this
		// class repeats this loop.
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		params.addBodyParameter("member_id",memberId);
        params.addBodyParameter("page_no",String.valueOf(pageNo));
        
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/member-following/index", params, new FollowingIndexCallback(MineMemberFollowFragment.this));
    }
    
    /**
     * Parses one page of followed members and appends it to memberList. page_count and
     * current_page_no are stored before the rows, so a later page request knows where the last one
     * ended. A non-zero error shows the raw response through AppUtils.showError; on a
     * JSONException the stack trace is printed and rows appended before the failure stay in the
     * list.
     */
    final void parseFollowingIndex(String resultStr){
    	try {
			JSONObject result=new JSONObject(resultStr);
			int error = result.getInt("error");
			if (error==0) {
				pageCount = result.getInt("page_count");
				pageNo = result.getInt("current_page_no");
				
				JSONArray rows=result.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject object = rows.getJSONObject(i);
					
					HashMap<String, Object> map=new HashMap<String, Object>();
					String name=object.getString("name");
					map.put("name", name);
					String avatarUrl=object.getString("avatar");
					map.put("avatar", avatarUrl);
					String memberId=object.getString("member_id");
					map.put("member_id", memberId);
					
					//我关注的人,粉丝
					if (object.has("following_num")) {
						String followingNum=object.getString("following_num");
						map.put("following_num", followingNum);
					}
					if (object.has("fans_num")) {
						String fansNum=object.getString("fans_num");
						map.put("fans_num", fansNum);
					}
					if (object.has("wish_num")) {
						String wishNum=object.getString("wish_num");
						map.put("wish_num", wishNum);
					}
					if (object.has("do_num")) {
						String doNum=object.getString("do_num");
						map.put("do_num", doNum);
					}
					
					// desc is built only when all four counts exist and joins a label and a number
					// for each count that is not "0". Example: following "3", fans "0", wish "5",
					// do "0" gives tag_follow+"3"+tag_wish+"5".
					if (object.has("following_num")&&object.has("fans_num")&&object.has("wish_num")&&object.has("do_num")) {
						StringBuffer stringBuffer=new StringBuffer();
						String followingNumStr=(String) map.get("following_num");
						// The check compares text, so only the exact string "0" is skipped.
						if (!followingNumStr.equals("0")) {
							stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_follow)).append(followingNumStr);
						}
						
						String fansNumStr=(String) map.get("fans_num");
						if (!fansNumStr.equals("0")) {
							stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_fans)).append(fansNumStr);
						}
						String wishNumStr=(String) map.get("wish_num");
						if (!wishNumStr.equals("0")) {
							stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_wish)).append(wishNumStr);
						}
						String goingNumStr=(String) map.get("do_num");
						if (!goingNumStr.equals("0")) {
							stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_go)).append(goingNumStr);
						}
						
						map.put("desc", stringBuffer.toString());
					}
					
					
					// Rows are appended, not replaced, so successive pages pile up in memberList.
					memberList.add(map);
				}
				
				
			}else {
				AppUtils.showError(activity, resultStr, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * 获取粉丝列表
     * */
    final void requestFansIndex(String memberId){
    	// Built like requestFollowingIndex, but sent to the fans endpoint with FansIndexCallback.
    	AppUtils.log("------>httpRequest_member_fans_index()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		params.addBodyParameter("member_id",memberId);
        params.addBodyParameter("page_no",String.valueOf(pageNo));
        
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/member-fans/index", params, new FansIndexCallback(MineMemberFollowFragment.this));
    }
    
    
    private void placeholderForMember(String resultStr){
    	
    }
    
    /**
     * Turns each memberList map into a layout_mine_item row; index decides which views are filled
     * and which keys are read.
     */
    class MemberListAdapter extends BaseAdapter{
		
    	private static final int VIEW_TYPE_0=0;
    	private static final int VIEW_TYPE_1=1;
    	private static final int VIEW_TYPE_2=2;
    	
    	final MineMemberFollowFragment fragment = MineMemberFollowFragment.this;

    	private MemberListAdapter() {
    	}
    	
		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount();
		}
		
		/**
		 * Following and fans lists (7, 8) under superIndex 15 or 16 get VIEW_TYPE_1; every other
		 * case takes BaseAdapter's value, which is 0.
		 */
		@Override
		public int getItemViewType(int position) {
			int itemViewType=0;
			switch (index) {
			case 7:
			case 8:

				switch (superIndex) {
				case 15:
					itemViewType=VIEW_TYPE_1;
					break;
					
				case 16:
					itemViewType=VIEW_TYPE_1;
					break;

				default:
					itemViewType=super.getItemViewType(position);
					break;
				}
				
				
				break;

			case 11:
				itemViewType=super.getItemViewType(position);
				break;
				
			case 12:
				itemViewType=super.getItemViewType(position);
				break;
				
			case 13:
				itemViewType=super.getItemViewType(position);
				break;
				
			case 14:
				itemViewType=super.getItemViewType(position);
				break;
				
			case 17:
				itemViewType=super.getItemViewType(position);
				break;

			default:
				itemViewType=super.getItemViewType(position);
				break;
			}
			
			return itemViewType;
		}
		
		
		
		@Override
		public int getCount() {
			// The count follows memberList, so changes to that list show after
			// notifyDataSetChanged.
			return memberList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Each branch inflates layout_mine_item only when no recycled view is passed and keeps a
		 * ViewHolder in the view's tag, so findViewById runs once per inflated row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HashMap<String,Object> map=memberList.get(position);
			
			
			switch (index) {
			case 7:
			case 8:
				
				// Rows are filled here only for VIEW_TYPE_1, which getItemViewType returns when
				// superIndex is 15 or 16.
				switch (getItemViewType(position)) {
				case VIEW_TYPE_1:
					ViewHolder viewHolder=null;
					if (convertView==null) {
						convertView=activity.getLayoutInflater().inflate(R.layout.layout_mine_item, null);
						viewHolder=new ViewHolder();
						viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.item_layout);
						viewHolder.head=(ImageView) convertView.findViewById(R.id.item_head);
						viewHolder.nameView=(TextView) convertView.findViewById(R.id.item_name);
						viewHolder.descView=(TextView) convertView.findViewById(R.id.item_desc);
						viewHolder.expandView=(ImageView) convertView.findViewById(R.id.item_expand);
						
						convertView.setTag(viewHolder);
					}else {
						viewHolder=(ViewHolder) convertView.getTag();
					}
					
					HashMap<String, Object> hashMap = memberList.get(position);
					String avatarUrl=(String) hashMap.get("avatar");
					ImageLoader.getInstance().display(viewHolder.head, avatarUrl);
					
					viewHolder.nameView.setText((String)hashMap.get("name"));
					// The second call overrides the first, so the row ends up gray_final.
					viewHolder.layout.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.gray_medium));
					viewHolder.layout.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.gray_final));
					viewHolder.nameView.setTextColor(Color.BLACK);
					
					break;

				default:
					break;
				}
				
				
				
				break;
			case 11:
			// Search (12) and recommended (11) rows show the desc line and a follow button whose
			// image follows is_follow.
			case 12:{

				// This branch does not look up item_layout, so the holder's layout stays null
				// here.
				ViewHolder viewHolder=null;
				if (convertView==null) {
					convertView=activity.getLayoutInflater().inflate(R.layout.layout_mine_item, null);
					viewHolder=new ViewHolder();
					viewHolder.head=(ImageView) convertView.findViewById(R.id.item_head);
					viewHolder.nameView=(TextView) convertView.findViewById(R.id.item_name);
					viewHolder.descView=(TextView) convertView.findViewById(R.id.item_desc);
					viewHolder.expandView=(ImageView) convertView.findViewById(R.id.item_expand);
					
					convertView.setTag(viewHolder);
				}else {
					viewHolder=(ViewHolder) convertView.getTag();
				}
				
				
				ImageLoader.getInstance().display(viewHolder.head, (String)map.get("avatar"));
				viewHolder.nameView.setText((String)map.get("name"));
				viewHolder.descView.setVisibility(View.VISIBLE);
				viewHolder.descView.setText((String) map.get("desc"));
				
				
				// is_follow must be an Integer in the map: parseRecommendMembers stores 0 and
				// parseMemberSearch reads it with getInt.
				int isFollow=(Integer) map.get("is_follow");
				// 0 shows the up button image and 1 shows the down image.
				if (isFollow==0) {
					viewHolder.expandView.setImageResource(R.drawable.friendspage_takecarebutton_up);
				}else if (isFollow==1) {
					viewHolder.expandView.setImageResource(R.drawable.friendspage_takecarebutton_down);
				}
				// A new listener carrying the current position is set on every bind, so a recycled
				// row acts on the member it now shows.
				viewHolder.expandView.setOnClickListener(new FollowButtonClickListener(MemberListAdapter.this,position));
				
				

				break;
			}
			case 13:
			// Wish (13) and do (14) rows show desc in gray_text on a gray_final background.
			case 14:{
				ViewHolder viewHolder=null;
				if (convertView==null) {
					convertView=activity.getLayoutInflater().inflate(R.layout.layout_mine_item, null);
					viewHolder=new ViewHolder();
					viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.item_layout);
					viewHolder.head=(ImageView) convertView.findViewById(R.id.item_head);
					viewHolder.nameView=(TextView) convertView.findViewById(R.id.item_name);
					viewHolder.descView=(TextView) convertView.findViewById(R.id.item_desc);
					viewHolder.expandView=(ImageView) convertView.findViewById(R.id.item_expand);
					
					convertView.setTag(viewHolder);
				}else {
					viewHolder=(ViewHolder) convertView.getTag();
				}
				
				ImageLoader.getInstance().display(viewHolder.head, (String)map.get("avatar"));
				viewHolder.nameView.setText((String)map.get("name"));
				viewHolder.descView.setVisibility(View.VISIBLE);
				viewHolder.descView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.gray_text));
				viewHolder.descView.setText((String) map.get("desc"));
				viewHolder.layout.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.gray_final));
				viewHolder.nameView.setTextColor(Color.BLACK);
				
				
				break;
			}
				
			// Friend rows use the avatar_url and user_name keys made by parseWeiboFriends;
			// descView is not looked up in this branch.
			case 17:{

				ViewHolder viewHolder=null;
				if (convertView==null) {
					convertView=activity.getLayoutInflater().inflate(R.layout.layout_mine_item, null);
					viewHolder=new ViewHolder();
					viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.item_layout);
					viewHolder.head=(ImageView) convertView.findViewById(R.id.item_head);
					viewHolder.nameView=(TextView) convertView.findViewById(R.id.item_name);
					viewHolder.expandView=(ImageView) convertView.findViewById(R.id.item_expand);
					
					convertView.setTag(viewHolder);
				}else {
					viewHolder=(ViewHolder) convertView.getTag();
				}
				
				viewHolder.layout.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.gray_final));
				// White overrides the gray_final set just before.
				viewHolder.layout.setBackgroundColor(Color.WHITE);
				
				ImageLoader.getInstance().display(viewHolder.head, (String)map.get("avatar_url"));
				viewHolder.nameView.setText((String)map.get("user_name"));
				viewHolder.nameView.setTextColor(Color.BLACK);
				// INVISIBLE hides the button but keeps its space, so text lines up with the other
				// row types.
				viewHolder.expandView.setVisibility(View.INVISIBLE);
				break;
			}

			default:
				break;
			}
			
			return convertView;
		}
		
    	/**
    	 * Holds child views of one inflated row; a field is null when its branch did not look it
    	 * up.
    	 */
    	class ViewHolder {
    		LinearLayout layout;
    		ImageView head;
    		TextView nameView;
    		TextView descView;
    		ImageView expandView;
    	}
    }
    


    
    /**推荐我关注的人**/
    private void requestRecommendMembers(){
    	// The loading dialog shown here is dismissed by parseRecommendMembers on the success,
    	// error and JSON-failure paths.
    	AppUtils.showLoading(activity);
    	AppUtils.log("------>httpRequest_recommend_member_index()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
        
		// No body fields are sent: only the common headers.
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/recommend-member/index", params, new RecommendMemberCallback(MineMemberFollowFragment.this));
    }
    
    /**
     * The local memberList hides the field of the same name, so parsed rows go into the returned
     * list. is_follow is set to 0 for every row rather than read from the response, so each
     * recommended row starts with the up button. The loading dialog is closed on every path, and a
     * JSONException returns the rows parsed before it.
     */
    final ArrayList<HashMap<String, Object>> parseRecommendMembers(String resultStr){
    	ArrayList<HashMap<String, Object>> memberList=new ArrayList<HashMap<String,Object>>();
    	try {
			JSONObject result=new JSONObject(resultStr);
			int error = result.getInt("error");
			if (error==0) {
				JSONArray rows=result.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject jsonObject = rows.getJSONObject(i);
					
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("member_id", jsonObject.getString("member_id"));
					map.put("name", jsonObject.getString("name"));
					map.put("avatar", jsonObject.getString("avatar"));
					map.put("desc", jsonObject.getString("desc"));
					map.put("do_num", jsonObject.getString("do_num"));
					map.put("wish_num", jsonObject.getString("wish_num"));
					map.put("fans_num", jsonObject.getString("fans_num"));
					map.put("following_num", jsonObject.getString("following_num"));
					map.put("is_follow", 0);
					
					memberList.add(map);
				}
				
			
				AppUtils.dismissLoading();
				// The adapter is told to redraw from the field memberList, not from the list being
				// returned.
				adapter.notifyDataSetChanged();
				
			}else {
				AppUtils.dismissLoading();
				AppUtils.showError(activity, resultStr, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.dismissLoading();
		}
    	
    	return memberList;
    }

    
    /**follow某人**/
    final void requestMemberFollow(String memberId) {
    	// Sends only the target member_id; MemberFollowCallback receives the response.
    	AppUtils.log("------>httpRequest_member_follow()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		params.addBodyParameter("member_id",memberId);
		
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/member/follow", params, new MemberFollowCallback(MineMemberFollowFragment.this));
		
	}
    
    
    /**通过关键字,搜索达人**/
    private void requestMemberSearch() {
    	// The search keyword comes from the "keyword" argument; a missing one is sent as whatever
    	// getString returns for an absent key.
    	AppUtils.showLoading(activity);
    	AppUtils.log("------>httpRequest_member_search()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		Bundle arguments = getArguments();
        String keyword = arguments.getString("keyword");
		params.addBodyParameter("keyword",keyword);
		
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/member/search", params, new MemberSearchCallback(MineMemberFollowFragment.this));
		
	}
    
    /**
     * Like parseRecommendMembers, this returns a new list, leaving the field untouched, but it
     * reads is_follow from each row and always builds desc. A non-zero error gives an empty list
     * without showing anything, and a JSONException returns the rows parsed so far.
     */
    final ArrayList<HashMap<String, Object>> parseMemberSearch(String resultStr) {
    	ArrayList<HashMap<String, Object>> memberList=new ArrayList<HashMap<String,Object>>();
    	try {
			JSONObject result=new JSONObject(resultStr);
			int error = result.getInt("error");
			if (error==0) {
				JSONArray rows=result.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject jsonObject = rows.getJSONObject(i);
					
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("member_id", jsonObject.getString("member_id"));
					map.put("name", jsonObject.getString("name"));
					map.put("avatar", jsonObject.getString("avatar"));
					map.put("do_num", jsonObject.getString("do_num"));
					map.put("wish_num", jsonObject.getString("wish_num"));
					map.put("fans_num", jsonObject.getString("fans_num"));
					map.put("following_num", jsonObject.getString("following_num"));
					map.put("is_follow", jsonObject.getInt("is_follow"));
					
					// Example: following "0", fans "12", wish "0", do "4" gives
					// tag_fans+"12"+tag_go+"4"; with every count "0", desc is an empty string.
					StringBuffer stringBuffer=new StringBuffer();
					String followingNumStr=(String) map.get("following_num");
					if (!followingNumStr.equals("0")) {
						stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_follow)).append(followingNumStr);
					}
					
					String fansNumStr=(String) map.get("fans_num");
					if (!fansNumStr.equals("0")) {
						stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_fans)).append(fansNumStr);
					}
					String wishNumStr=(String) map.get("wish_num");
					if (!wishNumStr.equals("0")) {
						stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_wish)).append(wishNumStr);
					}
					String doNumStr=(String) map.get("do_num");
					if (!doNumStr.equals("0")) {
						stringBuffer.append(MyApplication.getContext().getResources().getString(R.string.tag_go)).append(doNumStr);
					}
					
					map.put("desc", stringBuffer.toString());
					
					
					memberList.add(map);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return memberList;
    }
    
    
    
    /**获取item的wish列表**/
    final void requestWishList(){
    	// Sends the item_id argument and the current pageNo; WishListCallback receives the
    	// response.
    	AppUtils.log("------>httpRequest_item_wish_list()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		Bundle arguments = getArguments();
		String itemId = arguments.getString("item_id");
		params.addBodyParameter("item_id", itemId);
        params.addBodyParameter("page_no", String.valueOf(pageNo));
        
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/item/wish-list", params, new WishListCallback(MineMemberFollowFragment.this));
    }
    
    

    private void placeholderWishList(){
    	
    }
    
    /**获取item的do列表**/
    final void requestDoList(){
    	// Same fields as requestWishList, sent to the do-list endpoint with FollowListCallback.
    	AppUtils.log("------>httpRequest_item_do_list()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		Bundle arguments = getArguments();
		String itemId = arguments.getString("item_id");
		params.addBodyParameter("item_id", itemId);
        params.addBodyParameter("page_no", String.valueOf(pageNo));
        
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/item/do-list", params, new FollowListCallback(MineMemberFollowFragment.this));
    }
    
    
    private void placeholderDoList(){
    	
    }

    
    
    /**请求微博好友**/
    private void requestWeiboFriends() {
    	// A loading dialog is shown and only the common headers are sent.
    	AppUtils.showLoading(activity);
    	AppUtils.log("------>httprequest_member_get_weibo_friends()");
		HttpUtils httpClient=new HttpUtils();
		RequestParams params=new RequestParams();
        List<BasicNameValuePair> requestList = AppUtils.getCommonParams();
		
		for (BasicNameValuePair basicNameValuePair : requestList) {
			params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		
		httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/api/member/get-weibo-friends", params, new WeiboFriendsCallback(MineMemberFollowFragment.this));
		
	}
    
    
    /**
     * Reads the "profile" array, not "rows", and keeps avatar_url, uid and user_name, the keys the
     * adapter's friend rows (17) read. A non-zero error returns an empty list; a JSONException
     * returns the friends parsed before it.
     */
    final ArrayList<HashMap<String, Object>> parseWeiboFriends(String resultStr) {
    	ArrayList<HashMap<String, Object>> friendsList=new ArrayList<HashMap<String,Object>>();
		try {
    		JSONObject result=new JSONObject(resultStr);
    		int error = result.getInt("error");
    		if (error==0) {
    			JSONArray profile=result.getJSONArray("profile");
    			for (int i = 0; i < profile.length(); i++) {
    				JSONObject jsonObject = profile.getJSONObject(i);
    				
    				HashMap<String, Object> map=new HashMap<String, Object>();
    				map.put("avatar_url", jsonObject.getString("avatar_url"));
    				map.put("uid", jsonObject.getString("uid"));
    				map.put("user_name", jsonObject.getString("user_name"));
    				
    				friendsList.add(map);
    			}
			}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
		return friendsList;
	}

}
