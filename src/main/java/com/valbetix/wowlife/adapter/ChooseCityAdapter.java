/*
 * Backs a city list with the shared LifeService.cityList. Each row shows the "city" value of one
 * map. Rows appear in the list's current order, which changes when AppUtils.selectCity moves the
 * chosen city to index 0.
 */
package com.valbetix.wowlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbetix.wowlife.logic.LifeService;

/**
 * 城市列表适配器：按 LifeService.cityList 的顺序列出城市名
 */
public class ChooseCityAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	public ChooseCityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list not yet filled by initCityData shows as empty instead of failing.
		return LifeService.cityList == null ? 0 : LifeService.cityList.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null guard here, because the list view only asks for positions below
		// getCount.
		return LifeService.cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why the recycled or new row
			// is cast directly below.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(LifeService.cityList.get(position).get("city"));
		return convertView;
	}
}
