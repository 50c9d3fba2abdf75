/*
 * Restarts loading for a HomePageRecommendFragment on pull-to-refresh. The fragment's index
 * argument decides which request is sent.
 */
package com.valbetix.wowlife.fragment;

import android.os.Bundle;

import com.valbetix.wowlife.view.MyListView;

class RecommendRefreshListener implements MyListView.OnRefreshListener {
    final HomePageRecommendFragment fragment;

    RecommendRefreshListener(HomePageRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Bundle bundle = fragment.getArguments();
        fragment.pageType = bundle.getInt("index");
        // Index 5 reloads topics and 6 reloads the calendar day; any other value does nothing.
        // Items are cleared and the adapter notified before the request, so old rows disappear at
        // once instead of waiting for the reply.
        switch (fragment.pageType) {
            case 5:
                fragment.items.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.requestHomeTopic();
                break;
            case 6:
                fragment.items.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.requestCalendarDay();
                break;
        }
    }
}
