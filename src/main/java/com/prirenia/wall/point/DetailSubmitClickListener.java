/*
 * On click, starts a query task for the current did and recommended item, passing the phone info,
 * and swaps the detail view for a loading indicator.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;
import com.prirenia.view.DetailQueryTask;

class DetailSubmitClickListener implements OnClickListener {

    final DetailActivity detailActivity;

    DetailSubmitClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        DetailQueryTask query = new DetailQueryTask(detailActivity.getApplication(), detailActivity.handler, detailActivity.did, detailActivity.recommInfo.getId());
        query.execute(detailActivity.phoneInfo);
        // The task was given the activity's handler to report through; until then only the loading
        // layout is visible.
        detailActivity.buttonLayout.setVisibility(View.GONE);
        detailActivity.loadingLayout.setVisibility(View.VISIBLE);
        detailActivity.scrollView.setVisibility(View.GONE);
    }
}
