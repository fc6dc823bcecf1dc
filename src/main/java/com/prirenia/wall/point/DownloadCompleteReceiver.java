/*
 * Checks each download-complete broadcast against DetailActivity.downloadId and, on a match, posts
 * an empty message to the activity's handler, so the follow-up work runs there and not in the
 * receiver.
 */
package com.prirenia.wall.point;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The detail screen's download finished (message 10).
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

	final DetailActivity activity;

	DownloadCompleteReceiver(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == activity.downloadId) {
			activity.handler.sendEmptyMessage(10);
		}
	}
}
