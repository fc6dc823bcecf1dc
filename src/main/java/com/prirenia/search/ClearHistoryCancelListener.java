/*
 * Handles the confirmation dialog's positive button by doing nothing, so pressing it only
 * dismisses the dialog and leaves stored history untouched.
 */
package com.prirenia.search;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements android.content.DialogInterface.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryCancelListener(ClearHistoryClickListener listener) {
        parent = listener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
