package com.prirenia.util;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

public class WebViewFactory {

	public static MyWebView create(Context paramContext) {
		MyWebView localMyWebView = new MyWebView(paramContext);
		WebSettings localWebSettings = localMyWebView.getSettings();
		localWebSettings.setDefaultTextEncodingName("utf-8");
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setSupportZoom(false);
		localWebSettings.setSupportMultipleWindows(false);
		// Wide viewport, overview mode and initial scale 1 together show the page zoomed out to
		// fit the screen width.
		localWebSettings.setUseWideViewPort(true);
		localWebSettings.setLoadWithOverviewMode(true);
		localMyWebView.setVerticalScrollBarEnabled(false);
		localMyWebView.setHorizontalScrollBarEnabled(false);
		localMyWebView.setInitialScale(1);
		// Without a WebChromeClient, JavaScript dialogs such as alert are not shown.
		localMyWebView.setWebChromeClient(new WebChromeClient());
		// Focusable in touch mode so page input fields can take focus.
		localMyWebView.setFocusable(true);
		localMyWebView.setFocusableInTouchMode(true);
		return localMyWebView;
	}
}
