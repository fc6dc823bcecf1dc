/*
 * Handles the browser's reload button by reloading the WebView's current page.
 */
package com.prirenia.advertisement;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final AdWebViewActivity adBrowser;

	ReloadClickListener(AdWebViewActivity adBrowser) {
		this.adBrowser = adBrowser;
	}

	@Override
	public void onClick(View v) {
		adBrowser.webView.reload();
	}
}
