/*
 * Returning false from shouldOverrideUrlLoading leaves every link navigation to the WebView itself
 * instead of another app.
 */
package com.prirenia.advertisement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
	
	final AdWebViewActivity adBrowser;

	LinkWebViewClient(AdWebViewActivity adBrowser) {
		this.adBrowser = adBrowser;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

}
