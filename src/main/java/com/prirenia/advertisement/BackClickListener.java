/*
 * Handles the browser's back button by moving its WebView one page back in history.
 */
package com.prirenia.advertisement;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AdWebViewActivity adBrowser;

	BackClickListener(AdWebViewActivity adBrowser) {
		this.adBrowser = adBrowser;
	}

	@Override
	public void onClick(View v) {
		adBrowser.webView.goBack();
	}
}
