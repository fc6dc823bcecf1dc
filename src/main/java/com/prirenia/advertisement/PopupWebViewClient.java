/*
 * A WebViewClient that only stores the AdJsBridge it is given.
 */
package com.prirenia.advertisement;

import android.webkit.WebViewClient;

class PopupWebViewClient extends WebViewClient {
	final AdJsBridge jsBridge;

	PopupWebViewClient(AdJsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}

}
