/*
 * Expands the clipped description in place: clearing the ellipsis and lifting the line cap lets
 * the whole text show, and the button is hidden once it has nothing left to do.
 */
package com.prirenia.wall;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * "展开" under the description: shows the whole text.
 */
class ExpandClickListener implements OnClickListener {

    private final DetailActivity activity;

    ExpandClickListener(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        activity.descriptionView.setEllipsize(null);
        activity.descriptionView.setMaxLines(Integer.MAX_VALUE);
        activity.expandButton.setVisibility(View.GONE);
    }
}
