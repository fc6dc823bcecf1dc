/*
 * Click handler for the detail screen's download button; it passes straight through to
 * DetailActivity.startDownload and holds nothing but the activity reference.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailDownloadClickListener implements OnClickListener {

    final DetailActivity detailActivity;

    DetailDownloadClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        // Same action as DetailInstallClickListener; both only restart the download.
        detailActivity.startDownload();
    }
}
