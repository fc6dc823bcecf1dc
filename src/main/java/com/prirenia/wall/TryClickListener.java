/*
 * On a click, asks DetailActivity to launch the advertised app using the package name and main
 * activity name from adInfo.
 */
package com.prirenia.wall;

import android.view.View;
import android.view.View.OnClickListener;

class TryClickListener implements OnClickListener {

    private final DetailActivity activity;

    TryClickListener(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        activity.launchApp(activity.adInfo.getPackageName(),
                activity.adInfo.getMainActivity());
    }
}
