/*
 * Dispatches DetailActivity handler messages by their what code: 1004 makes the content visible
 * whatever arg1 holds, 1005 may start a DownloadStarter, 1009 and 1010 only log, and 10 re-enables
 * both action buttons and saves the download's local URI in prefs under the ad title. Other codes
 * are ignored, and returning false lets Handler.handleMessage run after this callback.
 */
package com.prirenia.wall;

import android.os.Handler;
import android.os.Message;

import com.prirenia.util.Logger;
import com.prirenia.util.network.DownloadUtil;

class DetailMessageCallback implements Handler.Callback {

    private final DetailActivity activity;

    DetailMessageCallback(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1004) {
            if (msg.arg1 == 1006) {
                activity.setContentVisible(true);
            } else {
                activity.setContentVisible(true);
            }
        } else if (msg.what == 1005) {
            // A download starts only while spareCode is at most 5: a value of 5 starts one, and 6
            // does nothing.
            if (activity.spareCode <= 5) {
                new DownloadStarter(activity).execute();
            }
        } else if (msg.what == 1009) {
            Logger.log("下载发送服务器成功");
        } else if (msg.what == 1010) {
            Logger.log("下载发送服务器失败");
        } else if (msg.what == 10) {
            activity.topActionButton.setClickable(true);
            activity.bottomButton.setClickable(true);
            String uriString =
                    DownloadUtil.getInstance(activity.getApplicationContext()).getDownloadLocalUri(
                            activity.downloadId);
            Logger.log("uriString:" + uriString + ",11z:" + activity.adInfo.getTitle());
            activity.prefs.edit().putString(activity.adInfo.getTitle(), uriString)
                    .apply();
        }
        return false;
    }

}
