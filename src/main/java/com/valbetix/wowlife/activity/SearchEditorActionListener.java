/*
 * Runs the search screen's search on any editor action when searchEdit holds text, and otherwise
 * shows a toast saying the keyword may not be empty.
 */
package com.valbetix.wowlife.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valbetix.wowlife.util.AppUtils;

/**
 * 键盘回车搜索监听
 * 
 * **/
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final Search search;
	SearchEditorActionListener(Search activity){
		search = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the empty string is rejected, so text of spaces alone still searches.
		if(!search.searchEdit.getText().toString().isEmpty()){	//关键词不为空
			search.clickCallback(v);
		}
		else{
			AppUtils.showToast(search, R.string.not_empty_search);
		}
		// Returning false leaves the action unconsumed, so default editor handling still runs.
		return false;
	}

}
