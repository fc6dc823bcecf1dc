/*
 * Keeps one static DownloadCompleteReceiver and registers it for DownloadManager's
 * download-complete broadcast. AdView unregisters this same instance when it is detached.
 */
package com.prirenia.advertisement;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 广播注册类
 * */

public class DownloadReceiverRegistry {

	public static BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver();

	public static void registerReceiver(Context context) {
		if (downloadReceiver != null) {

			context.registerReceiver(downloadReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	}

}
