/*
 * Opens the system wireless settings screen from whichever Activity it was built with;
 * MainActivity attaches it to the "设置网络" button of its error area, and it keeps no other state.
 */
package com.prirenia.wall;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * "设置网络" of the error area: opens the system network settings.
 */
public class NetworkSettingsClickListener implements OnClickListener {

    private final Activity activity;

    public NetworkSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
