package com.prirenia.wall.point;

import android.os.AsyncTask;
import android.os.SystemClock;

class RefreshTask extends AsyncTask<Void, Void, Void> {

	final RefreshCallback owner;

	RefreshTask(RefreshCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		// Both buttons stay unclickable until onPostExecute, which keeps a refresh and a load-more
		// from overlapping. Views are set on the main thread only.
		owner.activity.refreshButton.setClickable(false);
		owner.activity.settingsButton.setClickable(false);
	}

	@Override
	protected Void doInBackground(Void... params) {

		SystemClock.sleep(1500);

		// The page resets to 1 before loading, so a refresh always starts from the first page.
		owner.activity.pageNumber = 1;
		owner.activity.loadPage();

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.activity.refreshButton.setClickable(true);
		owner.activity.settingsButton.setClickable(true);
		owner.activity.adapter.notifyDataSetChanged();
		owner.activity.pullView.onRefreshComplete();
	}
}
