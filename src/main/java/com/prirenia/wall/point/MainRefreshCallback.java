/*
 * Each callback builds a new task instance because an AsyncTask can be executed only once. The
 * task reaches MainActivity through the activity field held here.
 */
package com.prirenia.wall.point;

import com.prirenia.view.ActionListener;

/**
 * onRefresh reloads through MainLoadTask. onLoadMore runs MainLoadMoreTask instead.
 */
class MainRefreshCallback implements ActionListener {

	final MainActivity activity;

	MainRefreshCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onRefresh() {
		
		new MainLoadTask(this).execute();
		
	}


	@Override
	public void onLoadMore() {
		
		new MainLoadMoreTask(this).execute();
		
	}
	
}
