/*
 * Removes the ellipsis and the line cap from descText so the description shows in full, then hides
 * expandButton so it cannot be pressed again.
 */
package com.prirenia.wall.point;

import android.view.View;

/**
 * "展开" under the description: shows the whole text.
 */
class ExpandClickListener implements View.OnClickListener {

	final DetailActivity activity;

	ExpandClickListener(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.descText.setEllipsize(null);
		activity.descText.setMaxLines(Integer.MAX_VALUE);
		activity.expandButton.setVisibility(View.GONE);
	}
}
