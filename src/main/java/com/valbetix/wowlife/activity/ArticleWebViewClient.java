package com.valbetix.wowlife.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the WebView and hides the progress bar once a page has loaded.
 */
class ArticleWebViewClient extends WebViewClient {

	final WebViewActivity activity;

	ArticleWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading here and returning true keeps every link in this WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs for each page finished, redirects included. INVISIBLE keeps the bar's space in the
		// layout.
		activity.progressBar.setVisibility(View.INVISIBLE);
	}
}
