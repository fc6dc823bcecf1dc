package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailRefreshClickListener implements OnClickListener {

    final DetailActivity detailActivity;

    DetailRefreshClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        // Same action as DetailReloadClickListener; both only restart the download.
        detailActivity.startDownload();
    }
}
