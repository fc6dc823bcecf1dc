/*
 * Each content change reported to this observer makes the owning DetailActivity refresh its
 * download progress.
 */
package com.prirenia.wall.point;

import android.database.ContentObserver;

public class DetailDataObserver extends ContentObserver {

    final DetailActivity detailActivity;

    public DetailDataObserver(DetailActivity detailActivity) {
        // Because the activity's handler is passed here, onChange calls arrive on that handler's
        // thread.
        super(detailActivity.handler);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        detailActivity.updateDownloadProgress();
    }
}
