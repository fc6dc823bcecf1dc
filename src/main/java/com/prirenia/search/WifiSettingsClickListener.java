/*
 * Click handler that opens the system Wi-Fi settings screen by starting the
 * android.settings.WIFI_SETTINGS action from SearchResult.
 */
package com.prirenia.search;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class WifiSettingsClickListener implements OnClickListener {
    final SearchResult searchResult;

    WifiSettingsClickListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public void onClick(View v) {
        // The Intent is implicit, so the system picks the settings screen.
        this.searchResult.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
