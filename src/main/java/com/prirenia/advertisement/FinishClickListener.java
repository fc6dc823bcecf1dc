/*
 * Closes the in-app browser when its share button is tapped.
 */
package com.prirenia.advertisement;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AdWebViewActivity adBrowser;

	FinishClickListener(AdWebViewActivity adBrowser) {
		this.adBrowser = adBrowser;
	}

	@Override
	public void onClick(View v) {
		adBrowser.finish();
	}
}
