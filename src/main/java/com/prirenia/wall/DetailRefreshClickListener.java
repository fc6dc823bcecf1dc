/*
 * On a click, starts a new DetailQueryTask with the activity's handler, device id, ad id and phone
 * info, then hides the error view and the scroll content and shows the loading view while the
 * reply is awaited on the handler.
 */
package com.prirenia.wall;

import android.view.View;
import android.view.View.OnClickListener;

import com.prirenia.view.DetailQueryTask;

class DetailRefreshClickListener implements OnClickListener {

    private final DetailActivity activity;

    DetailRefreshClickListener(DetailActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        DetailQueryTask task = new DetailQueryTask(activity.getApplication(),
                activity.handler, activity.deviceId, activity.adInfo.getId());
        task.execute(activity.phoneInfo);
        this.activity.errorLayout.setVisibility(View.GONE);
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.contentScroll.setVisibility(View.GONE);
    }
}
