/*
 * Runs a search for a tapped hot-keyword tag by handing the TextView captured at construction, not
 * the clicked view, to Search.clickCallback.
 */
package com.valbetix.wowlife.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 选中常用标签执行搜索
 * 
 * **/
class SearchTagClickListener implements View.OnClickListener {	//常选中tag响应事件
	final Search search;
	private final TextView keywordView;
	SearchTagClickListener(Search activity, TextView view){
		search = activity;
		keywordView = view;
	}

	@Override
	public void onClick(View v) {
		//tag常用词选中执行搜索
		search.clickCallback(keywordView);
	}
	
}
