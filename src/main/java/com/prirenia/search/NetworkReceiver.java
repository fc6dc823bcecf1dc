package com.prirenia.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirenia.util.network.NetworkUtil;

/**
 * Shows the network-error bar while offline and hides it when a network is back.
 */
class NetworkReceiver extends BroadcastReceiver {
    final SearchResult activity;

    NetworkReceiver(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.mErrorLayout.setVisibility(NetworkUtil.isNetworkAvailable(context) ? 8 : 0);
    }
}
