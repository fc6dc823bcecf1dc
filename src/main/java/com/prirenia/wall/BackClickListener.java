package com.prirenia.wall;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back icon of the title bar: closes the screen.
 */
class BackClickListener implements OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
