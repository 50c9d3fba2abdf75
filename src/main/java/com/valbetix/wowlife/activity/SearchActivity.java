/*
 * Search screen: typing a query and pressing the keyboard action opens PopMerchantListActivity
 * with the query, and so does tapping one of the hot keywords fetched from the server. onCreate
 * binds the views and listeners, then sends a POST for the hot keywords. The reply handler parses
 * the JSON and inflates one clickable row per keyword into the keyword layout. A failed request
 * leaves that layout empty, because the failure callback does nothing.
 */
package com.valbetix.wowlife.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.umeng.message.PushAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends Activity implements OnClickListener,
		ActivityBase {
	private LinearLayout mKeywordsLayout;
	private TextView cancelBtn;
	EditText mSearchInput;
	/**
	 * Hot keywords from the reply; stays null until a reply with error 0 is parsed.
	 */
	private List<String> mKeywordsSearches;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_search);
		findViews();
		bindListeners();
		getKeywordsSearches();
	}

	private void bindListeners() {
		cancelBtn.setOnClickListener(this);
		mSearchInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// An empty query opens nothing.
				if (v.getText().length() > 0) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					// Same extras as openMerchantList, except that the title is the localized
					// search label rather than the query itself.
					b.putInt("index", 4);
					b.putString("title",
							getResources().getString(R.string.search));
					b.putString("keyword", v.getText().toString());
					intent.putExtras(b);
					intent.setClass(SearchActivity.this,
							PopMerchantListActivity.class);
					startActivity(intent);
				}
				// Returning false reports the action as not consumed, so the default editor
				// handling still runs.
				return false;
			}
		});
	}

	private void findViews() {
		cancelBtn = (TextView) findViewById(R.id.tv_close);
		mSearchInput = (EditText) findViewById(R.id.et_search);
		mKeywordsLayout = (LinearLayout) findViewById(R.id.ll_keywords_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the tapped keyword as both the page title and the search keyword.
	 */
	private void openMerchantList(TextView textView) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt("index", 4);
		b.putString("title", textView.getText().toString());
		b.putString("keyword", textView.getText().toString());
		intent.putExtras(b);
		intent.setClass(SearchActivity.this, PopMerchantListActivity.class);
		startActivity(intent);
	}

	private void getKeywordsSearches() {
		AppUtils.log("------>httpRequest_find_search_hot_keywords()");
		RequestParams params = new RequestParams();
		// The shared common parameters travel as HTTP headers here, not as body fields.
		for (BasicNameValuePair basicNameValuePair : AppUtils
				.getCommonParams()) {
			params.addHeader(basicNameValuePair.getName(),
					basicNameValuePair.getValue());
		}
		// The call is asynchronous; onFailure and onStart are empty, so a failed request shows
		// neither keywords nor an error.
		new HttpUtils().send(HttpMethod.POST,
				"http://api.lifeapp.example/api/find/search-hot-keywords",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						showKeywords(responseInfo.result);
					}
				});
	}

	/**
	 * Expects a JSON object with an integer "error" and, when that is 0, a "keywords" array of
	 * strings that Gson turns into a List<String>; for example, {"error":0,"keywords":["a","b"]}
	 * adds two rows. A non-zero error shows nothing, and malformed JSON or a missing field throws
	 * a JSONException that is only printed.
	 */
	private void showKeywords(String result) {
		try {
			JSONObject responseJSON = new JSONObject(result);
			if (0 == responseJSON.getInt("error")) {
				JSONArray keywordsList = responseJSON.getJSONArray("keywords");
				Gson gson = new Gson();
				mKeywordsSearches = gson.fromJson(keywordsList.toString(),
						new TypeToken<List<String>>() {
						}.getType());
				if (null != mKeywordsSearches && mKeywordsSearches.size() > 0) {
					for (int i = 0; i < mKeywordsSearches.size(); i++) {
						View view = getLayoutInflater().inflate(
								R.layout.layout_keywords_search, null);
						// Declared final so that the click listener can pass this same view to
						// openMerchantList.
						final TextView tv = (TextView) view
								.findViewById(R.id.tv_keyword_sraech);
						tv.setText(mKeywordsSearches.get(i));
						tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								openMerchantList(tv);
							}
						});// 设置点击事件
						// Rows are appended to whatever the layout already holds; onCreate
						// triggers the request once.
						mKeywordsLayout.addView(view);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
