/*
 * Runs a paged home feed whose rows are string maps of two kinds, items and topics, each drawn
 * with its own recycled layout. onCreate starts with a city-change request when a city is
 * selected, else the featured list; reply handlers built with this fragment use its
 * package-visible methods. parseFeatured only returns filtered rows and never touches items, so
 * the caller decides whether a page replaces or extends the list. The filter button fetches tags,
 * shows them as a multi-choice dialog and posts the ticked ids back. onResume reloads from page 1
 * whenever LifeService.needRefresh is set.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.Gson;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 新首页
 */
public class HomePage_v2Fragment extends Fragment implements View.OnClickListener,ActivityBase{

	/**
	 * Assigned in onAttach and used for inflating rows, building dialogs and showing the loading
	 * indicator; requests sent from onCreate depend on it being set already.
	 */
	Activity activity;
	
	MyListView listView;
	HomeAdapter adapter;
	
	//分页参数
	int pageNo = 1;
	/**
	 * Total page count as last reported by the server through parseFeatured.
	 */
	int pageCount;
	//地区
	TextView cityView;
	//筛选
	private ImageView filterView;
	
	/**
	 * Filled by parseTags; each row position in the filter dialog matches the same index in this
	 * list.
	 */
	ArrayList<HashMap<String, String>> tags;
	/**
	 * Created up front so getCount and the reset in onResume work before any reply arrives.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	
	/**
	 * View type ids returned by getItemViewType; they must stay below getViewTypeCount for list
	 * view recycling to work.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_TOPIC = 1;
	private static final int TYPE_OTHER = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(LifeService.selectedCity != null){
			requestCityChange(LifeService.selectedCity);
		}else{
			requestFeatured();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_v2, null);
		//地区
		cityView = (TextView) view.findViewById(R.id.bar_city);
		cityView.setText(LifeService.selectedCity);
		cityView.setOnClickListener(this);
		//筛选
		filterView = (ImageView) view.findViewById(R.id.bar_filter);
		filterView.setOnClickListener(this);
		//列表
		listView = (MyListView) view.findViewById(R.id.listview);
		// An existing adapter is kept when the view is recreated, so rows already in items
		// reappear without a new request.
		if(adapter == null){
			adapter = new HomeAdapter();
		}
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new HomeRefreshListener(this));
		listView.setOnLoadMoreListener(new HomeLoadMoreListener(this));
		listView.setOnItemClickListener(new HomeItemClickListener(this));
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	/**
	 * Maps row_data_type to a view type, returning -1 for anything but "item" or "topic". Calling
	 * equals on the literal also maps a null type to -1.
	 */
	private int rowTypeOf(String row_data_type){
		int rowType = -1;
		if("item".equals(row_data_type)){
			rowType = TYPE_ITEM;
		}else if("topic".equals(row_data_type)){
			rowType = TYPE_TOPIC;
		}
		return rowType;
	}
	class HomeAdapter extends BaseAdapter{
		
		private HomeAdapter() {}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@SuppressWarnings("unused")
		@Override
		public int getItemViewType(int position) {
			String row_data_type = items.get(position).get("row_data_type");
			int rowType = rowTypeOf(row_data_type);
			
			switch(rowType){
			case TYPE_ITEM:{
				return TYPE_ITEM;
			}
			case TYPE_TOPIC:{
				return TYPE_TOPIC;
			}
			case TYPE_OTHER:{
				return TYPE_OTHER;
			}
			}
			return -1;
		}

		class ItemHolder{
			FrameLayout layout;
			ImageView layerView;
			ImageView image;
			TextView titleView;
			TextView subCategory,venue;
			TextView priceDesc,rmb,timeString;
			ImageView flagNewHot;
			ImageView flagDeal;
			TextView matte;
			
		}
		class ThemeHolder {
			FrameLayout layout;
			ImageView layerView;
			ImageView image;
			ImageView categoryImage;
			TextView titleView,countView;
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		//行数据
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reads the fields for both row kinds up front. new, hot and have_deal are parsed with
			// Integer.parseInt, so when present they must be decimal integers or binding the row
			// throws.
			HashMap<String, String> map =  items.get(position);
			String image = map.get("image"); // 主图
			String title = map.get("title"); // 标题
			String desc = map.get("desc"); // 描述
			String subCategory = map.get("help_tags"); // 辅助分类
			String venue = map.get("venue"); // 地址
			String zone = map.get("zone"); // 地址
			String price_desc = map.get("price_desc"); // 价格
			String time_string = map.get("time_string"); // 时间
			String image_color = map.get("image_color"); // 背景色
			String show_end_tips = map.get("show_end_tips"); // 遮罩
			String category_image = map.get("category_image"); // 分类图
			int flagNew = -1;
			if (map.containsKey("new")) { // 新
				flagNew = Integer.parseInt(map.get("new"));
			}
			int flagHot = -1;
			if (map.containsKey("hot")) { // 热
				flagHot = Integer.parseInt(map.get("hot"));
			}
			int flagDeal = -1;
			if (map.containsKey("have_deal")) { // 折扣标签
				flagDeal = Integer.parseInt(map.get("have_deal"));
			}
			
