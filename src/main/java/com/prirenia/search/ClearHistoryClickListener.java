/*
 * Opens a confirmation dialog over the SearchResult screen when its view is clicked. The positive
 * button gets a no-op listener, and the negative button gets the listener that clears all search
 * history.
 */
package com.prirenia.search;

import android.app.AlertDialog;
import android.view.View;

class ClearHistoryClickListener implements android.view.View.OnClickListener {
    final SearchResult searchResult;

    ClearHistoryClickListener(SearchResult result) {
        searchResult = result;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(searchResult);
        builder.setTitle("\u6E29\u99A8\u63D0\u793A").setMessage("\u786E\u5B9A\u6E05\u7A7A\u6240\u6709\u641C\u7D22\u5386\u53F2\uFF1F").setPositiveButton("\u8FD4\u56DE", new ClearHistoryCancelListener(this)).setNegativeButton("\u786E\u5B9A", new ClearHistoryConfirmListener(this)).show();
    }
}
