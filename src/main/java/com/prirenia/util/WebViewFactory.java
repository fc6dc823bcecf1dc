/*
 * Builds a MyWebView with JavaScript on, UTF-8 as the default text encoding, zoom and multiple
 * windows off, no scroll bars and a plain WebChromeClient, and lets it take focus from touch.
 */
package com.prirenia.util;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

public class WebViewFactory {

	public static MyWebView create(Context context) {
		MyWebView webView = new MyWebView(context);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setSupportMultipleWindows(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		return webView;
	}
}
