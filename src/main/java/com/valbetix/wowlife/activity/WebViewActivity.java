/*
 * Shows a web page under a custom action bar that holds a back button and a title. The intent's
 * "web_type" extra picks the source. With 0, it loads the "link" extra and shows the "title"
 * extra. With 1, it uses the about-us string as the title and posts to the about endpoint.
 * loadUrlFromResponse takes a JSON reply and, when its error is 0, loads the "url" it carries.
 * JavaScript and zoom are turned on, and analytics sessions follow onResume and onPause.
 */
package com.valbetix.wowlife.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.umeng.message.PushAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends FragmentActivity implements
		View.OnClickListener, ActivityBase {

	private WebView webView;
	private String title;
	private String link;
	private int webType;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();

		setContentView(R.layout.activity_webview);

		Bundle extras = getIntent().getExtras();
		// Bundle.getInt gives 0 when "web_type" is absent, so such an intent takes the link path.
		// Any value other than 0 or 1 leaves title and link null and loads nothing.
		webType = extras.getInt("web_type");
		if (webType == 0) {
			title = extras.getString("title");
			link = extras.getString("link");
		} else if (webType == 1) {
			title = MyApplication.getContext().getString(R.string.about_us);
		}

		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View v = this.getLayoutInflater().inflate(
				R.layout.actionbar_pop_merchant_list, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(v, params);
		actionBar.setCustomView(v);

		ImageButton btnBack = (ImageButton) v.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvTitle.setText(title);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new ArticleWebViewClient(this));

		if (webType == 0)
			webView.loadUrl(link);
		else if (webType == 1) {
			loadAboutPage();
		}

		// loadUrlFromResponse hides this bar, so the bar has to be found before that method runs.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

	}

	@Override
	public void onResume() {
		super.onResume();

		// analytics session resume
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// analytics session pause
		MobclickAgent.onPause(this);
	}

	private void loadAboutPage() {
		AppUtils.log("------>httpRequest_about_about()");

		// The shared parameters are sent as HTTP headers; the POST carries no body fields.
		List<BasicNameValuePair> valuePairs = AppUtils.getCommonParams();

		RequestParams requestParams = new RequestParams();
		for (BasicNameValuePair valuePair : valuePairs) {
			requestParams.addHeader(valuePair.getName(), valuePair.getValue());
		}

		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpRequest.HttpMethod.POST, "http://mobapi.service.example/api/about/about",
				requestParams, new AboutCallback(this));
	}

	final void loadUrlFromResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// On a non-zero error no page loads, yet the bar is still hidden. A JSON failure skips
			// the hide, so the bar stays visible.
			if (jsonObject.getInt("error") == 0) {
				link = jsonObject.getString("url");
				webView.loadUrl(link);
			}
			progressBar.setVisibility(View.INVISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes this screen.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

}
