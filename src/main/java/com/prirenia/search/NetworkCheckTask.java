package com.prirenia.search;

import com.prirenia.util.network.NetworkUtil;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask {
    final SearchResult activity;

    NetworkCheckTask(SearchResult searchResult) {
        this.activity = searchResult;
    }

    /**
     * History (888) always loads. Recommendations come from hotWordsLoader when online, else from
     * the local cache (1314).
     */
    public void run() {
        this.activity.handler.sendEmptyMessage(888);
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            new Thread(this.activity.hotWordsLoader).start();
        } else {
            this.activity.handler.sendEmptyMessage(1314);
        }
    }
}
