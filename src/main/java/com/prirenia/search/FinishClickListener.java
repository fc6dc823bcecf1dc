/*
 * Click handler that closes the SearchResult activity by calling finish on it and changes no other
 * state.
 */
package com.prirenia.search;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {
    final SearchResult activity;

    FinishClickListener(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
