/*
 * A click launches the app named by activity.recommInfo's package name and main activity through
 * DetailActivity.launchApp.
 */
package com.prirenia.wall.point;

import android.view.View;

class DetailTryPlayClickListener implements View.OnClickListener {

	final DetailActivity activity ;
	
	DetailTryPlayClickListener(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.launchApp(activity.recommInfo.getPackageName(), activity.recommInfo.getMainActivity());
		
		
	}
}
