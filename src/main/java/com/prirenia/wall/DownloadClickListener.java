package com.prirenia.wall;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Both download buttons: a tap that queues a download disables them until DetailMessageCallback
 * sees it finish; a tap that installs or only toasts leaves them enabled.
 */
class DownloadClickListener implements OnClickListener {

    private final DetailActivity activity;

    DownloadClickListener(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        boolean first = "First".equals(activity.prefs.getString(activity.adInfo.getTitle(), "First"));
        activity.startDownload();
        if (first && activity.downloadId >= 0) {
            activity.topActionButton.setClickable(false);
            activity.bottomButton.setClickable(false);
        }
    }
}
