/*
 * Lets the user switch the service city. The list comes from the static LifeService.cityList,
 * whose first entry is shown as the current city, and each other entry with status "Active"
 * becomes a tappable row. Tapping a row records the city name, id and index, then POSTs the id to
 * the server. On error 0, the choice is applied through AppUtils.selectCity, the values
 * LifeService then holds are saved to SharedPreferences, LifeService.cityChanged is set, and the
 * screen closes. selectedCityInfo and cityIndex carry the tapped row from the click handler to the
 * reply handler.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【选择城市】页
 */
public class SelectCityActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {
	private TextView currentCityView;
	private LinearLayout citiesLayout;
	/**
	 * Each map is read for the keys "city", "status" and "id".
	 */
	List<HashMap<String, String>> cities;
	HashMap<String, String> selectedCityInfo;
	/**
	 * Position in cities of the last tapped row, read back by handleCityChange when the reply
	 * arrives.
	 */
	int cityIndex;

	private String currentCity;

	public SelectCityActivity() {
		selectedCityInfo = new HashMap<String, String>();
		// Fallback name shown when cityList is null or empty.
		currentCity = "上海";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		setupActionBar();
		findViews();
		initCity();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupActionBar() {
		final ActionBar bar = getActionBar();
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View v = getLayoutInflater().inflate(
				R.layout.actionbar_pop_merchant_list, null);
		bar.setCustomView(v, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT));
		((ImageButton) v.findViewById(R.id.btn_back)).setOnClickListener(this);
		((TextView) v.findViewById(R.id.tv_title)).setText(MyApplication
				.getContext().getResources().getString(R.string.chose_city));
	}

	private void initCity() {
		currentCityView.setOnClickListener(this);
		cities = LifeService.cityList;

		if (cities != null && cities.size() > 0) {
			// The first entry of the list is treated as the current city.
			currentCity = cities.get(0).get("city");
		}
		currentCityView.setText(currentCity);
		showCityList();
	}

	private void findViews() {
		currentCityView = (TextView) findViewById(R.id.tv_city_now);
		citiesLayout = (LinearLayout) findViewById(R.id.ll_show_cities_select_city);
	}

	// 显示所有开放的城市
	private void showCityList() {
		if (cities == null || cities.size() <= 0) {
			return;
		}
		for (int i = 0; i < cities.size(); i++) {
			String city = cities.get(i).get("city");
			String status = cities.get(i).get("status");
			// Example: with entries A (Active), B (Active) and C (any other status) and A current,
			// only B gets a row.
			if (!city.equals(currentCity) && status.equals("Active")) {
				View view = View.inflate(this, R.layout.layout_add_city, null);
				final TextView tv = (TextView) view
						.findViewById(R.id.tv_city_add_city);
				View lineView = view.findViewById(R.id.view_line_add_city);
				tv.setText(city);
				// The tag keeps the position in cities, counting skipped entries, so the click
				// handler can look up that entry's id.
				tv.setTag(i);
				// Hides the divider only for the entry at the last index of cities; that index
				// also counts skipped entries.
				if (i == (cities.size() - 1)) {
					lineView.setVisibility(View.GONE);
				}
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Filled before the request because handleCityChange and the request body
						// read these values later.
						selectedCityInfo.put("city", tv.getText().toString());
						int index = (Integer) tv.getTag();
						selectedCityInfo.put("city_id", cities.get(index).get(
								"id"));
						cityIndex = index;
						requestCityChange();
					}
				});
				citiesLayout.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * change the city
	 */
	final void requestCityChange() {
		AppUtils.log("------>httpRequest_area_city_change()");
		// Shows a loading indicator before the request; a failure or a parsed reply hides it.
		AppUtils.showLoading(SelectCityActivity.this);
		RequestParams params = new RequestParams();
		for (BasicNameValuePair basicNameValuePair : AppUtils
				.getCommonParams()) {
			params.addHeader(basicNameValuePair.getName(),
					basicNameValuePair.getValue());
		}
		// The chosen id is a body field, while the common parameters go in the headers.
		params.addBodyParameter("city_id", selectedCityInfo.get("city_id"));
		new HttpUtils().send(HttpMethod.POST,
				"http://api.lifeapp.example/api/area/city-change",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.log( "------>onFailure()");
						AppUtils.dismissLoading();
						AppUtils.showError(SelectCityActivity.this, msg);
					}

					@Override
					public void onStart() {
						AppUtils.log( "------>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						handleCityChange(responseInfo.result);
					}
				});
	}

	/**
	 * Applies the choice only when "error" is 0; selectCity runs first, so the LifeService fields
	 * saved below already hold the new city. handleResponse then gets the parsed reply whatever
	 * its error code, and a JSONException is only printed.
	 */
	final void handleCityChange(String result) {
		try {
			JSONObject responseJSON = new JSONObject(result);
			if (0 == responseJSON.getInt("error")) {
				AppUtils.selectCity(cityIndex);
				@SuppressWarnings("deprecation")
				SharedPreferences sp = getSharedPreferences("WOW Life", Context.MODE_PRIVATE);
				Editor spEditor = sp.edit();
				spEditor.putString("selected_city", LifeService.selectedCity);
				spEditor.putString("selected_city_id", LifeService.selectedCityId);
				spEditor.putBoolean("foreign", LifeService.isForeign);
				// commit writes synchronously, so the values are stored before finish closes the
				// screen.
				spEditor.commit();

				// Set only after a successful change has been saved.
				LifeService.cityChanged = true;
				finish();
			}
			AppUtils.handleResponse(
					SelectCityActivity.this, responseJSON);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
