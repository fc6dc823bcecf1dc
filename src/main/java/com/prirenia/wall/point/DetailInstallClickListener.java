/*
 * Click handler for the detail screen's install button; it passes straight through to
 * DetailActivity.startDownload and holds nothing but the activity reference.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailInstallClickListener implements OnClickListener {

    final DetailActivity detailActivity;

    DetailInstallClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        // Same action as DetailDownloadClickListener; both only restart the download.
        detailActivity.startDownload();
    }
}
