package com.prirenia.wall.point;

/**
 * Load more on the doing-task list. The list comes whole, so this fetches it again as MainLoadTask
 * does, then closes the list's footer.
 */
class MainLoadMoreTask extends MainLoadTask {

	MainLoadMoreTask(MainRefreshCallback owner) {
		super(owner);
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.activity.taskListView.onLoadMoreComplete();
	}
}
