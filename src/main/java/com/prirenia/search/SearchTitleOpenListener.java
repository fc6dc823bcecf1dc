/*
 * Click handler that starts SearchResult using the Context passed at construction.
 */
package com.prirenia.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SearchTitleOpenListener implements OnClickListener {
    final SearchTitleView titleView;

    final Context context;

    SearchTitleOpenListener(SearchTitleView searchTitleView, Context context) {
        this.titleView = searchTitleView;
        this.context = context;
    }

    public void onClick(View v) {
        // The Intent carries no extras and no new-task flag, so the context must be able to start
        // an activity without one.
        context.startActivity(new Intent(this.context, SearchResult.class));
    }
}
