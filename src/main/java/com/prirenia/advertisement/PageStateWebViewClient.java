/*
 * Keeps the browser screen in step with page loads. When a load starts it hides the WebView, shows
 * the loading view and changes the reload icon. When the load finishes it reverses that and picks
 * the back and forward icons by whether history allows each step.
 */
package com.prirenia.advertisement;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenia.util.view.DrawableLoader;

class PageStateWebViewClient extends WebViewClient {
	final AdWebViewActivity adBrowser;

	PageStateWebViewClient(AdWebViewActivity adBrowser) {
		this.adBrowser = adBrowser;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		adBrowser.reloadButton.setImageDrawable(DrawableLoader.loadDrawable(adBrowser.getApplicationContext(), "btn_reload2.png"));
		adBrowser.webView.setVisibility(View.GONE);
		adBrowser.loadingView.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adBrowser.loadingView.setVisibility(View.GONE);
		adBrowser.webView.setVisibility(View.VISIBLE);
		// A "1" icon marks a step that is possible and a "2" icon one that is not, matching the
		// "2" icons the buttons start with.
		if (adBrowser.webView.canGoBack()) {
			adBrowser.backButton.setImageDrawable(DrawableLoader.loadDrawable(adBrowser.getApplicationContext(), "btn_GoBack1.png"));
		} else {
			adBrowser.backButton.setImageDrawable(DrawableLoader.loadDrawable(adBrowser.getApplicationContext(), "btn_GoBack2.png"));
		}
		if (adBrowser.webView.canGoForward()) {
			adBrowser.forwardButton.setImageDrawable(DrawableLoader.loadDrawable(adBrowser.getApplicationContext(), "btn_Forward1.png"));
		} else {
			adBrowser.forwardButton.setImageDrawable(DrawableLoader.loadDrawable(adBrowser.getApplicationContext(), "btn_Forward2.png"));
		}
		adBrowser.reloadButton.setImageDrawable(DrawableLoader.loadDrawable(adBrowser.getApplicationContext(), "btn_Reload1.png"));
		super.onPageFinished(view, url);
	}
}
