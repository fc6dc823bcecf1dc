/*
 * Filters the system's download-complete broadcasts down to the single download DetailActivity is
 * tracking, then hands the work to that activity's handler.
 */
package com.prirenia.wall;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends message 10 to DetailActivity when its download finishes.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

    private final DetailActivity activity;

    DownloadCompleteReceiver(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra reads as -1, so it matches only when downloadId is
        // itself -1.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == activity.downloadId) {
            activity.handler.sendEmptyMessage(10);
        }
    }
}
