package com.prirenia.wall.point;

import com.prirenia.view.ActionListener;

/**
 * onSuccess reloads through MainLoadTask. onFailure runs MainLoadMoreTask instead.
 */
class MainRefreshCallback implements ActionListener {

	final MainActivity activity;

	MainRefreshCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onSuccess() {
		
		new MainLoadTask(this).execute();
		
	}


	@Override
	public void onFailure() {
		
		new MainLoadMoreTask(this).execute();
		
	}
	
}
