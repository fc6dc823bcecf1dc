/*
 * Refresh step for MainRefreshCallback. After a 1.5-second pause, it asks a new TaskManager, built
 * with the application context and the activity's handler, to fetch the task list. It then redraws
 * the list and ends the pull-to-refresh state.
 */
package com.prirenia.wall.point;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.prirenia.view.TaskManager;

class MainLoadTask extends AsyncTask<Void, Void, Void> {
	
	final MainRefreshCallback owner;
	
	MainLoadTask(MainRefreshCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		SystemClock.sleep(1500);
		
		new TaskManager(owner.activity.getApplicationContext(), owner.activity.handler).fetchTaskList();
		
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.activity.adapter.notifyDataSetChanged();
		owner.activity.taskListView.onRefreshComplete();
	}
}
