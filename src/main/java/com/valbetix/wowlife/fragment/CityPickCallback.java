package com.valbetix.wowlife.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valbetix.wowlife.logic.LifeService;

/**
 * Called by the city picker after a city is chosen (LifeService already holds it): tells the
 * server, which reloads the list.
 */
class CityPickCallback implements AdapterView.OnItemClickListener {
	final HomePage_v2Fragment fragment;

	CityPickCallback(HomePage_v2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Sends the city name. position is ignored because the picker has already moved the row to
		// the top.
		fragment.requestCityChange(LifeService.selectedCity);
	}
}
