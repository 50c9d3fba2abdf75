/*
 * Search screen with a text box, a close button and a row of hot keywords fetched from the server.
 * onCreate looks up the views, attaches the listeners, then posts the hot-keyword request.
 * initTags turns a reply string into one tappable view per keyword. clickCallback opens the
 * merchant list for a tapped keyword view.
 */
package com.valbetix.wowlife.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.Gson;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.umeng.message.PushAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class Search extends Activity implements View.OnClickListener, ActivityBase {

	private TextView closeView;// 右侧关闭键
	EditText searchEdit;// 查询输入框
	private List<String> keywords;// 热门查询词集
	private LinearLayout keywordsLayout;// 热门查询词集容器

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		// A window feature has to be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_search);

		// Views are found first because bindListeners uses the references this call fills in.
		findViews();
		bindListeners();

		requestHotKeywords();
	}

	/**
	 * 绑定组件监听
	 */
	private void bindListeners() {
		closeView.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/**
	 * 获取组件引用
	 */
	private void findViews() {
		closeView = (TextView) findViewById(R.id.tv_close);
		searchEdit = (EditText) findViewById(R.id.et_search);
		keywordsLayout = (LinearLayout) findViewById(R.id.ll_keywords_search);
	}

	// 点击事件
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
	 * 打开Tag相关的结果列表activity
	 * 
	 * @param v
	 */
	void clickCallback(TextView v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Index 4 goes to PopMerchantListActivity, and the tapped text is sent as both the title
		// and the keyword.
		bundle.putInt("index", 4);
		bundle.putString("title", v.getText().toString());
		bundle.putString("keyword", v.getText().toString());
		intent.putExtras(bundle);
		intent.setClass(Search.this, PopMerchantListActivity.class);
		startActivity(intent);
	}

	// 获取热门查询列表http请求
	private void requestHotKeywords() {
		AppUtils.log("------>httpRequest_find_search_hot_keywords()");

		String url = "http://api.app.example/api/find/search-hot-keywords";

		RequestParams params = new RequestParams();
		List<BasicNameValuePair> pairs = AppUtils.getCommonParams();
		for (BasicNameValuePair pair : pairs) {
			params.addHeader(pair.getName(), pair.getValue());
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SearchHotKeywordsRequestCallback(this));
	}

	/**
	 * 显示热门查询词
	 * 
	 * @param result json字符串
	 */
	void initTags(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			// A reply without an int "error" throws JSONException, which is only printed. A
			// non-zero error also adds nothing.
			int error = jo.getInt("error");
			if (error == 0) { // 成功
				JSONArray keywordsArray = jo.getJSONArray("keywords");

				Gson gson = new Gson();
				// Gson parses the array again from its string form into a List of String, with the
				// element type taken from SearchTagTypeToken.
				keywords = gson.fromJson(keywordsArray.toString(), new SearchTagTypeToken(this).getType());
				if (keywords != null && keywords.size() > 0) {
					for (int i = 0; i < keywords.size(); i++) {
						View view = getLayoutInflater().inflate(R.layout.layout_keywords_search, null);
						TextView tv = (TextView) view.findViewById(R.id.tv_keyword_sraech);
						tv.setText(keywords.get(i));
						tv.setOnClickListener(new SearchTagClickListener(this, tv));
						// Rows are appended and never cleared, so each further call adds another
						// copy of the keywords. For example, {"error":0,"keywords":["a","b"]} adds
						// two rows.
						keywordsLayout.addView(view);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
