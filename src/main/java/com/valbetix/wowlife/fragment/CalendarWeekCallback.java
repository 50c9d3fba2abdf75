/*
 * Handles the weekly weather request for the calendar fragment. On success it parses the JSON into
 * weatherList, shows the weather for selectedIndex, and installs a new pager adapter built from
 * that list. Both outcomes hide the progress bar.
 */
package com.valbetix.wowlife.fragment;

import android.view.View;

import com.valbetix.wowlife.adapter.CalendarPagerAdapter;

import com.valbetix.wowlife.util.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

class CalendarWeekCallback extends RequestCallBack<String> {
	final CalendarNewFragment fragment;

	CalendarWeekCallback(CalendarNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException httpException, String msg) {
		AppUtils.log("httpRequest_home_topic onFailure()------>httpException:"
				+ httpException);
		AppUtils.log("httpRequest_home_topic onFailure()------>msg:" + msg);
		// 隐藏进过条
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppUtils.logResponse(responseInfo);

		String json = responseInfo.result;
		AppUtils.log("httpRequest_home_topic onSuccess()------>:" + json);
		// 解析城市天气列表
		fragment.weatherList = fragment.parseWeekJson(json);
		// 加载天气
		fragment.updateWeather(fragment.weatherList, fragment.selectedIndex);
		// 设置适配器
		fragment.pagerAdapter = new CalendarPagerAdapter(
				fragment.getChildFragmentManager(), fragment.weatherList);
		// A fresh adapter replaces any earlier one, so each success rebuilds all pager pages from
		// the new list.
		fragment.pager.setAdapter(fragment.pagerAdapter);
		// 隐藏进过条
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
}
