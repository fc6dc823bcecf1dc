package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A download that the adapter queued finished: its id becomes lastDownloadId, and
 * DownloadMessageHandler stores its file (message 10).
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final AdListAdapter owner;

	DownloadCompleteReceiver(AdListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (owner.extraMap.containsKey(Long.toString(id))) {
			owner.lastDownloadId = id;
			owner.handler.sendMessageAtFrontOfQueue(owner.handler.obtainMessage(10));
		}
	}
}
