/*
 * Opens PopMerchantListActivity when a date row is clicked, passing index 4, the entry's title and
 * date_key, and empty strings for the remaining filter keys.
 */
package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.melnelor.geo.converter.been.DateBeen;

import com.valbetix.wowlife.activity.PopMerchantListActivity;

class DateItemClickListener implements View.OnClickListener {
	final DateOfDiscoveryFragment.DateAdapter adapter;
	/**
	 * The position is fixed when the listener is built, but the item is read from the adapter only
	 * at click time, so it must still be in range then.
	 */
	private final int position;

	DateItemClickListener(DateOfDiscoveryFragment.DateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 4);
		// 下一页面的标题
		bundle.putString("title", ((DateBeen) adapter.getItem(position)).getTitle());
		// keyword
		bundle.putString("keyword", "");
		// plate
		bundle.putString("plate", "");
		// sub_plate
		bundle.putString("sub_plate", "");
		// zone_id
		bundle.putString("zone_id", "");
		// date_key
		bundle.putString("date_key", ((DateBeen) adapter.getItem(position)).getDate_key());
		// slideshow_params
		bundle.putString("slideshow_params", "");
		// Empty strings are stored rather than leaving keys out, so the receiving side reads ""
		// instead of null for those extras.
		intent.putExtras(bundle);
		// 下一页面的activity
		intent.setClass(adapter.fragment.activity,
				PopMerchantListActivity.class);
		adapter.fragment.startActivity(intent);
	}

}
