/*
 * Starts a friend search from the field's keyboard action. On IME_NULL or IME_ACTION_SEARCH the
 * field text is read, and an empty keyword shows a toast. Otherwise SearchFriendsResultActivity
 * opens with the keyword and a fixed "index" of 12.
 */
package com.valbetix.wowlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 搜索监听
 * 
 * **/
class SearchFriendsEditorActionListener implements TextView.OnEditorActionListener {

	/**
	 * Searches friends on the keyboard's Search key or Enter (IME_NULL); other actions are ignored.
	 */
	final SearchFriendsActivity searchFriendsActivity;
	SearchFriendsEditorActionListener(SearchFriendsActivity activity){
		searchFriendsActivity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = searchFriendsActivity.searchEdit.getText().toString();
			// Only an empty string is refused, and a keyword of spaces alone is passed on.
			if (keyword.length() == 0) {
				Toast.makeText(searchFriendsActivity, searchFriendsActivity.getResources().getString(R.string.toast_search),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("keyword", keyword);
				bundle.putInt("index", 12);
				intent.putExtras(bundle);
				intent.setClass(searchFriendsActivity, SearchFriendsResultActivity.class);
				
				searchFriendsActivity.startActivity(intent);
			}
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs after the search starts.
		return false;
	}
}
