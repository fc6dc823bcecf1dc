/*
 * Main-thread completion of TaskManager.fetchTaskList. When the result has no message and non-null
 * data, the task list goes to the manager's handler as obj with what 1013; otherwise what 1012 is
 * sent with obj left null.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.WallAppUserTaskList;

class TaskListTask extends ApiRequestTask<WallAppUserTaskList> {

	final TaskManager owner;

	TaskListTask(TaskManager owner, Class<WallAppUserTaskList> valueType,
			String method) {
		super(valueType, method);
		this.owner = owner;
	}

	protected void deliverResult(ApiResult<WallAppUserTaskList> result) {
		super.onPostExecute(result);
		
		// Obtaining the message from owner.handler makes sendToTarget deliver it to that handler.
		Message msg = owner.handler.obtainMessage();
		if (result.getMessage() == null) {
			if (result.getData() != null) {
				msg.obj = result.getData();
				msg.what = 1013;
			} else {
				msg.what = 1012;
			}
		} else {
			msg.what = 1012;
		}
		msg.sendToTarget();
	}

	@Override
	protected void onPostExecute(ApiResult<WallAppUserTaskList> result) {
		deliverResult(result);
	}
}
