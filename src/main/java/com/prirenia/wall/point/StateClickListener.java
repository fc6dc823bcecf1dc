/*
 * Starts StateActivity from whichever activity it was built with; MainActivity attaches it to the
 * banner's child at index 2.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * "赚取说明": opens StateActivity.
 */
class StateClickListener implements View.OnClickListener {

	final Activity activity;

	StateClickListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, StateActivity.class));
	}
}
