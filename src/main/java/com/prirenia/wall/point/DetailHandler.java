/*
 * Applies DetailActivity's reactions to messages that its downloads and API requests post,
 * dispatching on msg.what. It writes the activity's views and fields directly. The no-argument
 * super() binds the handler to the looper of the thread that creates it, so that thread must be
 * the one owning those views. Download progress, download completion and task-list results change
 * the screen, while codes 1008 to 1013 only show toasts.
 */
package com.prirenia.wall.point;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.prirenia.beans.UserTasks;
import com.prirenia.util.Logger;
import com.prirenia.util.network.DownloadUtil;
import com.prirenia.view.TaskStepAdapter;

class DetailHandler extends Handler{
	
	final DetailActivity activity ;

	DetailHandler(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Download finished. The local URI is stored in prefs under the app name, the key
		// startDownload reads, so a later tap can install the downloaded file.
		case 10:			
			activity.tryButton.setClickable(true);
			activity.mainButton.setClickable(true); 
			
			activity.progressBar.setVisibility(View.GONE);
			activity.progressLabel.setVisibility(View.GONE);
			activity.showStatusTip(10);
			
			String uriString = DownloadUtil.getInstance(activity.getApplicationContext()).getDownloadLocalUri(activity.downloadId);
			
			Logger.log("uriString:" + uriString + ",11z:" + activity.recommInfo.getId());
			
			activity.prefs.edit().putString(activity.recommInfo.getTitle(), uriString).apply();

			break;
		case 20:
			activity.showStatusTip(20);
			break;
		case 30:
			// notifyTaskDone(1) is sent before launchApp, so the task is reported before the app
			// is started.
			activity.showStatusTip(30);
			// 发送任务完成的消息
			activity.notifyTaskDone(1);

			Logger.log(activity.recommInfo.getPackageName() + "," + activity.recommInfo.getMainActivity());
			
			activity.launchApp(activity.recommInfo.getPackageName(), activity.recommInfo.getMainActivity());
			
			break;
		// 下载进度
		case 50:
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressLabel.setVisibility(View.VISIBLE);
			
			// arg1 holds the amount downloaded so far and arg2 the total size, both formatted
			// below by DownloadUtil.formatFileSize.
			int downloadSize = msg.arg1;
			int completeFileSize = msg.arg2;
			// The multiplication is done in long so large files don't overflow int. For example,
			// 30,000,000 × 100 exceeds Integer.MAX_VALUE, while 30,000,000L × 100 / 60,000,000
			// gives 50. completeFileSize must be nonzero, or the division throws
			// ArithmeticException.
			int percent = (int) (downloadSize * 100L / completeFileSize);    
			
			activity.progressBar.setProgress(percent);
			
			String progressSize = DownloadUtil.formatFileSize(downloadSize);
			String completeSize = DownloadUtil.formatFileSize(completeFileSize);
			activity.progressLabel.setText(progressSize + "/" + completeSize + ";" + "已下载" + "%" + percent);
			
			// Every progress message first makes the bar and label visible. At 100 percent or more
			// they are hidden again in the same pass.
			if (percent >= 100) {
				activity.progressBar.setVisibility(View.GONE);
				activity.progressLabel.setVisibility(View.GONE);
			}
			break;
		case 1004:
			
			if (msg.arg1 == 1006) {
				activity.showContent(true);				
			} else {
				activity.showContent(true);
			}
			break;
		case 1005:
			
			
			if (activity.counter <= 5) {
			}
			break;
			
		case 1007:
			
			// obj is the UserTasks that DetailTaskRequest posts on success, and the cast fails for
			// any other type.
			activity.taskInfo = (UserTasks) msg.obj;

			// An app already on the device counts the task as done at once, before the list is
			// rebuilt.
			if (activity.isAppInstalled()) {
				// 发送任务完成的消息
				activity.notifyTaskDone(1);
			} 
			
			Logger.log("任务列表：" + activity.taskInfo);
			// 重构任务列表里的任务
			if (activity.taskInfo.getTasks() != null && !activity.taskInfo.getTasks().isEmpty()) {
				activity.taskStepAdapter = new TaskStepAdapter(activity, activity.taskInfo);
				activity.taskListView.setAdapter(activity.taskStepAdapter);
				DetailActivity.setListViewHeight(activity.taskListView);
			}
			
			break;
		case 1008:
			
			// 服务器请求数据异常
			Toast.makeText(activity.getApplication(), "网络异常，请求数据失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1009:
			
			Toast.makeText(activity.getApplication(), "提交应用安装状态成功", Toast.LENGTH_SHORT).show();
			break;
		case 1010:
			
			Toast.makeText(activity.getApplication(), "应用安装信息上传失败", Toast.LENGTH_SHORT).show();
			break;
		case 1011:

			Toast.makeText(activity.getApplication(), "该应用已安装", Toast.LENGTH_SHORT).show();
			break;
		case 1012:

			Toast.makeText(activity.getApplication(), "该应用未安装", Toast.LENGTH_SHORT).show();
			break;
		case 1013:

			Toast.makeText(activity.getApplication(), "任务已提交", Toast.LENGTH_SHORT).show();
			break;
		}

	}	
	
}
