package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The adapter's download finished: DownloadMessageHandler stores its file (message 10).
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final AdListAdapter owner;

	DownloadCompleteReceiver(AdListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == owner.lastClickTime) {
			owner.handler.sendEmptyMessage(10);
		}
	}
}
