/*
 * Runs on the Timer thread and sends message 0, so the reload runs on AdView's handler.
 */
package com.prirenia.advertisement;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final AdView adView;

	RefreshTimerTask(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.pendingRefresh = true;
		adView.handler.sendEmptyMessage(0);
	}

}
