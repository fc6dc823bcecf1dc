/*
 * Opens FeedbackActivity from MainActivity, attaching userTasks.getFinishing() as extras when that
 * list is available.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class FeedbackClickListener implements View.OnClickListener {

	final MainActivity activity;

	FeedbackClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, FeedbackActivity.class);

		// 添加任务参数
		if (activity.userTasks != null) {
			if (activity.userTasks.getFinishing() != null) {
				intent.putExtra("list", (Serializable) activity.userTasks.getFinishing());
				intent.putExtra("type", "PointWall");
			}
		}
		
		
		activity.startActivity(intent);
	}

}
