package com.prirenia.wall;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * "点击刷新" of the error area: shows the loading bar and requests the list again.
 */
class RefreshClickListener implements OnClickListener {

    private final MainActivity activity;

    RefreshClickListener(MainActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        activity.errorLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.requestRecommend();
    }
}
