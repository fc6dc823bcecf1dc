package com.prirenia.wall.point;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final DetailActivity activity ;
	
	ReloadClickListener(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Same launch as DetailClickListener, by package and activity name.
		activity.launchApp(activity.recommInfo.getPackageName(), activity.recommInfo.getMainActivity());
		
		
	}
}
