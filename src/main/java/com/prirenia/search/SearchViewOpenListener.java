/*
 * Click handler that launches the SearchResult activity from the given Context.
 */
package com.prirenia.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SearchViewOpenListener implements OnClickListener {
    final SearchTitleView titleView;

    final Context context;

    SearchViewOpenListener(SearchTitleView searchTitleView, Context context) {
        this.titleView = searchTitleView;
        this.context = context;
    }

    public void onClick(View v) {
        // As no FLAG_ACTIVITY_NEW_TASK is added, an Activity context is the one that can start
        // this Intent.
        context.startActivity(new Intent(this.context, SearchResult.class));
    }
}
