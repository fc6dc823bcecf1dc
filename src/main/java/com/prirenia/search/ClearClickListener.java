/*
 * Click handler that returns the search screen to its idle state by emptying the box and
 * currentKeyword, restoring the 取消 label, and hiding and detaching the suggestion list.
 */
package com.prirenia.search;

import android.view.View;
import android.view.View.OnClickListener;

class ClearClickListener implements OnClickListener {
    final SearchResult searchResult;

    ClearClickListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public void onClick(View v) {
        this.searchResult.searchEdit.setText("");
        this.searchResult.currentKeyword = "";
        this.searchResult.searchButton.setText("取消");
        this.searchResult.autoListView.setVisibility(View.GONE);
        this.searchResult.autoListView.setAdapter(null);
        // With hasSearched false, the next SearchButtonClickListener click finishes the activity
        // instead of searching.
        this.searchResult.hasSearched = false;
    }
}
