/*
 * Steps the SearchResult screen's web view forward one page in its history on each click.
 */
package com.prirenia.search;

import android.view.View;

class GoForwardClickListener implements android.view.View.OnClickListener {
    final SearchResult activity;

    GoForwardClickListener(SearchResult result) {
        activity = result;
    }

    public void onClick(View view) {
        activity.webView.goForward();
    }
}