			ItemHolder itemHolder;
			ThemeHolder themeHolder;
			
			// A non-null convertView was built for the same view type, so the tag cast always
			// matches the holder class of its branch.
			switch(getItemViewType(position)){
			case TYPE_ITEM:{
				if(convertView == null){
					itemHolder = new ItemHolder();
					convertView = activity.getLayoutInflater().inflate(R.layout.layout_homepage_3_item, null);
					itemHolder.layout = (FrameLayout) convertView.findViewById(R.id.item_layout);
					itemHolder.layerView = (ImageView) convertView.findViewById(R.id.item_layerview);
					itemHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
					itemHolder.titleView = (TextView) convertView.findViewById(R.id.item_title_2);
					itemHolder.subCategory = (TextView) convertView.findViewById(R.id.item_sub_category);
					itemHolder.venue = (TextView) convertView.findViewById(R.id.item_venue);
					itemHolder.priceDesc = (TextView) convertView.findViewById(R.id.item_price_desc);
					itemHolder.rmb = (TextView) convertView.findViewById(R.id.item_rmb);
					itemHolder.timeString = (TextView) convertView.findViewById(R.id.item_time_string);
					itemHolder.flagNewHot = (ImageView) convertView.findViewById(R.id.item_flag_new_hot);
					itemHolder.flagDeal = (ImageView) convertView.findViewById(R.id.item_flag_deal);
					itemHolder.matte = (TextView) convertView.findViewById(R.id.item_tv_matte);
					convertView.setTag(itemHolder);
				}else{
					itemHolder = (ItemHolder) convertView.getTag();
				}
				// When image_color is empty the background is left unchanged, so a recycled row
				// keeps the previous row's color.
				if (!TextUtils.isEmpty(image_color)) {
					itemHolder.layout.setBackgroundColor(Color.parseColor(AppUtils
							.formatColor(image_color)));
				}
				ImageLoader.getInstance().display(itemHolder.layerView, "assets/homepage_layerview.png");
				//设置图片比例
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,LifeService.imageHeight);
				itemHolder.image.setLayoutParams(lp);
				ImageLoader.getInstance().display(itemHolder.image, image);
				itemHolder.subCategory.setText(subCategory);
				// 0 hides the currency label but keeps its space, 1 shows it and 2 removes it from
				// layout. Any other value leaves the visibility the recycled row already had.
				switch (AppUtils.getPriceType(price_desc)) {
				case 0:
					itemHolder.rmb.setVisibility(View.INVISIBLE);
					break;
				case 1:
					itemHolder.rmb.setVisibility(View.VISIBLE);
					break;
				case 2:
					itemHolder.rmb.setVisibility(View.GONE);
					break;
				}
				itemHolder.priceDesc.setText(price_desc);
				// 显示时间
				if (time_string.equals("")) {
					itemHolder.timeString.setVisibility(View.GONE);
				} else {
					itemHolder.timeString.setVisibility(View.VISIBLE);
					itemHolder.timeString.setText(time_string);
				}

				itemHolder.venue.setText(venue + " | " + zone);
				
				// Titles longer than the width get a newline after every 10th character when both
				// price and time are shown, and after every 13th otherwise. Example: a
				// 23-character title with both present becomes lines of 10, 10 and 3. A
				// 20-character title gets a trailing newline.
				int price_descLength = price_desc.length();
				int timeStringLength = time_string.length();
				if (price_descLength > 0 && timeStringLength > 0) {
					int titleLength = title.length();
					if (titleLength > 10) {
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < titleLength; j++) {
							char c = title.charAt(j);
							sb.append(c);
							if ((j + 1) % 10 == 0) {
								sb.append("\n");
							}
						}
						title = sb.toString();
					}
				} else {
					int titleLength = title.length();
					if (titleLength > 13) {
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < titleLength; j++) {
							char c = title.charAt(j);
							sb.append(c);
							if ((j + 1) % 13 == 0) {
								sb.append("\n");
							}
						}
						title = sb.toString();
					}
				}

