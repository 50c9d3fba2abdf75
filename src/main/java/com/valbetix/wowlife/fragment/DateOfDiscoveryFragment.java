/*
 * Fetches a list of dated entries from the server with a POST carrying the app's common
 * parameters, and shows each entry's title as a row of a ListView. requestDates runs when the
 * fragment is created and again each time it is unhidden, so returning to this tab reloads the
 * list. The response goes to a callback built with this fragment. parseDates replaces the dates
 * list and tells the adapter to redraw, and the adapter reads the dates field on every call, so it
 * shows whichever list was last assigned.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.DateBeen;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.google.gson.Gson;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateOfDiscoveryFragment extends Fragment implements ActivityBase{

	/**
	 * Set in onAttach, which Android runs before onCreate, so requestDates can already use it for
	 * the loading indicator.
	 */
	Activity activity;
	
	/**
	 * Holds the entry of the row most recently bound by getView; each bind overwrites it.
	 */
	private DateBeen currentDate;
	private ListView listView;
	private DateAdapter adapter;
	/**
	 * Starts empty so the adapter reports zero rows until a response arrives.
	 */
	private List<DateBeen>dates=new ArrayList<DateBeen>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestDates();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			AppUtils.log("", "----3 DtaeOfDiscoveryFragment隐藏");
		}else {
			AppUtils.log("", "----3 DtaeOfDiscoveryFragment显示");
			requestDates();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_date_of_discovery, null);
		listView = (ListView) rootView.findViewById(R.id.listview_date);
		adapter = new DateAdapter();
		listView.setAdapter(adapter);
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	private void requestDates() {
		AppUtils.showLoading(activity);
		AppUtils.log("------>httpRequest_find_date()");

		RequestParams params = new RequestParams();
		List<BasicNameValuePair> fields = AppUtils.getCommonParams();
		for (BasicNameValuePair field : fields) {
			params.addBodyParameter(field.getName(), field.getValue());
		}
		HttpUtils client = new HttpUtils();
		client.send(HttpMethod.POST, "http://mobapi.vendor.example/api/find/date",
				params, new DateFindCallback(this));
	}
	
	/**
	 * Only a response whose error field is 0 updates the list; any other value, or a body that is
	 * not valid JSON or lacks the keys, leaves the current rows and only prints the JSONException.
	 */
	final void parseDates(String dateJson) {

		try {
			JSONObject jsonObject = new JSONObject(dateJson);
			int error = jsonObject.getInt("error");
			if (error == 0) {
				JSONArray jArray = jsonObject.getJSONArray("date_list");
				Gson gson = new Gson();
				// Gson builds a new list from the date_list array, and the field is replaced
				// rather than the old list being filled.
				dates = gson.fromJson(jArray.toString(), new DateListTypeToken(this).getType());
				if(null!=dates){
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    class DateAdapter extends BaseAdapter{
    	final DateOfDiscoveryFragment fragment = DateOfDiscoveryFragment.this;
    	
    	class ViewHolder{
    		TextView title;
    	}
    	
    	private DateAdapter() {
    	}
    	
        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	
        	currentDate=dates.get(position);
        	
        	ViewHolder holder;
            // Rows are recycled: a row view and ViewHolder are made only when no old view is
            // passed in; otherwise the holder kept in the tag saves the findViewById lookup.
            if(convertView == null){
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_item_zone_of_discovery, null);
                holder = new ViewHolder();
                
                holder.title = (TextView) convertView.findViewById(R.id.tv_item_zone_discovery);
                convertView.setTag(holder);
            }else {
            	holder = (ViewHolder) convertView.getTag(); 
            }
            
            holder.title.setText(currentDate.getTitle());
            // A new listener is attached on every bind so a recycled row refers to its current
            // position, not the one it was first made for.
            holder.title.setOnClickListener(new DateItemClickListener(this, position));
            return convertView;
        }
    }
}//end of class
