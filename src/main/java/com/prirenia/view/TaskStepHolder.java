/*
 * Holds one step row's badge, name, status and action views.
 */
package com.prirenia.view;

import android.widget.TextView;

/**
 * 
 * 功能说明 任务步骤 Holder
 */
public class TaskStepHolder {
  TextView badge;
  TextView nameView;
  TextView statusView;
  TextView actionView;
}
