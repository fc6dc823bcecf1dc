/*
 * Main-thread completion of TaskManager.submitTask. It sends one Message to the manager's handler:
 * what 1013 when the result has no message and non-null data, and 1008 in every other case, with
 * no obj attached. TaskListTask also uses 1013, but always with its list as obj.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.util.Logger;

class SubmitTaskTask extends ApiRequestTask<WallAppUserTask> {

	final TaskManager owner;

	SubmitTaskTask(TaskManager owner, Class<WallAppUserTask> valueType,
			String method) {
		super(valueType, method);
		this.owner = owner;
	}

	protected void deliverResult(ApiResult<WallAppUserTask> result) {
		super.onPostExecute(result);
		// 处理剩余步骤
	
		Message msg = owner.handler.obtainMessage();
		if (result.getMessage() == null) {
			if (result.getData() != null) {
				if(result.getData()!=null){
					msg.what = 1013;
					Logger.info("任务上传成功");
				}
				else
				{
				msg.what = 1008;
				Logger.info("任务上传失败");
				}
			} else {
				msg.what = 1008;
				Logger.info("任务上传失败1");
			}
		} else {
			msg.what = 1008;
			Logger.info("任务上传失败2");
		}

		msg.sendToTarget();
	}

	@Override
	protected void onPostExecute(ApiResult<WallAppUserTask> result) {
		deliverResult(result);
	}
}
