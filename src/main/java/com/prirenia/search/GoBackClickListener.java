/*
 * Steps the SearchResult screen's web view back one page in its history on each click.
 */
package com.prirenia.search;

import android.view.View;

class GoBackClickListener implements android.view.View.OnClickListener {
    final SearchResult activity;

    GoBackClickListener(SearchResult result) {
        activity = result;
    }

    public void onClick(View view) {
        activity.webView.goBack();
    }
}
