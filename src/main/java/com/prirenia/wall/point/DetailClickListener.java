/*
 * Click listener that launches the recommended app, using the package name and main activity held
 * in activity.recommInfo.
 */
package com.prirenia.wall.point;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	
	final DetailActivity activity ;
	
	DetailClickListener(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.launchApp(activity.recommInfo.getPackageName(), activity.recommInfo.getMainActivity());
		
	}
}
