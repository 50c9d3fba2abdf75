/*
 * Opens PopMerchantListActivity for a clicked zone, passing index 4, the zone name as the title
 * and its zone_id.
 */
package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.melnelor.geo.converter.been.Zone;

import com.valbetix.wowlife.activity.PopMerchantListActivity;

class ZoneItemClickListener implements View.OnClickListener {
	final ZoneOfDiscoveryFragment.ZoneAdapter adapter;
	/**
	 * The position is fixed when the listener is built, but the item is fetched from the adapter
	 * only on click, so it must still exist then.
	 */
	private final int position;

	ZoneItemClickListener(ZoneOfDiscoveryFragment.ZoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 4);
		// 下一页面的标题
		bundle.putString("title", ((Zone) adapter.getItem(position)).getZone());
		// zone_id
		bundle.putString("zone_id", ((Zone) adapter.getItem(position)).getZone_id());
		intent.putExtras(bundle);
		intent.setClass(adapter.fragment.activity, PopMerchantListActivity.class);
		adapter.fragment.startActivity(intent);
	}

}
