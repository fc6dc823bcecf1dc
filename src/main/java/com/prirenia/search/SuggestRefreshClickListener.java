/*
 * On click, restarts the suggestion fetch for the current box text and replaces any thread still
 * running.
 */
package com.prirenia.search;

import android.view.View;
import android.view.View.OnClickListener;

class SuggestRefreshClickListener implements OnClickListener {
    final SearchResult activity;

    SuggestRefreshClickListener(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void onClick(View v) {
        // Only a truly empty box is skipped; unlike SearchInputWatcher, text of only spaces still
        // starts a fetch.
        if (!this.activity.searchEdit.getText().toString().isEmpty()) {
            this.activity.currentKeyword = this.activity.searchEdit.getText().toString();
            // The old thread is interrupted before the field is overwritten, so at most one thread
            // is referenced.
            if (this.activity.suggestThread != null) {
                this.activity.suggestThread.interrupt();
                this.activity.suggestThread = null;
            }
            this.activity.suggestThread = new SuggestFetchThread(this.activity);
            this.activity.suggestThread.start();
        }
    }
}
