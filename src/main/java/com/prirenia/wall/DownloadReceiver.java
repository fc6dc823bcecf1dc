package com.prirenia.wall;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Both download buttons: disabled until DetailMessageCallback sees the download finish.
 */
class DownloadReceiver implements OnClickListener {

    private final DetailActivity activity;

    DownloadReceiver(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        activity.topActionButton.setClickable(false);
        activity.bottomButton.setClickable(false);
        activity.startDownload();
    }
}
