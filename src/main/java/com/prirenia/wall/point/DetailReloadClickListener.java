package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailReloadClickListener implements OnClickListener {

    final DetailActivity detailActivity;

    DetailReloadClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        // Same action as DetailRefreshClickListener; both only restart the download.
        detailActivity.startDownload();
    }
}
