package com.prirenia.search;

import android.view.View;

/**
 * Reloads whatever page webView shows; no search state changes.
 */
class ReloadClickListener implements View.OnClickListener {
    final SearchResult searchResult;

    ReloadClickListener(SearchResult sresult) {
        this.searchResult = sresult;
    }

    public void onClick(View v) {
        this.searchResult.webView.reload();
    }
}
