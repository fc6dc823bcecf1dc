/*
 * Click handler that opens the SearchResult activity from the stored Context.
 */
package com.prirenia.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SearchEntryOpenListener implements OnClickListener {
    final SearchTitleView titleView;

    final Context context;

    SearchEntryOpenListener(SearchTitleView searchTitleView, Context context) {
        this.titleView = searchTitleView;
        this.context = context;
    }

    public void onClick(View v) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context must be one that can start an activity
        // without it, such as an Activity.
        context.startActivity(new Intent(this.context, SearchResult.class));
    }
}
