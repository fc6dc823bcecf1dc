/*
 * On a download-complete broadcast, installs that download's file through DownloadUtil, but only
 * when DownloadUtil holds its id. A missing id extra reads as -1.
 */
package com.prirenia.advertisement;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirenia.util.network.DownloadUtil;

class DownloadCompleteReceiver extends BroadcastReceiver {

	// 安装DownloadUtil加入下载队列并已下载完成的文件
	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadUtil downloadUtil = DownloadUtil.getInstance(context);
		if (downloadUtil.containsDownloadId(downloadId)) {
			downloadUtil.installApk(downloadUtil.getDownloadLocalUri(downloadId));
		}
	}
}