				itemHolder.titleView.setText(title);
				
				//******************************************遮罩******************************************/
				if(!show_end_tips.equals("")){
					itemHolder.matte.setVisibility(View.VISIBLE);
					itemHolder.matte.setText(show_end_tips);
				}else{
					itemHolder.matte.setVisibility(View.INVISIBLE);
				}
				//******************************************折扣图标******************************************/
				if(flagNew == 1){
					//显示“新”
					ImageLoader.getInstance().display(itemHolder.flagNewHot,"assets/flag_new.png");
				}else if(flagHot == 1){
					//显示“热”
					ImageLoader.getInstance().display(itemHolder.flagNewHot,"assets/flag_hot.png");
				}else{
					// Reached when neither flag is 1; when both are 1, the new badge wins over
					// hot.
					ImageLoader.getInstance().display(itemHolder.flagNewHot,"");
				}
				// A missing have_deal key leaves the flag at -1, which hides the badge like 0
				// does.
				if(flagDeal == 1){
					itemHolder.flagDeal.setVisibility(View.VISIBLE);
				}else{
					itemHolder.flagDeal.setVisibility(View.INVISIBLE);
				}
				break;
			}
			// Topic rows show the title, put desc in the count view and add a category image.
			case TYPE_TOPIC:{
				if(convertView == null){
					themeHolder = new ThemeHolder();
					convertView = activity.getLayoutInflater().inflate(R.layout.layout_homepage_2_theme, null);
					themeHolder.layout = (FrameLayout) convertView.findViewById(R.id.item_layout);
					themeHolder.layerView = (ImageView) convertView.findViewById(R.id.item_layerview);
					themeHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
					themeHolder.categoryImage = (ImageView) convertView.findViewById(R.id.item_category_image);
					themeHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
					themeHolder.countView = (TextView) convertView.findViewById(R.id.tv_num);
					convertView.setTag(themeHolder);
				}else{
					themeHolder = (ThemeHolder) convertView.getTag();
				}
				
				if (!TextUtils.isEmpty(image_color)) {
					themeHolder.layout.setBackgroundColor(Color.parseColor(AppUtils
							.formatColor(image_color)));
				}
				ImageLoader.getInstance().display(themeHolder.layerView, "assets/homepage_layerview.png");
				//设置图片比例
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,LifeService.imageHeight);
				themeHolder.image.setLayoutParams(lp);
				ImageLoader.getInstance().display(themeHolder.image, image);
				ImageLoader.getInstance().display(themeHolder.categoryImage,category_image);
				themeHolder.titleView.setText(title);
				themeHolder.countView.setText(desc);
				break;
			}
			}
			return convertView;
		}
	}
	/**
	 * 单击点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_city:{
			AppUtils.showCityPicker(activity, cityView, new CityPickCallback(this));
			break;
		}
		case R.id.bar_filter:{
			AppUtils.showFilterMenu(activity, filterView);
			requestTags();
			break;}
		}
	}
	/**
	 * 保存标签
	 * @param tagIds
	 */
	private void saveTags(ArrayList<String> tagIds) {
		AppUtils.log("------>httpRequest_custom_tags_save()");
		
		RequestParams params = new RequestParams();
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		// Ticked ids are joined with commas into one tags field: ids 3, 7 and 9 become "3,7,9",
		// and no selection sends an empty string.
		StringBuffer sb = new StringBuffer();
		int size = tagIds.size();
		for (int i = 0; i < size; i++) {
			sb.append(tagIds.get(i));
			if (i != size - 1) {
				sb.append(",");
			}
		}
		
		params.addBodyParameter("tags", sb.toString());
		
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://api.service.example/api/custom-tags/save",params, new TagsSaveCallback(this));
	}
	/**
	 * 标签列表
	 */
	private void requestTags() {
		AppUtils.log("------>httpRequest_custom_tags_index()");
		AppUtils.showLoading(activity);
		
		// Only the common header parameters are sent; the body carries no fields.
		RequestParams params = new RequestParams();
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://api.service.example/api/custom-tags/index",params, new TagsIndexCallback(this));
	}
	/**
	 * On error 0 it replaces tags and opens the dialog at once. A non-zero error opens nothing and
	 * shows no message, and unreadable JSON is only logged.
	 */
	final void parseTags(String json) {
		try {
			JSONObject jsonDic = new JSONObject(json);
			int errorNum = jsonDic.getInt("error");
			if (0 == errorNum) {
				String temp = jsonDic.getString("rows");
				Gson gson = new Gson();
				tags = gson.fromJson(temp,
						new TagListType(this).getType());
				showTags();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 筛选菜单：勾选标签，确定后保存
	 */
	private void showTags() {
		// names and checked follow the order of tags, and an entry starts ticked only when
		// selected is exactly "1".
		String[] names = new String[tags.size()];
		boolean[] checked = new boolean[tags.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = tags.get(i).get("tag");
			checked[i] = "1".equals(tags.get(i).get("selected"));
		}
		// With no per-item listener, the dialog's list view tracks the ticks. The OK handler reads
		// them back by index and collects the matching tag_id values. Any dismissal clears the
		// filter button's selected state.
		new AlertDialog.Builder(activity).setMultiChoiceItems(names, checked, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<String> tagIds = new ArrayList<String>();
						for (int i = 0; i < tags.size(); i++) {
							if (((AlertDialog) dialog).getListView().isItemChecked(i)) {
								tagIds.add(tags.get(i).get("tag_id"));
							}
						}
						saveTags(tagIds);
					}
				}).setNegativeButton(android.R.string.cancel, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						filterView.setSelected(false);
					}
				}).show();
	}
	/**
	 * 请求城市切换
	 * @param city
	 */
	final void requestCityChange(String city){
		// Posts LifeService.selectedCityId; the city argument itself is not included in the
		// request.
		AppUtils.showLoading(activity);
		AppUtils.log("------>httpRequest_area_city_change()");
		RequestParams params = new RequestParams();
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("city_id", LifeService.selectedCityId);
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://api.service.example/api/area/city-change",params, new CityChangeCallback(this));
	}
	/**
	 * 精选列表
	 * 
	 */
	final void requestFeatured() {
		// 加载动画
		AppUtils.showLoading(activity);
		// Requests whatever page pageNo holds, so callers set pageNo first; onResume resets it to
		// 1 before a full reload.
		AppUtils.log("------>httpRequest_home_featured_v2()");
		RequestParams params = new RequestParams();
		for(BasicNameValuePair pair : AppUtils.getCommonParams()){
			params.addHeader(pair.getName(), pair.getValue());
		}
		params.addBodyParameter("page_no", String.valueOf(pageNo));
		
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, "http://api.service.example/api/home/featured-v2",params, new FeaturedCallback(this));
	}

	/**
	 * Returns the filtered rows of a successful reply. It returns null when error is non-zero or
	 * the JSON cannot be read. On success it also stores the server's page_count and
	 * current_page_no.
	 */
	final ArrayList<HashMap<String, String>> parseFeatured(String json) {
		try {
			JSONObject jsonDic = new JSONObject(json);
			int errorNum = jsonDic.getInt("error");
			if (0 == errorNum) {
				pageCount = jsonDic.getInt("page_count");
				pageNo = jsonDic.getInt("current_page_no");
				String temp = jsonDic.getString("rows");
				Gson gson = new Gson();
				ArrayList<HashMap<String, String>> tempList = gson.fromJson(temp,
						new FeaturedListType(this).getType());
				// 只保留能显示的行（项目、主题）
				for (int i = tempList.size() - 1; i >= 0; i--) {
					// Walking backwards keeps each removal from shifting rows not yet checked.
					// Example: types item, other, topic lose index 1 and leave item, topic.
					if (rowTypeOf(tempList.get(i).get("row_data_type")) == -1) tempList.remove(i);
				}
				return tempList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * With needRefresh set, it scrolls to the top, empties the list at once, fetches page 1 and
	 * clears the flag, so one set causes one reload. listView and adapter come from onCreateView,
	 * which runs before onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomePage_v2Fragment");
		
		if(LifeService.needRefresh){
			listView.setSelection(0);
			pageNo = 1;
			items.clear();
			adapter.notifyDataSetChanged();
			requestFeatured();
			LifeService.needRefresh = false;
		}
	}
	
	@Override
	public void onPause() {
		// Paired with the page-start call in onResume to report the page end to the analytics SDK.
		super.onPause();
		MobclickAgent.onPageEnd("HomePage_v2Fragment");
	}

}
