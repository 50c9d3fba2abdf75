/*
 * Applies the tapped city. AppUtils.selectCity runs first, and then LifeService's city name, city
 * id and foreign flag are saved to the "WOW Life" preferences. The change is then flagged and the
 * chooser is closed.
 */
package com.valbetix.wowlife.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.util.AppUtils;

/**
 * 选中城市：保存所选城市并关闭页面
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseCityActivity activity;

	CityItemClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Runs before any LifeService field is read, so whatever it changes there is what gets
		// saved below.
		AppUtils.selectCity(position);
		SharedPreferences.Editor editor = activity.getSharedPreferences("WOW Life", Context.MODE_PRIVATE).edit();
		editor.putString("selected_city", LifeService.selectedCity);
		editor.putString("selected_city_id", LifeService.selectedCityId);
		editor.putBoolean("foreign", LifeService.isForeign);
		// commit writes synchronously, so the choice is stored before the screen closes.
		editor.commit();
		LifeService.cityChanged = true;
		activity.finish();
	}
}
