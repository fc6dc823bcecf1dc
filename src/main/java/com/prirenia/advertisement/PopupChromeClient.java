/*
 * Keeps a bridge reference but overrides nothing, so the popup gets default WebChromeClient
 * behavior.
 */
package com.prirenia.advertisement;

import android.webkit.WebChromeClient;

class PopupChromeClient extends WebChromeClient {
	final AdJsBridge jsBridge;

	PopupChromeClient(AdJsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}

}
