/*
 * Loads the next page of MainActivity's pull list in the background after a two-second pause. The
 * refresh and settings buttons stay disabled from onPreExecute until onPostExecute.
 */
package com.prirenia.wall.point;

import android.os.AsyncTask;
import android.os.SystemClock;

class LoadMoreTask extends AsyncTask<Void, Void, Void> {

	final RefreshCallback owner;

	LoadMoreTask(RefreshCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		owner.activity.refreshButton.setClickable(false);
		owner.activity.settingsButton.setClickable(false);
	}

	@Override
	protected Void doInBackground(Void... params) {

		SystemClock.sleep(2000);

		// pageNumber is advanced before loadPage runs, so loadPage reads the new value, for
		// example page 1 becoming a request for page 2.
		owner.activity.pageNumber++;
		owner.activity.loadPage();

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.activity.refreshButton.setClickable(true);
		owner.activity.settingsButton.setClickable(true);
		owner.activity.pullView.onLoadMoreComplete();
	}
}
