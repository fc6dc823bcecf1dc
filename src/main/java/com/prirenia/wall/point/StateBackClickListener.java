package com.prirenia.wall.point;

import android.app.Activity;
import android.view.View;

/**
 * The back icon of a title bar: closes the screen.
 */
class StateBackClickListener implements View.OnClickListener {

	final Activity activity;

	StateBackClickListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
