/*
 * Holds one task row's views and the TaskListAdapter that built it, reused on recycling.
 */
package com.prirenia.view;

import android.widget.TextView;

/**
 * 
 * 功能说明 任务列表项 Holder
 */
public class TaskListHolder {
  final TaskListAdapter owner;
  public TextView titleView;
  public TextView descView;
  public RecyclingImageView icon;
  public TextView rewardView;
  public TextView footnoteView;
  public TaskListHolder(TaskListAdapter taskListAdapter){
	    this.owner = taskListAdapter;
  }
}
