package com.prirenia.wall.point;

import android.widget.TextView;

/**
 * Fills DetailActivity's tip line when its content is shown; bindData calls it only when one is set.
 */
interface TextUpdater {

	void update(TextView textView);
}
