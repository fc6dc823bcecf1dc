package com.prirenia.search;

import android.view.View;
import android.view.View.OnClickListener;

import com.prirenia.util.network.NetworkUtil;

class RetryClickListener implements OnClickListener {
    final SearchResult activity;

    RetryClickListener(SearchResult searchResult) {
        this.activity = searchResult;
    }

    /**
     * Hides the retry layout, then shows it again if still offline. When online, it reloads the
     * last resultUrl instead of building a new one.
     */
    public void onClick(View v) {
        this.activity.refreshLayout.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            this.activity.webViewLayout.setVisibility(View.VISIBLE);
            this.activity.webView.loadUrl(this.activity.resultUrl);
            this.activity.saveSearchKeyword(this.activity.currentKeyword);
            return;
        }
        this.activity.refreshLayout.setVisibility(View.VISIBLE);
    }
}
