/*
 * Closes the in-app browser when the title bar's back icon is tapped.
 */
package com.prirenia.advertisement;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AdWebViewActivity adBrowser;

	CloseClickListener(AdWebViewActivity adBrowser) {
		this.adBrowser = adBrowser;
	}

	@Override
	public void onClick(View v) {
		adBrowser.finish();
	}
}
