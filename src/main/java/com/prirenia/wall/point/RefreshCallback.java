package com.prirenia.wall.point;

import com.prirenia.view.ActionListener;

/**
 * onSuccess reloads from page 1 through RefreshTask. onFailure loads the next page through
 * LoadMoreTask.
 */
class RefreshCallback implements ActionListener {

	final MainActivity activity;

	RefreshCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onSuccess() {

		new RefreshTask(this).execute();

	}


	@Override
	public void onFailure() {

		new LoadMoreTask(this).execute();

	}

}
