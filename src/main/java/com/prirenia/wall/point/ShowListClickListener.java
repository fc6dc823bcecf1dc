/*
 * Switches MainActivity from its loading view to its content view, then starts the wall request
 * through requestWall.
 */
package com.prirenia.wall.point;

import android.view.View;

class ShowListClickListener implements View.OnClickListener {

	final MainActivity activity;

	ShowListClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	     activity.contentLayout.setVisibility(View.VISIBLE);
	     activity.loadingLayout.setVisibility(View.GONE);
		
		activity.requestWall();
		
		
	}

}
