/*
 * Fetches the user's task list for DetailActivity and posts the UserTasks result to its handler.
 * It uses what 1007 with the data when the result has no message, and 1008 otherwise, which
 * DetailHandler turns into a network-error toast.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.UserTasks;

class DetailTaskRequest extends ApiRequestTask<UserTasks>{

	final DetailActivity activity ;

	DetailTaskRequest(DetailActivity activity, Class clazz, String url) {
		super(clazz, url);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ApiResult<UserTasks> result) {
		super.onPostExecute(result);
		
		Message msg = activity.handler.obtainMessage();
		msg.obj = result.getData();
		if (result.getMessage() == null) {
			msg.what = 1007;
		} else {
			msg.what = 1008;
		}
		msg.sendToTarget();
	}

}
