package com.prirenia.wall.point;

import com.prirenia.view.ActionListener;

/**
 * onRefresh reloads from page 1 through RefreshTask. onLoadMore loads the next page through
 * LoadMoreTask.
 */
class RefreshCallback implements ActionListener {

	final MainActivity activity;

	RefreshCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onRefresh() {

		new RefreshTask(this).execute();

	}


	@Override
	public void onLoadMore() {

		new LoadMoreTask(this).execute();

	}

}
