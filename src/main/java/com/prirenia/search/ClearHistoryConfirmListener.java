/*
 * Clears all saved search history through the SearchResult screen's DAO, then sends an empty
 * message with what 888 to that screen's handler.
 */
package com.prirenia.search;

import android.content.DialogInterface;

class ClearHistoryConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryConfirmListener(ClearHistoryClickListener listener) {
        parent = listener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        parent.searchResult.searchDao.deleteSearchHistory();
        // Sent only after the delete call returns, so the handler runs once the history is already
        // gone.
        parent.searchResult.handler.sendEmptyMessage(888);
    }
}
