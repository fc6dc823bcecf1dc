package com.prirenia.util.view;

import android.content.Context;
import android.widget.ListView;

/**
 * The task-step list inside DetailActivity's ScrollView; DetailActivity.setListViewHeight sizes it.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}
}
