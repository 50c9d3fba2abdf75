/*
 * Handles the reply to the calendar-day request for a HomePageRecommendFragment. It works directly
 * on that fragment's items, adapter and listView fields. On success the parsed list becomes the
 * fragment's items and the list is redrawn. On failure the pull-to-refresh and load-more
 * indicators are stopped and items are left as they were.
 */
package com.valbetix.wowlife.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valbetix.wowlife.util.AppUtils;

class CalendarDayCallback extends RequestCallBack<String> {
    final HomePageRecommendFragment fragment;

    CalendarDayCallback(HomePageRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        AppUtils.log("httpRequest_calendar_day onFailure()------>httpException:" + httpException);
        AppUtils.log("httpRequest_calendar_day onFailure()------>msg:" + msg);
        fragment.listView.onRefreshComplete();
        fragment.listView.onLoadMoreComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String result = responseInfo.result;
        AppUtils.log("httpRequest_calendar_day onSuccess()------>:" + result);
        // Assigns the parse result instead of appending to it, so rows from an earlier reply are
        // dropped and only this response's rows remain.
        fragment.items = fragment.parseCalendarDay(result);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
