/*
 * Shows discovery plates in a grid. requestFindPlate posts for the plate list and hands the reply
 * to PlateHttpCallback, parsePlates turns a reply into row maps, and PlateAdapter draws items by
 * position. The request runs when the fragment is created and again each time it is shown after
 * being hidden. onResume and onPause mark the page's start and end for MobclickAgent.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * ＧＲｉｄＶｉｅｗ版本的发现
 */
public class KindsOfDiscoveryFragment extends Fragment implements ActivityBase {
	
	private GridView gridView;
	PlateAdapter adapter;
	Activity activity;
	/**
	 * Rows read by PlateAdapter. parsePlates builds maps with plate, image and
	 * arraylist_sub_plates, and the adapter reads only plate and image.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// activity is set in onAttach, which runs before onCreate, so showLoading receives it.
		requestFindPlate();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KindsOfDiscoveryFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("KindsOfDiscoveryFragment");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			AppUtils.log("", "----1 KindsOfDiscoveryFragment隐藏");
		} else {
			AppUtils.log("", "----1 KindsOfDiscoveryFragment显示");
			// Each time the fragment is unhidden, the plates are fetched again with the loading
			// UI.
			requestFindPlate();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kinds_of_discovery, null);
		gridView = (GridView)view.findViewById(R.id.gridview);
		// Kept across view recreation, so a new grid gets the same adapter and rows.
		if (adapter == null) {
			adapter = new PlateAdapter();
		}
		gridView.setAdapter(adapter);
		// A transparent selector removes the default pressed highlight from grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new PlateItemClickListener(this));
		return view;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
	
	class PlateAdapter extends BaseAdapter {
		
		private PlateAdapter() {
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row map itself, and each row's id is its position.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			HashMap<String, Object> item = items.get(position);
			
			PlateViewHolder holder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_discovery_grid_item, null);
				holder = new PlateViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.item_image);
				holder.tag   = (TextView)convertView.findViewById(R.id.item_tag);
				convertView.setTag(holder);
			} else {
				holder	= (PlateViewHolder)convertView.getTag();
			}
			
			String itemImageUrl = (String)item.get("image");
			String plate = (String)item.get("plate");
			// Reuses the image's current params and resets only the height, to
			// AppUtils.getImageSize(activity), on every bind.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.height = AppUtils.getImageSize(activity);
			holder.image.setLayoutParams(params);
			
			ImageLoader.getInstance().display(holder.image, itemImageUrl);
			holder.tag.setText(plate);
			
			return convertView;
		}
		
		class PlateViewHolder {
			ImageView image;
			TextView tag;
		}
	}
	
	private void requestFindPlate() {
		// Needs activity from onAttach for the loading UI.
		AppUtils.showLoading(activity);
		
		AppUtils.log("------>httpRequest_find_plate()");
		RequestParams params = new RequestParams();
        for (BasicNameValuePair basicNameValuePair : AppUtils.getCommonParams()) {
        	// The common parameters go in as request headers; no body fields are added.
        	params.addHeader(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://mobile-api.example/api/find/plate",
				params,
				new PlateHttpCallback(this));
	}
	
	final ArrayList<HashMap<String, Object>> parsePlates(String result) {
		
		// Returns a new list: a non-zero error gives an empty list, and a JSONException gives the
		// rows parsed so far. Each row's sub_plates array is copied into an ArrayList of strings.
		ArrayList<HashMap<String, Object>> itemsTemp = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject json = new JSONObject(result);
			int error = json.getInt("error");
			if (error == 0) {
				JSONArray rows = json.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject jsonObject = rows.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("plate", jsonObject.getString("plate"));
					map.put("image", jsonObject.getString("image"));
					JSONArray array = jsonObject.getJSONArray("sub_plates");
					int length = array.length();
					ArrayList<String> arraylist = new ArrayList<String>();
					for (int j = 0; j < length; j++) {
						arraylist.add(array.getString(j));
					}
					map.put("arraylist_sub_plates", arraylist);
					itemsTemp.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemsTemp;
	}

}
