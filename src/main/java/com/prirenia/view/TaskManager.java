/*
 * Starts the task list fetch and task status submissions as background requests. Their outcomes
 * arrive later as Messages on the handler given at construction, which TaskListTask and
 * SubmitTaskTask read directly from the handler field. A failure while building either request
 * sends 1008 straight away.
 */
package com.prirenia.view;

import android.content.Context;
import android.os.Handler;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.Logger;
import com.prirenia.util.information.DeviceInfo;

import org.json.JSONObject;

public class TaskManager {
	Handler handler;
	private String userInfo;

	/**
	 * Device info is read once here; each request parses it again for "k" and "id1".
	 */
	public TaskManager(Context context, Handler handler) {
		userInfo = DeviceInfo.getInfo(context, "",
				8, 1);
		this.handler = handler;
	}

	// 下载任务
	public void fetchTaskList() {

		try {
			ApiRequestTask taskListTask = new TaskListTask(this,
					WallAppUserTaskList.class, "GET");
			JSONObject jsonObject = new JSONObject(userInfo);
			taskListTask.execute(new String[] {
					userInfo,
					new ApiEndpoints(false).getAllDoingTasksPath()
							+ jsonObject.getString("k") + "/"
							+ jsonObject.getString("id1") });

		} catch (Exception e) {
			// 联网失败
			handler.sendEmptyMessage(1008);
		}

	}

	// 提交任务状态到服务器
	public void submitTask(int status, long adTaskId) {
		try {

			ApiRequestTask submitTaskTask = new SubmitTaskTask(this,
					WallAppUserTask.class, "POST");

			// Only the task id travels in the body, e.g. adTaskId 7 gives {"AdTaskId":7}. The
			// device info supplies the path parts, and the status ends the path.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("AdTaskId", adTaskId);
			String information = jsonObject.toString();
			Logger.info(information);
			jsonObject = new JSONObject(userInfo);
			submitTaskTask.execute(new String[] {
					information,
					new ApiEndpoints(false).getUpdateAppUserTaskPath()
							+ jsonObject.getString("k") + "/"
							+ jsonObject.getString("id1") + "/"
							+ status });

		} catch (Exception e) {
			Logger.info("任务上传失败3");
			handler.sendEmptyMessage(1008);
		}

	}

}
