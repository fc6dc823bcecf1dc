package com.prirenia.advertisement;

import android.webkit.WebViewClient;

class TaskInfoRequest extends WebViewClient {
	final AdJsBridge jsBridge;

	TaskInfoRequest(AdJsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}

}
