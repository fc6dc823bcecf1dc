package com.prirenia.wall;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Same action as TryClickListener: opens the advertised app from adInfo's names.
 */
class PlayClickListener implements OnClickListener {

    private final DetailActivity activity;

    PlayClickListener(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        activity.launchApp(activity.adInfo.getPackageName(),
                activity.adInfo.getMainActivity()
                );
    }
}
