/*
 * Handles the browser's forward button by moving its WebView one page forward in history.
 */
package com.prirenia.advertisement;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final AdWebViewActivity adBrowser;

	ForwardClickListener(AdWebViewActivity adBrowser) {
		this.adBrowser = adBrowser;
	}

	@Override
	public void onClick(View v) {
		adBrowser.webView.goForward();
	}
}
