/*
 * Back-key handling for the ad popup's WebView: Back steps back through the page history and, once
 * none is left, dismisses the popup.
 */
package com.prirenia.advertisement;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

class PopupKeyListener implements View.OnKeyListener {

	final AdJsBridge jsBridge;
	final WebView webView;
	final PopupWindow popupWindow;

	PopupKeyListener(AdJsBridge jsBridge, WebView webView,
			PopupWindow popupWindow) {
		this.jsBridge = jsBridge;
		this.webView = webView;
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Key-up and other non-down Back events are consumed too; other keys pass through.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return keyCode == KeyEvent.KEYCODE_BACK;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
			return true;
		}
		return false;
	}

}
